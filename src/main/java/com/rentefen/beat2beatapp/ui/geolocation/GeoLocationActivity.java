/*
 * Entry screen for location access: on creation it checks the location permission and either shows
 * the registration-flow permission dialog over its layout or, when the permission is already held,
 * starts the main screen directly.
 */
package com.rentefen.beat2beatapp.ui.geolocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;

public class GeoLocationActivity
    extends BaseActivity {
  private static final String TAG = "GeoLocationActivity";

  public static Intent newIntent(@NonNull Context ctx) {
    return new Intent(ctx, GeoLocationActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_geolocation);
    transparentStatusAndNavigation();

    boolean hasLocationPermission = new PermissionProvider(this).isLocationPermissionAvailable();
    if (!hasLocationPermission) {
      // The registration-flow variant starts the main screen itself once permission is granted,
      // instead of only dismissing.
      GeoLocationDialog dialog = GeoLocationDialog.newInstanceWithInRegistrationFlow();
      dialog.show(getSupportFragmentManager(), GeoLocationDialog.TAG);
    } else {
      startActivity(MainActivity.newIntent(this));
    }
  }
}
