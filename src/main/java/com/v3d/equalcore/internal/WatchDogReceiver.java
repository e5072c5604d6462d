/*
 * Watchdog receiver for the kernel whose protected callback has an empty body, so each intent it
 * receives is accepted and ignored.
 */
package com.v3d.equalcore.internal;

import android.content.Context;
import android.content.Intent;

import app.monitor.ProtectedReceiver;

/**
 * Watchdog receiver for the kernel.
 */
public class WatchDogReceiver extends ProtectedReceiver {

    /**
     * Log TAG.
     */
    private final static String TAG = "WatchDogReceiver";

    @Override
    public void onReceiveProtected(Context context, Intent intent) {
    }
}
