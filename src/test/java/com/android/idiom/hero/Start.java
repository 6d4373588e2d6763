/*
 * Runs the app screen after screen under Robolectric and records each screen. start sets up an
 * accelerometer and an installed package, then builds the first intent, either the launcher's or
 * one from the activity and extras properties. For up to 12 screens it builds the activity and
 * moves the main loop forward in ticks until the activity starts another one or finishes, tapping
 * the listed views in turn as they show. show prints each screen's visible text, gathered by
 * collectText, and draws a 720×1280 PNG of it; findPager finds the first ViewPager so that each of
 * its later pages is drawn as well. The intent a screen started becomes the next screen, and a
 * null intent ends the run.
 */
package com.android.idiom.hero;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Starts the launcher intent (or, with
 * -Dactivity=class and -Dextras=key=value;..., that activity by its intent; {base} in a value is the
 * stand-in server's address), lets the main loop run
 * through the screens the program opens by itself (with -Dtaps=id,..., the user's taps on those views, in turn,
 * once each shows), prints each screen's visible text and writes
 * a PNG of each (and of each page of a screen's pager) under target/start/. Run: mvn -q test -Dtest=Start [-Dactivity=... -Dextras=... -Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // An accelerometer is registered, so code that looks up that sensor type finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A device with WeChat on it (the WeChat stand-in answers sign-in requests then).
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package manager now reports this package as installed, so the app's checks for it
        // succeed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String name = System.getProperty("activity", "");
        // With no activity property the launcher intent is used; otherwise an explicit intent
        // names the class, whose extras come next.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // Pairs are split on ';' and each one at its first '=', so "k=a=b" puts key k with value
        // "a=b"; a pair with no '=' is skipped, and {base} becomes the app.base.url property, or
        // empty text if that is unset.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')),
                    pair.substring(pair.indexOf('=') + 1).replace("{base}", System.getProperty("app.base.url", "")));
        }
        File dir = new File("target/start");
        dir.mkdirs();
        // Splitting an empty property gives one empty element, so with no taps tapped starts at
        // taps.length (1) and nothing is tapped; otherwise it starts at 0.
        String[] taps = System.getProperty("taps", "").split(",");
        int tapped = taps[0].isEmpty() ? taps.length : 0;
        // At most 12 screens are built, even if each keeps starting another one.
        for (int screen = 1; intent != null && screen <= 12; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent next = null;
            // Each screen gets up to 80 ticks of 100 ms of loop time (8 s). The loop stops once
            // the screen has started an activity or is finishing. The 25 ms sleep also lets
            // wall-clock time pass for work outside the main loop.
            for (int tick = 0; tick < 80 && next == null && !activity.isFinishing(); tick++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
                next = shadowOf(app).getNextStartedActivity();
                // The current tap's id is looked up by name on this screen; tapped moves on only
                // after a click, so the taps happen in order, each once, and a view that is
                // missing or hidden is simply waited for.
                View tap = tapped < taps.length
                        ? activity.findViewById(app.getResources().getIdentifier(taps[tapped], "id", app.getPackageName())) : null;
                if (tap != null && tap.isShown()) {
                    // The screen is drawn before the tap, with a name such as
                    // 02-MainActivity-before-btn_x, so its state before the click is kept.
                    String shown = String.format("%02d-%s-before-%s", screen, activity.getClass().getSimpleName(), taps[tapped++]);
                    show(activity.getWindow().getDecorView(), new File(dir, shown + ".png"), shown);
                    tap.performClick();
                }
            }
            String title = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            show(root, new File(dir, title + ".png"), title);
            // A screen with swiped pages (the home's tabs) is shown once a page.
            ViewPager pager = findPager(root);
            // Page 0 was drawn above, so the loop starts at 1; an adapter with 3 pages adds page2
            // and page3 images, each after 2 s of loop time to settle.
            for (int page = 1; pager != null && pager.getAdapter() != null && page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                show(root, new File(dir, title + "-page" + (page + 1) + ".png"), title + " page " + (page + 1));
            }
            intent = next;
        }
    }

    /**
     * Prints the title and the gathered text, then measures and lays out the whole tree at exactly
     * 720×1280 before drawing, since an unlaid-out view would draw nothing at that size.
     */
    private static void show(View root, File png, String title) throws Exception {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + title + "\n" + text);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Searches depth first in child order and returns the first ViewPager found, or null if the
     * tree has none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) return pager;
        }
        return null;
    }

    /**
     * Appends each non-empty TextView's text on its own line in tree order; isShown is false for a
     * hidden view or one under a hidden parent, so whole hidden subtrees are left out.
     */
    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
