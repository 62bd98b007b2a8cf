/*
 * Runs the app on a 360x640dp xhdpi screen with native graphics, the way a launch from the phone's
 * home screen would. start sets the location and sample places, then waits until the main screen
 * has built its list. It then lays the window out at the display's pixel size, prints each visible
 * non-empty text in the view tree, and writes a PNG screenshot to target/main-screen.png.
 */
package com.selvivio.nearmeplaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as the phone's launcher would, prints the texts that
 * the main screen shows and saves its screenshot (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        Host.places(new File("stubs/places-sample.json"), 0);
        MainActivity main = Host.launch();
        View screen = main.getWindow().getDecorView();
        Host.until(() -> screen.findViewById(R.id.listView_places) != null);
        // xhdpi is twice the base density, so the 360x640dp qualifier gives 720x1280 pixels here.
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        Host.layout(screen, width, height);
        System.out.println("== main screen texts");
        print(screen);
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With native graphics mode, drawing onto the canvas fills the bitmap with real pixels.
        // PNG is lossless, so the quality value of 100 has no effect.
        screen.draw(new Canvas(shot));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
