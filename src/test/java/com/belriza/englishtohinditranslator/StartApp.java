/*
 * Runs the app once for inspection rather than to assert anything. It can first translate the text
 * given as a system property. It then walks the decor view to print each visible text or hint,
 * draws the whole window into a bitmap and writes it out as a PNG. The native graphics mode is
 * what lets the drawing produce real pixels.
 */
package com.belriza.englishtohinditranslator;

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

import translate.TranslateServer;

/**
 * Starts the app as the launcher would, under Robolectric: prints the main screen's visible texts
 * and writes target/main_screen.png. With -Dtranslate="some text" the text is typed and Translate
 * clicked first, through the translation service's stand-in. README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TranslateServer.start();
        MainActivity activity = Launch.start();
        String text = System.getProperty("translate");
        if (text != null) {
            Launch.translate(activity, text);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The qualifiers fix a 360 by 640 dp screen at xhdpi, two pixels per dp, and the bitmap
        // takes the decor view's measured size in pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/main_screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextView also covers buttons and edit boxes; an empty one prints its hint instead,
            // which may be null.
            System.out.println(textView.length() > 0 ? "text: " + textView.getText() : "hint: " + textView.getHint());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
