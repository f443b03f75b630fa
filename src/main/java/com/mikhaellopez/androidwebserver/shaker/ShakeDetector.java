package com.mikhaellopez.androidwebserver.shaker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Stands in for the remote-logging module's missing ShakeDetector. Accelerometer listener that
 * reports shakes. A reading above 2.7 g counts as a shake; readings within 500 ms of the last
 * shake are the same shake, and the count starts over after 3 s without one.
 */
public class ShakeDetector implements SensorEventListener {
  private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
  private static final int SHAKE_SLOP_TIME_MS = 500;
  private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

  private OnShakeListener mListener;
  private long mShakeTimestamp;
  private int mShakeCount;

  public void setOnShakeListener(OnShakeListener listener) {
    this.mListener = listener;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (mListener == null) {
      return;
    }

    float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
    float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
    float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
    // About 1 at rest, whatever the device's orientation.
    double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

    if (gForce > SHAKE_THRESHOLD_GRAVITY) {
      final long now = System.currentTimeMillis();
      if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
        return;
      }
      if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
        mShakeCount = 0;
      }
      mShakeTimestamp = now;
      mShakeCount++;
      mListener.onShake(mShakeCount);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Accuracy changes do not affect shake detection.
  }

  public interface OnShakeListener {
    void onShake(int count);
  }
}
