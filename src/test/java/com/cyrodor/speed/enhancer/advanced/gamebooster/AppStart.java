package com.cyrodor.speed.enhancer.advanced.gamebooster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as README says: SplashScreen, then the screen it opens, drawn into
 * target/main-screen.png. Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BoosterTestBase {

    @Test
    public void start() throws Exception {
        // The wait is 1.5 s of looper time, not real time.
        MainActivity main = startApp();
        // Past the grid tiles' entry animation, which starts them unseen.
        idleFor(1500);
        View decor = main.getWindow().getDecorView();
        // Measuring at exactly 1080 x 1920 px makes the picture independent of the sandbox's
        // default display size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and target/ must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printing the titles lets the run be checked without opening the image.
        for (int id : new int[]{R.id.activity_title, R.id.game_boost_center_title1, R.id.game_boost_center_title2}) {
            System.out.println(((TextView) main.findViewById(id)).getText());
        }
        System.out.println("Screen drawn into target/main-screen.png");
    }
}
