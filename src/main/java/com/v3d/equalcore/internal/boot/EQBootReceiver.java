package com.v3d.equalcore.internal.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.kpi.mode.CollectionMode;

import boot.BootType;

import app.monitor.BaseKernel;
import app.monitor.BootMessage;
import app.monitor.ConfigurationManager2;
import app.monitor.KpiCollector;
import app.monitor.KpiDispatcher;
import app.monitor.ManagerRegistry;

import logging.Log2;

/**
 * BroadcastReceiver used to generate a boot message when the EQ kernel is started.
 */
public class EQBootReceiver extends BroadcastReceiver {

    private static final String TAG = "V3D-EQ-BOOTMESSAGE-BR";

    @Override
    public void onReceive(Context context, Intent intent) {

        //boot log
        Log2.verbose(TAG, "onReceive Boot Message Broadcast");

        // With no extra, bootType is null and the broadcast is ignored.
        String bootType = intent.getStringExtra("EXTRA_BOOTMESSAGE_FLAG");

        if (bootType != null) {

            // valueOf throws IllegalArgumentException for an unknown name, and a null kernel
            // throws NullPointerException. Both are caught below, so no boot message is sent.
            try {
                //parse boot type according to BootType constants
                BootType currentBootType = BootType.valueOf(bootType);

                //if the kernel is started (it is normally in this context)
                BaseKernel kernel = ConfigurationManager2.getInstance().getKernel(CollectionMode.FULL);
                // managerRegistry is checked for null below. A null kernel relies on the
                // NullPointerException catch.
                ManagerRegistry managerRegistry = kernel.getSessionManager();

                //generate the boot message according to its type
                if (kernel.getStatus() == 40 && managerRegistry != null) {
                    //build the boot message
                    Bundle bundle = new Bundle();
                    // The bundle carries only isResult=false alongside the boot KPI.
                    bundle.putSerializable("isResult", false);
                    BootMessage bootMessage = new BootMessage(KpiCollector.getInstance().createBootKpi(currentBootType, managerRegistry.getProviderManager()), bundle);

                    //dispatch the boot message
                    KpiDispatcher.postEnvelope(bootMessage, managerRegistry);

                    //boot log
                    Log2.verbose(TAG, "generate boot message (" + currentBootType + ")");

                }

            } catch (IllegalArgumentException | NullPointerException e) {
                // Failures are logged and no boot message is sent.
                Log2.verbose(TAG, "boot message not generated (" + bootType + "): " + e);
                return;
            }
        }
    }
}
