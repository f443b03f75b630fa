// Host of the app here: starts it as a phone would, under Robolectric, against the backend stand-in.
package standin.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentefen.beat2beatapp.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs BeatApp from the manifest, then the launcher SplashActivity, then each activity the app starts
 * in turn until it waits for the user. Each screen is saved as target/screens/N-Name.png and the texts
 * it shows are printed. The backend is the stand-in on this machine, unless -Dbackend.url names one.
 * Run: mvn test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final long SETTLE_MS = 3000;

    @Test
    public void start() throws Exception {
        StandInServer server = null;
        if (System.getProperty("backend.url") == null) {
            server = new StandInServer();
            server.start(0);
            System.setProperty("backend.url", server.baseUrl());
        }
        System.out.println("backend: " + System.getProperty("backend.url"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle(activity);
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen " + n + ": " + type.getSimpleName() + " (" + png + ")");
            printTexts(root);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Lets the screen run for a while; returns the activity it starts, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
