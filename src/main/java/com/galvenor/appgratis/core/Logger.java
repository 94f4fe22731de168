/*
 * Sends error messages, with or without a throwable's stack trace, to the Android log under one
 * shared tag that tests can filter on.
 */
package com.galvenor.appgratis.core;

import android.util.Log;

/**
 * Writes the app's messages to the Android log.
 */
public class Logger {

    public static final String TAG = "AppGratis";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
