/*
 * Singleton per application context that downloads the config text on a background thread and
 * stores it. start reads the URL on every call, so a URL saved later takes effect on the next
 * start, and only one download runs at a time.
 */
package com.belrivan.dc.internal.config;

import android.content.Context;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.db.DaoGgcl;
import com.belrivan.dc.internal.db.GgclBean;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.belrivan.dc.internal.util.HttpTextLoader;
import com.ralvanix.android.clean.common.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ad config from the URL in the setting AdManager.KEY_CONFIG_URL: the waterfall rows
 * ("ggcl") go to tab_ggcl, the remote values ("config") to AdManager. With no URL set the
 * defaults stay.
 */
public class AdLoader {
    private static AdLoader instance;
    private final Context context;
    private final String appName;
    private Thread thread;

    private AdLoader(Context context, String appName) {
        this.context = context.getApplicationContext();
        this.appName = appName;
    }

    public static synchronized AdLoader getInstance(Context context, String appName) {
        // The context is the current application's, also when a new Application took over.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdLoader(context, appName);
        }
        return instance;
    }

    public synchronized Thread start() {
        final String url = AdManager.getString(context, AdManager.KEY_CONFIG_URL, "");
        // While a download is still running, the running thread is returned; with no URL, the
        // previous thread is returned, which may be null or already finished.
        if (CommonUtils.isEmpty(url) || (thread != null && thread.isAlive())) {
            return thread;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = new HttpTextLoader(context, url, null).load();
                // A null result leaves the stored waterfall and remote values untouched.
                if (text != null) {
                    store(text);
                }
            }
        }, appName + "-AdLoader");
        thread.start();
        return thread;
    }

    void store(String text) {
        try {
            JSONObject json = new JSONObject(text);
            JSONArray rows = json.optJSONArray("ggcl");
            if (rows != null) {
                DaoGgcl dao = OrmDBHelper.getHelper(context).getGgclDao();
                // The table is cleared only when a ggcl array is present, then refilled; an empty
                // array leaves it empty. getInt throws for a row missing position, partner or
                // style, which ends store with the earlier rows kept and the config part skipped.
                dao.delTabGgcl();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    GgclBean bean = new GgclBean(row.getInt("position"), row.getInt("partner"), row.getInt("style"));
                    // The default key is the position and the row index, so position 2003 at index
                    // 1 gives "2003_1"; the priority defaults to the index, keeping array order.
                    bean.key = row.optString("key", bean.position + "_" + i);
                    bean.tag = row.optString("tag", "");
                    bean.priority = row.optInt("priority", i);
                    dao.insert(bean);
                }
            }
            JSONObject config = json.optJSONObject("config");
            if (config != null) {
                AdManager.putString(context, AdManager.KEY_REMOTE_CONFIG, config.toString());
                // Forced so the new values apply even though an earlier config already set the
                // applied flag.
                AdManager.update(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
