package com.brarovia.comedy_speed_dating.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarovia.comedy_speed_dating.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app's launcher activity against the backend stand-in; prints what the screen
 * shows once the events and the first one's picture have loaded, and writes a picture of it to target/start.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        // No one signed in: the start screen as a new user sees it.
        final Activity activity = launch().get();
        waitFor(() -> {
            SimpleDraweeView picture = activity.findViewById(R.id.ce_image_view_event_image);
            // Null until the events list is laid out; hasImage turns true only once the first
            // event's picture has decoded.
            return picture != null && picture.getHierarchy().hasImage();
        });
        View screen = activity.getWindow().getDecorView();
        System.out.println("Backend stand-in: " + backend.apiRoot());
        System.out.println("On the screen: " + texts(screen));
        // Sized to the laid-out window; with a zero width or height createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The first drawing starts the pictures' fade-in, the second shows them in full.
        screen.draw(new Canvas(picture));
        pass(500);
        // Drawn onto the same bitmap, so the saved picture is this second drawing.
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
