/*
 * Answers whether notifications and location can be used. It asks the package manager for
 * permission grants, the notification manager for the app-wide notification switch, and the system
 * settings for whether location is turned on. inLocationAvailable joins the settings check and the
 * permission check, so it is true only when both hold. The object keeps only its context, so each
 * call reads the current system values.
 */
package com.rentefen.beat2beatapp.data.internal.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

/**
 * Provider which is responsible for checking the permissions and services the app relies on.
 */
public class PermissionProvider {

    private final Context context;

    public PermissionProvider(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Checks the grant state of the given permission for this app's own package name; any result
     * other than PERMISSION_GRANTED gives false.
     */
    private boolean isPermissionGranded(@NonNull String permission) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * @return true if location permission has been set as well as it is enabled on the system.
     */
    public boolean inLocationAvailable() {
        // The settings check runs first, and && skips the permission check when location is
        // switched off.
        return isLocationServicesAvailable(context) && isLocationPermissionAvailable();
    }

    /**
     * @return true if permission of location set.
     */
    public boolean isLocationPermissionAvailable() {
        // Both coarse and fine location must be granted; an app holding only coarse access gets
        // false.
        return isPermissionGranded(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                isPermissionGranded(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean isLocationServicesAvailable(@NonNull Context context) {
        // From KitKat on, LOCATION_MODE is read as an integer where 0 means off, and a missing
        // setting also counts as off; older versions instead require a non-empty list of allowed
        // providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE) != 0;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }
}
