/*
 * Opens the default camera through Camera.open, which picks the first back-facing camera.
 */
package com.health.patient.zxing.camera.open;

import android.hardware.Camera;

/**
 * Default implementation of {@link OpenCameraInterface}
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open() {
        return Camera.open();
    }

}
