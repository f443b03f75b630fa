package com.rentefen.beat2beatapp;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.rentefen.beat2beatapp.di.AppComponent;
import com.rentefen.beat2beatapp.di.ComponentManager;

import io.reactivex.Observable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import timber.log.Timber;

public class BeatApp extends Application {

    /**
     * There is no google-services.json, so Firebase gets these placeholders. They only have to
     * be well formed; nothing here talks to a real Firebase project.
     */
    private static final String FIREBASE_APPLICATION_ID = "1:000000000000:android:0000000000000000";
    private static final String FIREBASE_API_KEY = "AIza00000000000000000000000000000000000";
    private static final String FIREBASE_PROJECT_ID = "app-local";

    private static BeatApp sInstance;

    private AppComponent mAppComponent;

    /**
     * Errors RxJava could not deliver to any subscriber, still wrapped, so getCause() gives the
     * original error. Serialized, because the error handler is called from any thread.
     */
    private final Subject<Throwable> mUndeliverableErrors = PublishSubject.<Throwable>create().toSerialized();

    public static BeatApp instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Set before anything else, because the code below and every later caller reach the app
        // through instance().
        sInstance = this;
        super.onCreate();

        if (BuildConfig.DEBUG && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // Without a handler RxJava 2 crashes on an error that arrives after its stream was
        // disposed. Those come wrapped in UndeliverableException and go to the bus; any other
        // error is still passed on to the thread's handler, as RxJava does by default.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                Timber.w(e.getCause(), "Undeliverable error");
                mUndeliverableErrors.onNext(e);
            } else {
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
            }
        });

        // FirebaseInstanceId and FirebaseMessaging need the default app.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APPLICATION_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .build());
        }

        // SongsUseCase calls WorkManager.getInstance() without a context, which works only once
        // WorkManager has been initialised; it is initialised here, once per process.
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }

        mAppComponent = new ComponentManager(this).appComponent();
    }

    /**
     * The one component of the process, so every caller shares one repository, database and
     * socket manager.
     */
    public AppComponent injection() {
        return mAppComponent;
    }

    public Observable<Throwable> undeliverableErrorsEventBus() {
        return mUndeliverableErrors;
    }
}
