package com.rentefen.beat2beatapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rentefen.beat2beatapp.ui.settings.ImageCropPicker;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the host would: the stand-in backend on this machine, the launcher, then each
 * activity that the app starts in turn. RxJava works on real threads, so waits poll the main looper.
 */
public final class AppDriver {

    private static StandInServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static Object startedIn;

    private AppDriver() {}

    public static synchronized StandInServer server() throws IOException {
        closeEarlierTests();
        if (server == null) {
            server = new StandInServer();
            server.start(0);
        }
        System.setProperty("backend.url", server.baseUrl());
        // Native graphics load on this thread, before any image loader's thread could load them
        // (a first load from a background thread can abort the JVM).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        return server;
    }

    /** The stand-in's API, for the other users of a test. */
    public static StandInApi api() throws IOException {
        return new StandInApi(server().baseUrl());
    }

    /** An active user (profile saved through the API), signed in through the app: the main screen. */
    public static Activity mainScreen(String token, String name, String gender, String wanted) throws IOException {
        api().activate(api().signIn(token), name, gender, wanted);
        return signInWithFacebook(token);
    }

    /** From the launcher through the intro and its Facebook button; returns the screen that follows. */
    public static Activity signInWithFacebook(String token) {
        System.setProperty("signin.facebook.token", token);
        Activity intro = next(launch(), 5000);
        click(intro.findViewById(R.id.activity_tutorial_start_btn));
        waitUntil(() -> intro.findViewById(R.id.sign_in_bottom_facebook_btn) != null, 2000);
        click(intro.findViewById(R.id.sign_in_bottom_facebook_btn));
        return next(intro, 10000);
    }

    /** Clicks the view, or the first view inside it that takes clicks (the app's buttons wrap one). */
    public static boolean click(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The launcher, on a device whose GPS is on (an off GPS makes the app prompt at any time). */
    public static Activity launch() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            closeEarlierTests();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Recreates the screen as a rotation does; returns the new instance. */
    public static Activity recreate(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) return controller.recreate().get();
        }
        throw new AssertionError("not started here: " + screen);
    }

    /**
     * Each test is a new process, but the screens of earlier tests live on and their real threads
     * still post to the main looper: they are closed, as the system would close them.
     */
    private static void closeEarlierTests() {
        if (startedIn == RuntimeEnvironment.getApplication()) return;
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that had already finished
            }
        }
        started.clear();
        startedIn = RuntimeEnvironment.getApplication();
        // Singletons must not keep an earlier test's application.
        Glide.tearDown();
        try {
            Field picker = ImageCropPicker.class.getDeclaredField("instance");
            picker.setAccessible(true);
            picker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Slot, then "library" in the sheet, the gallery's answer, and the crop screen's done. */
    public static void pickPhoto(Activity screen, View slot, File image) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(slot);
        click(screen.findViewById(R.id.view_image_picker_library));
        Activity crop = start(shadowOf(app).getNextStartedActivity());
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        View cropView = crop.findViewById(R.id.ucrop_view);
        // The crop view fades in once the image is loaded and laid out.
        waitUntil(() -> cropView.getAlpha() == 1f, 5000);
        click(crop.findViewById(R.id.done));
        waitUntil(crop::isFinishing, 5000);
    }

    /** Waits for the activity to start another one, and starts it. */
    public static Activity next(Activity from, long timeoutMs) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return start(started[0]);
    }

    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end, ms + 5000);
    }
}
