package game.reward.connectingdots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import game.reward.connectingdots.standin.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric, the host, runs only inside its JUnit runner, so main() drives it.
 * It starts the game server's stand-in, points the native stand-in at it, launches MainActivity from the
 * manifest (Controll first), lets the settings fetch finish, prints the menu and saves a picture.
 */
public class LaunchMain {

    public static void main(String[] args) throws Exception {
        GameServerStandIn server = GameServerStandIn.start();
        GameServerStandIn.setNativeProperties(server.baseUrl());
        // Launch runs as a JUnit test because only RobolectricTestRunner sets up the Android
        // environment.
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) System.out.println("FAILURE: " + f.getTrace());
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View start = activity.findViewById(R.id.imageView_start);
            // Polls for up to 300 × 50 ms, 15 s, idling the main looper so replies posted to it
            // run. A timeout is not fatal; the button just prints as hidden.
            for (int i = 0; i < 300 && start.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Application: " + activity.getApplication().getClass().getName());
            int[] ids = {R.id.imageView_start, R.id.imageView_moreapps, R.id.imageView_policy};
            for (int id : ids) {
                System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                        + (activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            }
            View root = activity.getWindow().getDecorView().getRootView();
            // createBitmap throws when the root has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the target directory must exist in the working directory.
            File out = new File("target/main_screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Picture: " + out.getAbsolutePath());
        }
    }
}
