package com.rentefen.beat2beatapp.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final Context context;

    /**
     * Keeps the application context, so an Activity passed in is never held by the graph.
     */
    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }

    @Provides
    SchedulerFactory provideSchedulers() {
        return new SchedulerFactory() {
            @Override
            public Scheduler computation() {
                return Schedulers.computation();
            }

            @Override
            public Scheduler io() {
                return Schedulers.io();
            }

            @Override
            public Scheduler ui() {
                return AndroidSchedulers.mainThread();
            }
        };
    }
}
