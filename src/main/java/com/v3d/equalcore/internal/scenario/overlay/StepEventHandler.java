/*
 * Decodes step messages for a StepListener: ListenerHandler hands each message and its listener to
 * dispatchMessage, which casts the listener and passes both on. Code 200 calls onFinish with
 * msg.obj as a KpiPart, and code 300 calls onProgress with arg1, arg2 and msg.obj as raw data,
 * matching what OverlayStepService sends.
 */
package com.v3d.equalcore.internal.scenario.overlay;

import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.part.KpiPart;

import app.monitor.ListenerHandler;

public class StepEventHandler extends ListenerHandler {
    public interface StepListener {
        void onFinish(KpiPart kpiPart);
        void onProgress(int currentProgress, int progressToAdd, EQRawDataBase rawDataBase);
    }

    public StepEventHandler(final StepEventHandler.StepListener listener, final Looper looper) {
        super(listener, looper);
    }

    @Override
    protected void dispatchMessage(Object listener, Message msg) {
        dispatchToListener((StepEventHandler.StepListener)
                listener, msg);
    }

    /* calls onFinish or onProgress */
    protected void dispatchToListener(final StepEventHandler.StepListener listener, final Message msg) {
        // Any other code is ignored; an obj of the wrong type throws ClassCastException.
        switch (msg.what) {

            case 200: // finish
                listener.onFinish((KpiPart)msg.obj);
                break;

            case 300: // progress
                listener.onProgress(msg.arg1, msg.arg2, (EQRawDataBase)msg.obj);
                break;
        }
    }
}
