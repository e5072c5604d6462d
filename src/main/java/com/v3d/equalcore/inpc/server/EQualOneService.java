/*
 * Serves binders taken from the ServiceLocator singleton. onCreate builds the locator with the
 * application context. onBind returns the object held for the intent's action. onDestroy releases
 * the locator and, when KernelApi reports status 0, ends the hosting process.
 */
package com.v3d.equalcore.inpc.server;

import android.content.Intent;
import android.os.IBinder;

import app.monitor.BaseService;
import app.monitor.DefaultConfig;
import app.monitor.KernelApi;
import vallelix.ServiceLocator;

import logging.Log2;

/**
 * Service providing the binders of the EQ SDK.
 */
public class EQualOneService extends BaseService {

    @Override
    public void onCreate(DefaultConfig pDefaultConfig) {
        Log2.verbose("V3D-EQ-SERVICE", "Service onCreate");
        // Called only to create the locator before any bind; the returned instance is not kept.
        ServiceLocator.getInstance(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log2.verbose("V3D-EQ-SERVICE", "onBind() : " + intent.getAction() + "Thread Name " +Thread.currentThread().getName()+ " ("+Thread.currentThread().getId()+")");

        // The action string is the lookup key, and the result is cast to IBinder, so an entry that
        // is not a binder throws ClassCastException.
        String action = intent.getAction();
        //Provide android service for binding
        return (IBinder) ServiceLocator.getInstance(getApplicationContext()).getService(action);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.verbose("V3D-EQ-SERVICE", "Service onDestroy");

        //clean the service locator
        ServiceLocator.release();

        //Check the KernelApi
        if (KernelApi.getStatus() == 0) {
            //kill the kernel process
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log2.verbose("V3D-EQ-SERVICE", "Service onUnbind");

        return super.onUnbind(intent);
    }
}
