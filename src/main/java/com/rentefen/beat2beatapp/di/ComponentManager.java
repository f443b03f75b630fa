/*
 * Builds the Dagger component once at construction, seeding AppModule with the given Context, and
 * hands out that same instance.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

public class ComponentManager {

    private final AppComponent mAppComponent;

    public ComponentManager(Context context) {
        this.mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(context))
                .build();
    }

    public AppComponent appComponent() {
        return mAppComponent;
    }
}
