/*
 * Rebuilds custom junk folders from the JSON array stored under "jsonCustomfolders" in shared
 * preferences. Each array element becomes a JunkSettings holding its description, path, flags and
 * optional list of file types.
 */
package com.ralvanix.android.clean.inside.junk.cleaner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvanix.android.clean.inside.junk.bean.JunkSettings;
import com.ralvanix.android.clean.main.PbApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class CustomFolderLoader {
	public static ArrayList loadCustomFolders(final Context context) {
		final ArrayList<JunkSettings> list = new ArrayList<JunkSettings>();
		SharedPreferences sharedPreferences = null;
		// An Activity reads the application's preferences and a Service reads the named file. Any
		// other Context leaves sharedPreferences null, and getString then throws
		// NullPointerException.
		if (context instanceof Activity) {
			sharedPreferences = ((PbApplication) ((Activity) context).getApplication())
					.getPreferences();
		} else if (context instanceof Service) {
			sharedPreferences = context.getSharedPreferences(
					"com.cougarmobi.preferences", Context.MODE_PRIVATE);
		}
		final String json = sharedPreferences.getString("jsonCustomfolders",
				"[]");
		// A missing key falls back to "[]", so a missing value and a stored empty array both
		// return an empty list without parsing.
		if (!json.equals("[]")) {
			// Any error, such as malformed JSON or a non-object element, ends the loop, but
			// entries already added are still returned.
			try {
				final JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); ++i) {
					final JunkSettings junkSettings = new JunkSettings();
					// Missing keys read as an empty string or as false.
					junkSettings.desc = jsonArray.getJSONObject(i).optString("desc");
					junkSettings.path = jsonArray.getJSONObject(i).optString("path");
					junkSettings.isDir = jsonArray.getJSONObject(i).optBoolean("isDir");
					junkSettings.isAllFiletypes = jsonArray.getJSONObject(i).optBoolean("isAllFiletypes");
					junkSettings.isCustomtypes = jsonArray.getJSONObject(i).optBoolean("isCustomtypes");
					junkSettings.isFilesonly = jsonArray.getJSONObject(i).optBoolean("isFilesonly");
					junkSettings.isFilesAndSubs = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubs");
					junkSettings.isFilesAndSubsAll = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubsAll");
					// Without a typeslist key, typesList keeps whatever JunkSettings starts with.
					// A value that is not a JSONArray fails the cast and ends parsing through the
					// catch below.
					if (jsonArray.getJSONObject(i).opt("typeslist") != null) {
						final ArrayList<String> typeslist = new ArrayList<String>();
						final JSONArray typesArray = (JSONArray) jsonArray.getJSONObject(i).get("typeslist");
						for (int j = 0; j < typesArray.length(); ++j) {
							// Empty type strings are dropped.
							if (!TextUtils.isEmpty(typesArray.optString(j))) {
								typeslist.add(typesArray.optString(j));
							}
						}
						junkSettings.typesList = typeslist;
					}
					list.add(junkSettings);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}
}
