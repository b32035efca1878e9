/*
 * Cold-starts the app from LaunchActivity through Phone and draws whichever screen it reaches into
 * a bitmap. It writes that bitmap to target/screen.png and prints the screen's class name. The
 * Phone is closed in a finally block, even when the start or the write fails.
 */
package com.galtaza.dianfei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galtaza.dianfei.activity.LaunchActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: runs the app as a phone would and saves the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        try {
            Activity screen = Phone.coldStart(LaunchActivity.class, Duration.ofSeconds(4));
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A screen with zero width or height
            // makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Reached " + screen.getClass().getSimpleName() + " (screenshot: target/screen.png)");
        } finally {
            phone.close();
        }
    }
}
