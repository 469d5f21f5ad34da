/*
 * Launch screen that counts the entry, starts the cleaner's background services and ad preloads,
 * then waits before routing to the screen named by the launching intent's "from" and "to" extras.
 * onCreate reads those extras and calls startBackgroundServices, which stamps startTimeMillis and
 * sends the first message to handler. While LockStateUtils reports locked, handler polls every 200
 * ms; once unlocked it hands off to scheduleLaunch, whose delayed runnable calls
 * openTargetActivity, either directly or once ad slot 10 finishes loading. After 60 seconds of
 * polling, handler skips the delay and routes at once. onNewIntent refreshes the shared fromSource
 * and targetActivity fields, so whichever step routes uses the latest extras.
 */
package com.ralvanix.android.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.appmanager.PbAppManagerActivity;
import com.ralvanix.android.clean.common.PbCleanerLocalService;
import com.ralvanix.android.clean.common.PbCleanerSupportService;
import com.ralvanix.android.clean.common.PbQuickFinishActivity;
import com.ralvanix.android.clean.common.TrackedActivity;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.without.apkclean.PbAppCleanFinishActivity;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;
import com.ralvanix.android.clean.without.applock.PbPasswordVerifyActivity;
import com.ralvanix.android.clean.without.lock.LockStateUtils;
import com.ralvanix.android.clean.without.unlock.PbUnLockFinishActivity;
import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.ad.cache.AdCache;
import com.belrivan.dc.internal.bean.LocationInfoBean;
import com.belrivan.dc.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DcStartActivity extends TrackedActivity {

    private static final String TAG = DcStartActivity.class.getSimpleName();
    private static final String RESTORED_KEY = "k78jb3u76en";
    private static final String RESTORED_MARKER = "jgiu3bgfrtdfg";
    private LinearLayout privacyConfirmLayout;
    /**
     * Value of the "from" extra that openTargetActivity branches on; null matches none of the
     * equals checks and so falls through to the app-icon branch.
     */
    private String fromSource;
    /**
     * Value of the "to" extra, compared against the simple class names of the destination
     * activities; an unmatched or null value lands on MainActivity.
     */
    private String targetActivity;
    /**
     * Set by startBackgroundServices just before the first handler message; while it is still 0,
     * handler treats the wait as within the 60 second limit.
     */
    private long startTimeMillis;
    /**
     * Filled in onCreate before any routing call can happen; every tracked branch of
     * openTargetActivity reads its country for the analytics event.
     */
    private LocationInfoBean location;
    private ViewGroup adContainer;
    /**
     * Lets onPause clear the new-user flag once per instance instead of on every pause.
     */
    private boolean firstLaunch = true;
    private int startState = 0;

    /**
     * Reacts the same way to every message whatever its what value, so the first message (what
     * 200) and the re-polls (what 1) share one path.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long time = System.currentTimeMillis();
            // Example: a message 30 s after start while locked re-posts itself for 200 ms later;
            // the first one that finds the device unlocked calls scheduleLaunch; one arriving at
            // 61 s routes immediately even if still locked.
            if(startTimeMillis==0||time - startTimeMillis<=60000) {
                if(LockStateUtils.isLocked(getApplicationContext())){
                    // Polls again in 200 ms instead of waiting on the main thread.
                    handler.sendEmptyMessageDelayed(1,200);

                }else
                {
                    // Clears any other queued polls so scheduleLaunch's runnable is the only
                    // pending work on this handler.
                    handler.removeCallbacksAndMessages(null);
                    scheduleLaunch();
                }

            }
            else{
                // Past the 60 second limit the 2 second delay and the ad wait are both skipped.
                handler.removeCallbacksAndMessages(null);
                openTargetActivity();
            }
        }
    };

    /**
     * Maps fromSource and targetActivity to a destination, logs a country-tagged Umeng event for
     * the toolbar, lock and app-icon cases, starts the activity and finishes this one. Toolbar and
     * lock entries tag the new intent with their own "from" value; desktop entries pass
     * "isFromStart", an AD_POSITION and, for two targets, the "size" extra of the current intent.
     * Unrecognised targets and an empty source fall back to a plain MainActivity start.
     */
    private void openTargetActivity(){
        if("toolbar".equals(fromSource)){
            if(MainActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_main_count",map);
                Intent intent = new Intent(DcStartActivity.this,MainActivity.class);
                // Unlike the other toolbar targets, this one clears the existing task so
                // MainActivity becomes the only activity in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(PbBoostActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_memory_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(PbJunkCleanActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_rubbish_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbJunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(PbAppManagerActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_appmanager_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbAppManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(PasswordSetActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_applock_count",map);
                Intent intent = new Intent(DcStartActivity.this,PasswordSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(PbPasswordVerifyActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_applock_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbPasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else if(MainActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_tb_auto_count",map);
                Intent intent = new Intent(DcStartActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","toolbar");
                startActivity(intent);
                finish();
            }else{
                startActivity(new Intent(DcStartActivity.this,MainActivity.class));
                finish();
            }
        }else if("lock".equals(fromSource)){
            // Lock entries cover the same targets with key_ event names, and each of them uses
            // NEW_TASK with SINGLE_TOP.
            if(PbBoostActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_memory_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else if(PbJunkCleanActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_rubbish_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbJunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else if(PbAppManagerActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_appmanager_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbAppManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else if(PasswordSetActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_applock_count",map);
                Intent intent = new Intent(DcStartActivity.this,PasswordSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else if(PbPasswordVerifyActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_applock_count",map);
                Intent intent = new Intent(DcStartActivity.this,PbPasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else if(MainActivity.class.getSimpleName().equals(targetActivity)){
                Map<String,String> map = new HashMap<>();
                map.put("country",location.getCountryOrDefault());
                MobclickAgent.onEvent(this,"entry_startup_activity_key_auto_count",map);
                Intent intent = new Intent(DcStartActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from","lock");
                startActivity(intent);
                finish();
            }else{
                startActivity(new Intent(DcStartActivity.this,MainActivity.class));
                finish();
            }
        }else if("desktop".equals(fromSource)){
            // Desktop entries log no event.
            if(PbUnLockFinishActivity.class.getSimpleName().equals(targetActivity)){
                Intent intent = new Intent(DcStartActivity.this,PbUnLockFinishActivity.class);
                intent.putExtra("from","deskop");
                intent.putExtra("isFromStart",true);
                // Reads from getIntent(), which onNewIntent replaces, so the size comes from the
                // most recent launching intent.
                intent.putExtra("size",DcStartActivity.this.getIntent().getStringExtra("size"));
                intent.putExtra("AD_POSITION",9);
                startActivity(intent);
                finish();
            }else if(PbAppCleanFinishActivity.class.getSimpleName().equals(targetActivity)){
                Intent intent = new Intent(DcStartActivity.this,PbAppCleanFinishActivity.class);
                intent.putExtra("from","deskop");
                intent.putExtra("isFromStart",true);
                intent.putExtra("AD_POSITION",8);
                startActivity(intent);
                finish();
            }else if(PbQuickFinishActivity.class.getSimpleName().equals(targetActivity)){
                Intent intent = new Intent(DcStartActivity.this,PbQuickFinishActivity.class);
                intent.putExtra("from","deskop");
                intent.putExtra("size",DcStartActivity.this.getIntent().getStringExtra("size"));
                intent.putExtra("isFromStart",true);
                startActivity(intent);
                finish();
            }else{
                startActivity(new Intent(DcStartActivity.this,MainActivity.class));
                finish();
            }
        }else if("".equals(fromSource)){
            startActivity(new Intent(DcStartActivity.this,MainActivity.class));
            finish();
        }else{
            // Reached by a missing (null) source and by any unrecognised one, both counted as
            // app-icon launches.
            Map<String,String> map = new HashMap<>();
            map.put("country",location.getCountryOrDefault());
            MobclickAgent.onEvent(this,"entry_startup_activity_appicon_count",map);
            startActivity(new Intent(DcStartActivity.this,MainActivity.class));
            finish();
        }
    }


    /**
     * Starts the two cleaner services and ad slot 10's load, adds the shortcut when the mode flag
     * allows it, then stamps startTimeMillis as the reference for the handler's 60 second limit
     * and sends the first handler message.
     */
    private void startBackgroundServices(){
        Intent intent = new Intent(DcStartActivity.this,PbCleanerSupportService.class);
        PbApplication.sessionCount=1;
        startService(intent);
        startService(new Intent(DcStartActivity.this,PbCleanerLocalService.class));
        // Slot 10 is the same slot scheduleLaunch waits on and onDestroy releases.
        AdCacheService.load(10);
        if(ModeStateUtil.isShortcutEnabled(this)) {
            AppUtil.createShortcut(this);
        }
        startTimeMillis = System.currentTimeMillis();
        handler.sendEmptyMessage(200);
    }
    /**
     * Posts the routing step 2 seconds out on handler.
     */
    private void scheduleLaunch(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips routing if the activity is already finishing, for example once the
                // restored-instance path in onCreate has already called openTargetActivity and
                // finish.
                if(!isFinishing()){
                    // Any explicit source routes without waiting for the ad.
                    if(!TextUtils.isEmpty(fromSource)){
                        openTargetActivity();
                        return;
                    }

                    // A false return from loadWithListener means no callback is awaited, so
                    // routing happens immediately; on true, the listener's onFinish does the
                    // routing instead.
                    if(!AdCacheService.loadWithListener(10, getApplicationContext(), new AdCache.AdListener() {
                        @Override
                        public void onFinish() {
                            openTargetActivity();
                        }
                    })){
                        openTargetActivity();
                    }

                }
            }
        }, 2000);
    }

    /**
     * Order matters: location and both extras are set before the restored-instance check, because
     * openTargetActivity reads all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        // Preloads ad slot 32, which onResume shows in adContainer and onDestroy releases.
        AdCacheService.load(32);
        adContainer = findViewById(R.id.adbanner_container);

        location = new LocationInfoBean(DcStartActivity.this);
        Map<String,String> map = new HashMap<>();
        map.put("country",location.getCountryOrDefault());
        MobclickAgent.onEvent(this,"entry_startup_activity_count",map);

        fromSource = getIntent().getStringExtra("from");
        targetActivity = getIntent().getStringExtra("to");
        if("toolbar".equals(fromSource)) {
            // Toolbar launches record their open time with AdManager; onNewIntent does the same
            // for later toolbar launches.
            AdManager.setToolbarOpenTime(getApplicationContext(),System.currentTimeMillis());
        }

        // A bundle holding the RESTORED_KEY/RESTORED_MARKER pair written in onSaveInstanceState
        // marks a recreated instance.
        if(savedInstanceState != null){
            String value = savedInstanceState.getString(RESTORED_KEY);
            // isEmpty also covers a bundle without the key, where getString returns null.
            if(!TextUtils.isEmpty(value) && value.equals(RESTORED_MARKER)) {
                openTargetActivity();
            }

        }


        privacyConfirmLayout = findViewById(R.id.ll_private_policy_confirm);
        // The privacy confirmation layout is hidden, and nothing in this class shows it.
        privacyConfirmLayout.setVisibility(View.GONE);
        // Runs on every creation, including the restored path that has already routed.
        startBackgroundServices();
    }

    @Override
    protected void onDestroy() {
        // Drops queued polls and the pending launch runnable before nulling handler, then releases
        // both ad slots this screen loaded.
        super.onDestroy();
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AdCacheService.release(10);
        AdCacheService.release(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent() calls, including the "size" lookup in
        // openTargetActivity, see the new extras.
        setIntent(intent);
        fromSource = getIntent().getStringExtra("from");
        targetActivity = getIntent().getStringExtra("to");
        if("toolbar".equals(fromSource)){
            AdManager.setToolbarOpenTime(getApplicationContext(),System.currentTimeMillis());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(firstLaunch) {
            // Marks the user as no longer new in the "config" store at the first pause.
            AppUtil.putValue(this, "config", "is_new_user",false);
            firstLaunch = false;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Shows ad slot 32 in the banner container on every resume.
        AdCacheService.show(32, adContainer);
        PbApplication.instance.trackScreen(TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save so a recreated instance can route straight away in onCreate.
        outState.putString(RESTORED_KEY,RESTORED_MARKER);
    }

}
