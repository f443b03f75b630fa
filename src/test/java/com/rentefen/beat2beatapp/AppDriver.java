package com.rentefen.beat2beatapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rentefen.beat2beatapp.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the host would: the stand-in backend on this machine, the launcher, then each
 * activity that the app starts in turn. RxJava works on real threads, so waits poll the main looper.
 */
public final class AppDriver {

    private static StandInServer server;

    private AppDriver() {}

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer();
            server.start(0);
        }
        System.setProperty("backend.url", server.baseUrl());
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

    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
