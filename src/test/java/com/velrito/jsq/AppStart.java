/*
 * Walks up to five screens starting from the app's launch intent. Each activity is built with the
 * intent that started it, then the looper is settled, its visible texts are printed depth-first,
 * and its decor view is drawn into a PNG. The next screen is whatever activity the current one
 * started, so the walk stops early when a screen starts none. LocalServer runs for the whole walk,
 * and NATIVE graphics mode lets drawing produce real pixels.
 */
package com.velrito.jsq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrito.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start: launches the manifest's launcher activity under Robolectric (the host), follows the activities it
 * starts, prints each screen's visible texts and writes a PNG of each screen under target/screens/. The local
 * server stand-in answers the app's calls to its servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        LocalServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Bounded to five screens so that activities which keep starting one another cannot loop
        // forever.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // asSubclass throws a ClassCastException if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            snapshot(root, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        LocalServer.stop();
    }

    static void settle() throws InterruptedException {
        // Twenty rounds of 200 ms advance the looper clock by four simulated seconds. The 20 ms
        // real sleeps, about 400 ms in total, give background threads time to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    static void printTexts(View v) {
        // Views that are not VISIBLE are skipped together with all of their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    static void snapshot(View v, File file) throws Exception {
        // Views that were never laid out are skipped, because Bitmap.createBitmap rejects a zero
        // width or height.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // Creates target/screens relative to the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
