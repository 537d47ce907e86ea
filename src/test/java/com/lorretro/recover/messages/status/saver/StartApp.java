/*
 * Walks the app's screens one at a time, starting from the launcher activity found in the
 * manifest, and stops after twelve screens, or when a screen starts nothing, fails to load or
 * fails to start. For each screen it builds the activity from the current intent and advances the
 * main looper in steps. It takes the first activity that screen started as the next intent, skips
 * intents with no component, and pauses and stops the screen before moving on. The click list is
 * shared by all screens and used up in order, at most one id per screen.
 */
package com.lorretro.recover.messages.status.saver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, under Robolectric (not part of the normal test run):
 * resolves the launcher activity from the manifest, starts it, lets the main looper run and follows the
 * activities the app starts. For each screen it prints the activity and its texts and writes a PNG under
 * target/start/. -Dstart.clicks=id1,id2 names views (by id) to click, in order, when a screen starts nothing.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        System.out.println("launcher: " + (launchers.isEmpty() ? "none" : launchers.get(0).activityInfo.name));
        // With no launcher there is nothing to start, so the test ends and passes without any
        // screen.
        if (launchers.isEmpty()) return;
        // Splitting an empty property gives [""], and the removeIf drops it, so no click is tried;
        // "a,,b" becomes [a, b].
        List<String> clicks = new ArrayList<>(List.of(System.getProperty("start.clicks", "").split(",")));
        clicks.removeIf(String::isEmpty);
        // Copying main keeps ACTION_MAIN and the launcher category, so the first activity sees the
        // same intent a home-screen launch would give it.
        Intent next = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 12; screen++) {
            Class<? extends Activity> cls;
            try {
                // A class that cannot be loaded, or that is not an Activity, ends the walk instead
                // of failing the test.
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (Exception e) {
                System.out.println("ends: " + next + " (" + e + ")");
                break;
            }
            ActivityController<? extends Activity> c;
            try {
                // setup() runs the whole lifecycle up to a visible, resumed screen, so any
                // Throwable from the app's startup code is caught here, printed with its stack and
                // ends the walk.
                c = Robolectric.buildActivity(cls, next).setup();
            } catch (Throwable t) {
                System.out.println("screen " + screen + ": " + cls.getSimpleName() + " FAILED to start: " + t);
                t.printStackTrace(System.out);
                break;
            }
            next = null;
            // At most 40 steps of 250 ms gives up to 10 s of simulated time. At i == 20, after
            // 5250 ms with nothing started, one queued click is taken, so a screen gets at most
            // one click.
            for (int i = 0; i < 40 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                next = shadowOf(c.get()).getNextStartedActivity();
                if (next == null && i == 20 && !clicks.isEmpty()) {
                    String id = clicks.remove(0);
                    // The id name is resolved in the app's package at run time; a name with no
                    // matching view is printed as not found and nothing is clicked.
                    View v = c.get().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                    System.out.println("  click " + id + (v == null ? " (not found)" : ""));
                    if (v != null) v.performClick();
                }
            }
            // The report comes after the waiting, so texts and image show the screen as it stood
            // when it started something or when the 10 s ran out.
            report(screen, c.get(), dir);
            // Intents with no component, such as system actions, cannot be built as app
            // activities, so they are printed and the next started intent is taken in their place.
            while (next != null && next.getComponent() == null) {
                System.out.println("  starts outside the app: " + next);
                next = shadowOf(c.get()).getNextStartedActivity();
            }
            // The screen is paused and stopped but not destroyed before the next screen is built.
            c.pause().stop();
        }
    }

    /**
     * Prints the visible texts, then draws the decor view into an ARGB bitmap and writes it as
     * "<screen>-<SimpleName>.png", for example 1-MainActivity.png. A decor that has not been laid
     * out has zero width or height, so no image is written for it.
     */
    private static void report(int screen, Activity a, File dir) throws Exception {
        View decor = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("screen " + screen + ": " + a.getClass().getSimpleName() + " " + texts);
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + a.getClass().getSimpleName() + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Walks the view tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with all its children. Buttons also extend TextView, so their labels are collected,
     * and views with empty text are left out.
     */
    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
