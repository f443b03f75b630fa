/*
 * Creates DataModule instances through a static method; the class itself cannot be instantiated.
 */
package com.rentefen.beat2beatapp.di;

public final class DataModule_Proxy {
  private DataModule_Proxy() {
  }

  public static DataModule newInstance() {
    return new DataModule();
  }
}
