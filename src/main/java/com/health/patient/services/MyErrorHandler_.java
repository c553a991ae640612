/*
 * Subclass of MyErrorHandler that supplies its context and runs showError on the main thread.
 * getInstance_ builds a new instance on each call, and rebind swaps the context afterwards.
 */
package com.health.patient.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MyErrorHandler_ extends MyErrorHandler {
    private Context context_;
    /**
     * Bound to the main Looper, so runnables posted here run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private MyErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    private void init_() {
        // Copies the context into the inherited field that the Toast uses.
        this.context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showError() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyErrorHandler_.super.showError();
            }
        });
    }

}
