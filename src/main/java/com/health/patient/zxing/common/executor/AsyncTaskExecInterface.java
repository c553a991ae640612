/*
 * Declares one generic method that runs an AsyncTask with arguments of its parameter type.
 */
package com.health.patient.zxing.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

    <T> void execute(AsyncTask<T, ?, ?> task, T... args);

}
