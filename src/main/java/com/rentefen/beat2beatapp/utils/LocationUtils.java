/*
 * Asks the user to turn on GPS when location permission is granted but the GPS provider is off.
 * turnOnGps checks the current location settings against a high-accuracy request. If they already
 * pass, it requests a single fix whose result is only logged. If they fail with a resolvable
 * error, it shows the system dialog for changing the settings, and its answer returns to the
 * activity under GPS_RESOLVE_REQUEST. WeakLocationCallback wraps another callback and forwards
 * results to it only while it is still reachable.
 */
package com.rentefen.beat2beatapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class LocationUtils {

    /**
     * 15 minutes in milliseconds (15 × 60 × 1000 = 900000), used only for the settings check.
     */
    private static final int INTERVAL = 15 * 60 * 1000;
    /**
     * Request code under which the settings dialog's result is delivered back to the activity.
     */
    private static final int GPS_RESOLVE_REQUEST = 0x144;

    public static void turnOnGps(Activity activity) {
        // Without location permission nothing is checked or requested.
        if (!new PermissionProvider(activity).isLocationPermissionAvailable()) {
            return;
        }

        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is already on, so no settings dialog is needed.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }

        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks for the settings dialog to be offered to the user instead of leaving the change to
        // them.
        builder.setAlwaysShow(true);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(activity, locationSettingsResponse -> {
                    requestLocationLiveUpdate(activity);
                })
                .addOnFailureListener(activity, e -> {
                    if (!(e instanceof ApiException)) {
                        return;
                    }
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // RESOLUTION_REQUIRED failures are ResolvableApiException
                                // instances, which is why this cast is made.
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(activity, GPS_RESOLVE_REQUEST);
                            } catch (IntentSender.SendIntentException sie) {
                                sie.printStackTrace();
                            }
                            break;
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private static void requestLocationLiveUpdate(Activity activity) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        // One update at high accuracy with no interval, which amounts to a single immediate fix.
        LocationRequest locationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(0);
        client.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult != null) {
                    Timber.d(locationResult.toString());
                }
            }
        }, null);

    }

    /**
     * Holds the target weakly, so the wrapper registered with the location client does not keep
     * the target alive.
     */
    static class WeakLocationCallback extends LocationCallback {

        private WeakReference<LocationCallback> locationCallbackRef;


        WeakLocationCallback(LocationCallback locationCallback) {
            locationCallbackRef = new WeakReference<>(locationCallback);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Results that arrive after the target has been collected are dropped.
            if (locationCallbackRef != null && locationCallbackRef.get() != null) {
                locationCallbackRef.get().onLocationResult(locationResult);
            }
        }
    }
}
