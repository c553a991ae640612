/*
 * Handles REST failures for the service classes that receive it through setRestErrorHandler. It
 * prints the stack trace, logs the exception at debug level and shows a long Toast through the
 * injected context.
 */
package com.health.patient.services;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.web.client.RestClientException;

@EBean
public class MyErrorHandler implements RestErrorHandler {

    @RootContext
    Context context;

    @Override
    public void onRestClientExceptionThrown(RestClientException e) {
        // Here you can do your own logging or your exception handling
        e.printStackTrace();
        Log.d("REST请求失败", e.toString());
        // The Toast goes through showError so that MyErrorHandler_ can move it onto the main
        // thread.
        showError();
    }

    /**
     * MyErrorHandler_ overrides this to post the Toast to the main Looper, whichever thread
     * reports the failure.
     */
    @UiThread
    void showError(){
        Toast.makeText(context, "服务器请求异常", Toast.LENGTH_LONG).show();
    }

}
