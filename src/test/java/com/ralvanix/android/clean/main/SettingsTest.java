/*
 * Tests the settings screen. Each switch flips its stored AdManager flag and image, and the
 * shortcut switch also sends the launcher install or uninstall broadcast. The link rows start
 * mail, privacy, rating and About intents, and a rating link with no app to handle it is ignored.
 * Row visibility follows a stored remote config. With the overlay permission denied, the
 * boost-charge switch raises a dialog whose positive button opens the overlay permission setting.
 */
package com.ralvanix.android.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivan.dc.external.tracking.AdManager;
import com.belrivan.dc.internal.db.OrmDBHelper;
import com.ralvanix.android.clean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * Settings (J5), About (J6), the shortcut switch (J15) and the overlay permission prompt (J18).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test reads the application afresh, because Robolectric creates a new one for every
        // test.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    /**
     * Returns the resource id that the ImageView's drawable was inflated from, which tells
     * switch_on apart from switch_off.
     */
    private static int image(PbSettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the action of the app's most recent broadcast; it throws if nothing has been
     * broadcast yet.
     */
    private String lastBroadcast() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1).getAction();
    }

    @Test
    public void eachSwitchFlipsItsFlagAndImage() {
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();

        // Two taps on one switch must turn it on and then off again, with the image following the
        // flag each time.
        settings.findViewById(R.id.img_unlock_off_on).performClick();
        assertTrue(AdManager.isUnlockEnabled(app));
        assertEquals(R.drawable.switch_on, image(settings, R.id.img_unlock_off_on));
        settings.findViewById(R.id.img_unlock_off_on).performClick();
        assertFalse(AdManager.isUnlockEnabled(app));
        assertEquals(R.drawable.switch_off, image(settings, R.id.img_unlock_off_on));

        settings.findViewById(R.id.f1_appclean_img_off_on).performClick();
        assertTrue(AdManager.isAppCleanEnabled(app));
        settings.findViewById(R.id.img_notification_off_on).performClick();
        assertTrue(AdManager.isNotificationEnabled(app));

        // Turning the shortcut on broadcasts an install request whose launch intent targets
        // PbShortCutActivity; turning it off broadcasts an uninstall request.
        settings.findViewById(R.id.img_short_off_on).performClick();
        assertTrue(AdManager.isShortcutEnabled(app));
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", lastBroadcast());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(PbShortCutActivity.class.getName(), shortcut.getComponent().getClassName());
        settings.findViewById(R.id.img_short_off_on).performClick();
        assertFalse(AdManager.isShortcutEnabled(app));
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", lastBroadcast());
    }

    @Test
    public void linksOpenMailPrivacyRateAndAboutWithTheVersion() {
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_feedback).performClick();
        // Feedback goes through a chooser rather than straight to one mail app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.rl_privacy).performClick();
        assertEquals(settings.getString(R.string.privacy_policy_url), shadowOf(settings).getNextStartedActivity().getData().toString());
        settings.findViewById(R.id.rl_mark).performClick();
        // The rating link is a market URI built from the running package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getData().toString());
        // with no app for the market link, the tap does nothing
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rl_mark).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        // Checking is switched off again so later starts in this test are recorded as before.
        shadowOf(app).checkActivities(false);

        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        PbAboutActivity aboutScreen = Robolectric.buildActivity(PbAboutActivity.class, about).setup().get();
        // Only the presence of 1.0 in the shown version name is checked, not its exact form.
        assertTrue(((TextView) aboutScreen.findViewById(R.id.tv_version_name)).getText().toString().contains("1.0"));
    }

    @Test
    public void rowsFollowTheirModes() {
        // With this stored remote config, the notification row must be hidden and the unlock row
        // shown.
        AdManager.putString(app, "remote_notification_config_key", "0,0,24,1,1");
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_notification_on_off).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_unlock_on_off).getVisibility());
    }

    @Test
    public void withoutTheOverlayPermissionADialogLeadsToTheSetting() {
        // The overlay permission is reported as denied, which is the case that raises the prompt.
        ShadowSettings.setCanDrawOverlays(false);
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();

        settings.findViewById(R.id.img_off_on).performClick();
        // The flag turns on even though the permission is still missing; the dialog only asks for
        // it.
        assertTrue(AdManager.isBoostChargeEnabled(app));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
