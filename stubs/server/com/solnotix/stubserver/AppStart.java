// The app's start under Robolectric with the stand-in back end (not a test); see the class comment.
package com.solnotix.stubserver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here (not a test: run it with `mvn test -Dtest=AppStart`). It serves the
 * stand-in back end, launches MainActivity under Robolectric, follows the screens it opens and
 * prints what the one it lands on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Wait (at most 20 s) until what the screen shows has settled.
        List<String> shown = texts(activity.getWindow().getDecorView());
        long settled = System.currentTimeMillis();
        for (long end = settled + 20000; System.currentTimeMillis() < end
                && System.currentTimeMillis() - settled < 2000; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            List<String> now = texts(activity.getWindow().getDecorView());
            if (!now.equals(shown)) {
                shown = now;
                settled = System.currentTimeMillis();
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : shown) {
            System.out.println(text);
        }
        StubServer.stop();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
