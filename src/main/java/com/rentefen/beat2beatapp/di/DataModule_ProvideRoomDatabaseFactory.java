/*
 * Supplies the AppDatabase by passing an Android Context from its provider to
 * DataModule.provideRoomDatabase. This class does not hold the database it returns: each get()
 * fetches the Context and calls the module method again, so whether one database is shared depends
 * on how this factory is wrapped.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.data.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRoomDatabaseFactory implements Factory<AppDatabase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideRoomDatabaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is requested only when a database is asked for, not at construction.
    return provideRoomDatabase(module, contextProvider.get());
  }

  public static DataModule_ProvideRoomDatabaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideRoomDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideRoomDatabase(DataModule instance, Context context) {
    // A null database from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRoomDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
