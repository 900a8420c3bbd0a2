package com.brarovia.comedy_speed_dating.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovia.comedy_speed_dating.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app's launcher activity against the backend stand-in; prints what the screen
 * shows once the events have loaded, and writes a picture of it to target/start.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        final Activity activity = launch().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.fel_recycler_view)).getChildCount() > 0);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Backend stand-in: " + backend.apiRoot());
        System.out.println("On the screen: " + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
