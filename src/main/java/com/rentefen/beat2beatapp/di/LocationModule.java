/*
 * Dagger module that builds the RxLocation client from the Context the graph provides.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.patloew.rxlocation.RxLocation;

import dagger.Module;
import dagger.Provides;

import io.reactivex.annotations.NonNull;

import javax.inject.Singleton;

@Module(

)
class LocationModule {


    @Provides
    @Singleton
    RxLocation provideRxLocation(@NonNull Context context){
        return new RxLocation(context);
    }
}
