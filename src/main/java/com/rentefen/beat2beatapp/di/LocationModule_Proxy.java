/*
 * Lets code construct the package-private LocationModule through a public static method; the proxy
 * itself cannot be instantiated.
 */
package com.rentefen.beat2beatapp.di;

public final class LocationModule_Proxy {
  private LocationModule_Proxy() {
  }

  public static LocationModule newInstance() {
    return new LocationModule();
  }
}
