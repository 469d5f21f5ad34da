/*
 * Launches DcStartActivity the way the launcher does and follows the chain of activities it
 * starts, one step at a time. Each step builds the activity that the current front one started and
 * gives it two seconds of looper time. Full-screen ads are printed in parentheses and then closed;
 * any other activity becomes the screen that is reported. The loop ends when the front activity
 * starts nothing more, and the class of the last non-ad screen is printed with its visible texts.
 */
package com.ralvanix.android.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivan.dc.internal.act.InterstitialActivity;
import com.ralvanix.android.clean.main.DcStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start command (see the README): starts the app as the launcher does, with the optional
 * "from" and "to" extras of the system properties of those names, lets the splash forward and
 * prints the screen then in front with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), DcStartActivity.class.getName());
        // All three extras are added only when "from" is set; "to" and "size" then go in as null
        // extras if their properties are missing.
        if (System.getProperty("from") != null) {
            intent.putExtra("from", System.getProperty("from"));
            intent.putExtra("to", System.getProperty("to"));
            intent.putExtra("size", System.getProperty("size"));
        }
        Activity front = Robolectric.buildActivity(DcStartActivity.class, intent).setup().get();
        Activity screen = front;
        // Three seconds of main-looper time let the splash's delayed forwarding run before its
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Each pass asks the current front activity what it started. The chain is splash, then
        // screen, then perhaps an ad, and it stops once the front activity started nothing.
        for (Intent next; (next = shadowOf(front).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            front = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // After an ad, front stays the destroyed ad activity, so the next pass asks what the
            // ad started, while screen keeps the last non-ad activity.
            if (front instanceof InterstitialActivity) {
                System.out.println("(full-screen ad: " + texts(front.getWindow().getDecorView()).trim() + ")");
                // the ad is closed, as a user does
                controller.pause().stop().destroy();
            } else {
                screen = front;
            }
        }
        System.out.println("In front: " + screen.getClass().getName());
        System.out.println(texts(screen.getWindow().getDecorView()));
    }

    /**
     * Collects depth-first the text of every visible TextView with text, each on its own line
     * after two spaces. A view that is not VISIBLE returns before its children are walked, so a
     * hidden layout holding a TextView with "OK" adds nothing.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
