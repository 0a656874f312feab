/*
 * A runnable entry point rather than an assertion test. It starts StandInServer and launches
 * SplashActivity, then builds whichever activity Splash asked for and waits until that window is
 * laid out. It then prints every visible text and draws the decor view into a PNG. The native
 * graphics mode lets the drawing produce real pixels.
 */
package com.qualerex.dcyy;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.ui.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server on 127.0.0.1,
 * points the app at it, launches SplashActivity as the launcher would, follows it to the first
 * screen, prints that screen's visible texts and saves it as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppTestSupport.startServer();
        // The finally block stops the server even when any step throws.
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class comes from the intent, so the first screen is whatever Splash chose for
            // the stored state, not a fixed class.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, next).setup().visible().get();
            // A width of zero means layout has not run yet, and createBitmap throws for a zero
            // size.
            waitFor("the first screen", () -> screen.getWindow().getDecorView().getWidth() > 0);

            View root = screen.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("First screen: " + cls.getSimpleName());
            System.out.println("Visible texts:" + (texts.length() == 0 ? " (none)" : texts));

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Resolved against the working directory, and the target directory must already exist
            // or FileOutputStream throws.
            File png = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips a whole subtree once a view is not VISIBLE, so texts under
     * hidden parents are left out. Empty TextViews, including buttons and edit fields with no
     * text, add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
