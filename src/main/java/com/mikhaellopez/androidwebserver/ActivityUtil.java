/*
 * Lets the user shake the device to see a dialog with the address where the app's web server can
 * be reached over Wi-Fi. The host calls onCreate first, then onResume and onPause to register and
 * unregister the shake detector on the accelerometer. When the flag is false, onCreate only stores
 * the context and the other two do nothing.
 */
package com.mikhaellopez.androidwebserver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;

import com.example.remoteloggingandroid.R;
import com.mikhaellopez.androidwebserver.logging.Log;
import com.mikhaellopez.androidwebserver.shaker.ShakeDetector;

import java.util.Locale;

public class ActivityUtil {
  private final static String TAG = ActivityUtil.class.getSimpleName();
  private AlertDialog mAlertDialog;
  private AlertDialog.Builder mDialogBuilder;
  private Sensor mAccelerometer;
  private SensorManager mSensorManager;
  private ShakeDetector mShakeDetector;
  private Context mContext;
  /**
   * Fixed at construction; it decides whether onCreate builds the sensor objects that onResume and
   * onPause later use.
   */
  private boolean enabled;

  public ActivityUtil(boolean enabled) {
    this.enabled = enabled;
  }

  public void onCreate(final Context context) {
    Log.d(TAG, "onCreate with remote_logging_enabled: " + enabled);
    mContext = context;

    if (enabled) {
      mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
      mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      mShakeDetector = new ShakeDetector();
      mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake(int count) {
          // Display dialog
          if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            String message = getIpAccess();
            mDialogBuilder = new AlertDialog.Builder(context);
            mDialogBuilder.setMessage(message).setCancelable(false)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                  }
                });

            mAlertDialog = mDialogBuilder.create();
            mAlertDialog.show();
          }
        }
      });
    }
  }

  private String getIpAccess() {
    WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    int ipAddress = wm.getConnectionInfo().getIpAddress();

    // A zero address means Wi-Fi reports no connection, so an explanatory string is shown instead
    // of a URL.
    if (ipAddress == 0) return mContext.getString(R.string.ip_is_zero);
    else {
      final String IP_ADDRESS = String.format(Locale.getDefault(), "%d.%d.%d.%d",
          (ipAddress & 0xff),
          (ipAddress >> 8 & 0xff),
          (ipAddress >> 16 & 0xff),
          (ipAddress >> 24 & 0xff));

      // The URL is built from the scheme resource, the address, the configured port and a hint,
      // with a blank line between the URL and the hint.
      return mContext.getString(R.string.url_scheme) +
          IP_ADDRESS + ":" +
          mContext.getResources().getInteger(R.integer.default_server_port)
          + "\n\n"
          + mContext.getString(R.string.open_in_same_wifi_network);
    }
  }

  public void onResume() {
    if (enabled) {
      // This relies on onCreate having already run with the flag on, because mSensorManager and
      // mShakeDetector are only assigned there.
      mSensorManager.registerListener(mShakeDetector, mAccelerometer,
          SensorManager.SENSOR_DELAY_UI);
    }
  }

  public void onPause() {
    if (enabled) {
      mSensorManager.unregisterListener(mShakeDetector);
    }

  }
}
