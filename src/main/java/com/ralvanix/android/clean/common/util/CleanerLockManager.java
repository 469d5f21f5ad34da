package com.ralvanix.android.clean.common.util;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.common.PbCleanerLocalService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan rules shipped in res/raw/scan_rules, and the lock that the scan and the clean share.
 * The last one made is the one that getInstance gives.
 */
public class CleanerLockManager {
    private static CleanerLockManager instance;
    private final Object lock = new Object();
    private List<String> scanRules = new ArrayList<>();
    private List<String> scanFilters = new ArrayList<>();
    private int scanOptions;

    public CleanerLockManager() {
        instance = this;
    }

    public static synchronized CleanerLockManager getInstance() {
        if (instance == null) {
            instance = new CleanerLockManager();
        }
        return instance;
    }

    public Object getLock() {
        return lock;
    }

    public void load(PbCleanerLocalService service) throws Exception {
        InputStream in = service.getResources().openRawResource(R.raw.scan_rules);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        scanRules = toList(json.getJSONArray("adFolders"));
        scanFilters = toList(json.getJSONArray("apkSuffixes"));
        scanOptions = json.getInt("maxDepth");
    }

    private static List<String> toList(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i).toLowerCase());
        }
        return list;
    }

    /**
     * Folder names of the ad networks' caches.
     */
    public List<String> getScanRules() {
        return scanRules;
    }

    /**
     * File endings of installer packages.
     */
    public List<String> getScanFilters() {
        return scanFilters;
    }

    /**
     * How deep the walk goes below a storage root.
     */
    public int getScanOptions() {
        return scanOptions;
    }
}
