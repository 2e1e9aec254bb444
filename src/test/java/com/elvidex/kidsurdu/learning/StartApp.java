package com.elvidex.kidsurdu.learning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command: does what a phone does when the app's icon is tapped. The manifest's
 * Application is created, the launcher activity starts from the launcher intent, and after the
 * splash's 13 s the screen in front is named and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity front = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Host.idle(13_000);
        Intent next = Host.next(front);
        if (next != null) {
            front = open(next);
            Host.idle(1_000);
        }
        System.out.println("Screen in front: " + front.getClass().getName());
        View screen = front.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
