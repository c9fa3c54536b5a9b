/*
 * Renders each launcher entry to a picture rather than checking behaviour: the only assertion is
 * that the package declares at least one entry. For every activity answering the package's
 * MAIN/LAUNCHER intent, it builds that activity with a matching intent, runs the full lifecycle
 * and idles the main looper so posted work such as the banner load has run. It then draws the
 * window's decor view into a bitmap and writes it as a PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.evvito.scary_doors_mod_pe;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a home screen does: finds the launcher entries through the manifest's
 * MAIN/LAUNCHER intent, starts each one, lets its main looper run and writes target/NAME.png.
 * Run it with: mvn -B test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(home, 0);
        assertFalse(entries.isEmpty());
        for (ResolveInfo entry : entries) {
            Intent launch = new Intent(home).setClassName(app, entry.activityInfo.name);
            // The class name comes from the resolved manifest entry, so the unchecked cast holds
            // for each declared launcher activity.
            Class<Activity> type = (Class<Activity>) Class.forName(entry.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The relative path puts one file per launcher class under target in the working
            // directory, overwriting the file a previous run wrote.
            try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
