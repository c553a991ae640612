/*
 * Declares a single method that returns an opened android.hardware.Camera.
 */
package com.health.patient.zxing.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {

    Camera open();

}
