/*
 * Starts the main screen under Robolectric, walks its view tree to print each visible text, and
 * renders the decor view into a PNG. Native graphics mode makes Canvas drawing produce real
 * pixels, so the saved picture shows what the screen draws.
 */
package solmenia.app.translatez;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric is its host. Launches MainActivity with the stand-in servers on
 * loopback, prints the texts the screen shows and saves a picture of it as target/start-screen.png.
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StandInTestBase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // the main looper then runs the work posted during start-up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(root);

        // The decor view has a size because setup() laid it out; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // White is painted first, because areas the views leave transparent would otherwise be
        // saved as clear pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/start-screen.png");
        // try-with-resources closes the stream even when writing the PNG fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor; a hidden view ends the walk, so nothing under it is
        // printed.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead, so an untouched input still shows what it
            // asks for; with no hint this prints "(hint) null".
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(hint) " + textView.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
