/*
 * Forwards each sensor reading to the Moai runtime as a level event carrying the first three
 * values as x, y and z. Accuracy changes are ignored.
 */
package de.prilavik.garcon.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ziplinegames.moai.Moai;

/**
 * The implementation of the sensor listener for the moai service.
 */
final class MoaiSensorListener implements SensorEventListener {

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Reading index 2 requires a sensor that reports at least three values per event.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        Moai.enqueueLevelEvent(Moai.InputDevice.INPUT_DEVICE.ordinal(), Moai.InputSensor.SENSOR_LEVEL.ordinal(), x, y,
                z);
    }

}
