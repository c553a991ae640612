/*
 * Application entry point adding nothing to FrontiaApplication's own startup.
 */
package com.health.patient.ui;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
