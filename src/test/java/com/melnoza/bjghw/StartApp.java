/*
 * Launches the app's launcher activity, as found through the PackageManager launch intent, in a
 * 360×720dp xhdpi configuration with native graphics so that drawing produces real pixels. After
 * setup it waits four seconds of wall-clock time for the first screen to settle. It then prints
 * every text on the screen and draws the decor view into a bitmap. If a dialog is showing, it also
 * prints the dialog's texts and paints the dialog centered over a darkened screen. The result is
 * saved as target/start-screen.png.
 */
package com.melnoza.bjghw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): Robolectric launches the manifest's launcher activity against the
 * backend stand-in, prints the texts of the first screen and writes it to target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails with ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        long end = System.currentTimeMillis() + 4000;
        // The condition turns true only once four seconds have passed, so waitUntil runs that
        // long.
        waitUntil("the first screen", () -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName() + ": " + String.join(" | ", texts(screen)));
        // At xhdpi (density 2) the qualifier gives a 720×1440 pixel screen, and the bitmap takes
        // the decor view's measured size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog: " + String.join(" | ", texts(window)));
            // Alpha 0x99 (153 of 255) dims the screen with translucent black before the dialog
            // goes on top.
            canvas.drawColor(0x99000000);
            // Centers the dialog; a 600-pixel-wide dialog on a 720-pixel screen, for example, is
            // shifted 60 pixels right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The relative path resolves against the working directory, so the target folder must
        // exist, as it does under Maven.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/start-screen.png");
    }
}
