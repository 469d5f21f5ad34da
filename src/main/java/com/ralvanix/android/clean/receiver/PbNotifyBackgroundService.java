/*
 * A started service that keeps an ongoing toolbar notification in line with the notification
 * setting. It redraws the toolbar on clean events, on settings-switch events and when the PIN
 * preference changes. Each of those paths ends in updateToolbar, which either cancels the
 * notification under TOOLBAR_ID or posts it again with five tap targets. Every registration is
 * made in onCreate and undone in onDestroy: the EventBus, the unlock receiver and the preference
 * listener.
 */
package com.ralvanix.android.clean.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.appmanager.PbAppManagerActivity;
import com.ralvanix.android.clean.common.event.CleanEvent;
import com.ralvanix.android.clean.common.event.FlagHolder;
import com.ralvanix.android.clean.common.util.AppUtil;
import com.ralvanix.android.clean.inside.junk.PbJunkCleanActivity;
import com.ralvanix.android.clean.inside.pb.PbBoostActivity;
import com.ralvanix.android.clean.main.DcStartActivity;
import com.ralvanix.android.clean.main.MainActivity;
import com.ralvanix.android.clean.main.ModeStateUtil;
import com.ralvanix.android.clean.without.applock.PasswordSetActivity;
import com.ralvanix.android.clean.without.applock.PbPasswordVerifyActivity;
import com.ralvanix.android.clean.without.unlock.UnlockTipManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The resident service: the notification toolbar, whose buttons open the screens through
 * DcStartActivity (from=toolbar), while its mode and switch allow it; and the clean tip at each
 * unlock of the screen while the unlock tip is on.
 */
public class PbNotifyBackgroundService extends Service {
    /**
     * One fixed id: posting with it again replaces the existing toolbar, and cancel removes it.
     */
    public static final int TOOLBAR_ID = 1001;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The unlock setting is read on each broadcast, so turning it off takes effect at the
            // next unlock without registering the receiver again.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && ModeStateUtil.isUnlockEnabled(context)) {
                UnlockTipManager.getInstance(getApplicationContext(), 5000).show();
            }
        }
    };

    /**
     * The App Lock button leads to the PIN check once a PIN is set, so the toolbar is built again
     * when applock_isfirst changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener lockListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if ("applock_isfirst".equals(key)) {
                updateToolbar(ModeStateUtil.isNotificationEnabled(PbNotifyBackgroundService.this));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly; an inline anonymous listener could be collected and stop firing.
        AppUtil.preferences(this).registerOnSharedPreferenceChangeListener(lockListener);
        updateToolbar(ModeStateUtil.isNotificationEnabled(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to re-create the service after it is killed; onCreate then
        // registers everything and builds the toolbar again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration from onCreate; otherwise the system reports a leaked receiver
        // and the EventBus keeps a reference to the destroyed service.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(unlockReceiver);
        AppUtil.preferences(this).unregisterOnSharedPreferenceChangeListener(lockListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    /**
     * The settings switch; it comes before the switch is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flag) {
        // Mode 1 shows the toolbar whatever the switch says, mode 2 follows the flag carried by
        // the event, and any other mode hides it; for example, mode 2 with the flag off cancels
        // the notification.
        int mode = ModeStateUtil.getNotificationMode(this);
        updateToolbar(mode == 1 || (mode == 2 && flag.isEnabled()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanEvent event) {
        // On each CleanEvent the toolbar is rebuilt from the stored setting, not from anything in
        // the event.
        updateToolbar(ModeStateUtil.isNotificationEnabled(this));
    }

    private PendingIntent open(Class<?> screen, int requestCode) {
        // Every button goes through DcStartActivity, which receives "toolbar" in "from" and the
        // target screen's simple class name in "to".
        Intent intent = new Intent(this, DcStartActivity.class);
        intent.putExtra("from", "toolbar");
        intent.putExtra("to", screen.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Distinct request codes keep the five PendingIntents apart. Intents that differ only in
        // extras would otherwise match one another, and FLAG_UPDATE_CURRENT would overwrite the
        // earlier buttons' extras, so every button would open the last screen.
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void updateToolbar(boolean shown) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no posted notification does nothing, so this branch can run on
        // any update.
        if (!shown) {
            manager.cancel(TOOLBAR_ID);
            return;
        }
        // The lock button opens PIN setup while applock_isfirst is true and the PIN check after
        // that; the key defaults to true, so with it unset setup is chosen.
        Class<?> lock = AppUtil.getBoolean(this, "applock_isfirst", true) ? PasswordSetActivity.class : PbPasswordVerifyActivity.class;
        // setOngoing stops the user from swiping the toolbar away; the body tap uses request code
        // 0 and the four actions use codes 1 to 4.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.setting_notification_toggle))
                .setOngoing(true)
                .setContentIntent(open(MainActivity.class, 0))
                .addAction(0, getString(R.string.memory_boost), open(PbBoostActivity.class, 1))
                .addAction(0, getString(R.string.junk_clean), open(PbJunkCleanActivity.class, 2))
                .addAction(0, getString(R.string.app_manager), open(PbAppManagerActivity.class, 3))
                .addAction(0, getString(R.string.lock_apps), open(lock, 4))
                .build();
        // Notifying with the same id replaces the posted toolbar in place rather than adding a
        // second one.
        manager.notify(TOOLBAR_ID, notification);
    }
}
