/*
 * Runs the app on Robolectric, outside a device. main starts StandInServer, runs the Run class
 * through JUnitCore, prints each failure trace, and exits with 0 only if everything passed.
 * Run.start resolves the package's launch intent and then walks at most ten screens. For each
 * screen it builds and sets up the activity, lets the main looper run pending work, prints every
 * visible non-empty text, saves a PNG named by step and class, and follows the next activity that
 * screen started. The walk stops when a screen starts nothing.
 */
package com.example.qt_jiangxisj.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动入口：先起替身服务器，再像 Android 一样启动本应用（MyApplication，然后是清单里的启动页），
 * 打印所到每个界面上可见的文字，并把截图写到 target/screens/ 下。
 */
public class AppStart {

    public static void main(String[] args) {
        StandInServer.start();
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels for the screenshots.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.example.qt_jiangxisj");
            for (int n = 1; next != null && n <= 10; n++) {
                // The class is loaded from the name in the intent's component. setup runs create,
                // start and resume and makes the window visible.
                Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Runs the work the activity posted to the main thread during setup, before its
                // text and screenshot are taken.
                ShadowLooper.idleMainLooper();
                System.out.println("== " + n + " " + activity.getClass().getSimpleName());
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                screenshot(root, new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png"));
                // Takes the next intent this activity started, or null, which ends the walk.
                next = shadowOf(activity).getNextStartedActivity();
            }
        }

        private static void printTexts(View view) {
            // A view that is not VISIBLE is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }

        private static void screenshot(View root, File file) throws Exception {
            // createBitmap rejects a zero width or height, so a view that has not been laid out
            // gets a 1 x 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Creates target/screens on first use.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  [screenshot " + file + "]");
        }
    }
}
