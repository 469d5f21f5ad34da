/*
 * Keeps one shared ORMLite helper for the ads.db SQLite database, counted by usageCounter. Each
 * getHelper call adds a user and each close or release removes one. Only the close that brings the
 * count to zero really closes the database and clears the static helper and cached DAO. The schema
 * comes from the generated ormlite_config raw resource. onCreate makes the tab_ggcl table, and any
 * version change drops and recreates it, so stored rows are lost on upgrade.
 */
package com.belrivan.dc.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvanix.android.clean.R;
import com.ralvanix.android.clean.main.PbApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "ads.db";

	private static final String TAG = "loaddb";

	private static final int DATABASE_VERSION = 4;

	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static OrmDBHelper helper = null;

	private DaoGgcl daoGgcl;

	private OrmDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	public static synchronized void forceRelease()  {
		if (helper != null) {
			// Makes the following close() really close the database
			usageCounter.set(1);
			helper.close();
		}
	}

	public static OrmDBHelper getHelper() {
		return getHelper(PbApplication.appContext);
	}

	/**
	 * Synchronized so that two threads cannot create separate helpers. Each call must be paired
	 * with one release or close, or the count never reaches zero and the database stays open.
	 */
	public static synchronized OrmDBHelper getHelper(Context context) {
		if (helper == null) {
			helper = new OrmDBHelper(context);
		}

		usageCounter.incrementAndGet();
		return helper;
	}

	/**
	 * Calls close once, which only lowers the count; the last close drops the static reference.
	 */
	public static synchronized void release() {
		if (helper != null) {
			helper.close();
		}
	}

	@Override
	public void close() {
		if (usageCounter.decrementAndGet() == 0) {
			super.close();

			daoGgcl = null;
			helper = null;
		}
	}

	public DaoGgcl getGgclDao() {
		if (daoGgcl == null) {
			try {
				daoGgcl = getDao(TabGgcl.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return daoGgcl;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, TabGgcl.class);
		} catch (SQLException e) {
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(this.connectionSource, TabGgcl.class, true);
			onCreate(database, connectionSource);
		} catch (Exception e) {
		}
	}
}
