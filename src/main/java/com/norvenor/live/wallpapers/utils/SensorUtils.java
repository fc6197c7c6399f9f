/*
 * Tells whether the device offers a default rotation-vector sensor by asking the system
 * SensorManager; it reads MyApp.instance, which must already be set.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvenor.live.wallpapers.MyApp;

public final class SensorUtils {
    //判断手机是否支持旋转向量传感器
    public static boolean hasRotationVectorSensor() {
        SensorManager sensorManager = (SensorManager) MyApp.instance.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        return sensor != null;
    }
}
