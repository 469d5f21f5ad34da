/*
 * Hides the given activity's result box; activity must be set before running.
 */
package com.ralvanix.android.clean.inside.junk;

import android.view.View;

class ResultBoxHider implements Runnable {
	PbJunkCleanActivity activity;

	@Override
	public void run() {
		activity.resultBox.setVisibility(View.GONE);
	}
}
