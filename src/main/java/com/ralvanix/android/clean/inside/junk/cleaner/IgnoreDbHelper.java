package com.ralvanix.android.clean.inside.junk.cleaner;

import android.content.Context;

import com.ralvanix.android.clean.common.util.DbManager;

/**
 * Opens the default ignore list's database, as DbManager does.
 */
public class IgnoreDbHelper extends DbManager {
    public IgnoreDbHelper(Context context) {
        super(context);
    }
}
