/*
 * Runs session work in the background, queued as JobIntentService items. Each item's intent action
 * selects one session-manager call, such as add event, start, close, upload, realtime upload or
 * clean. The needed arguments are read from intent extras. Callers enqueue an intent through
 * enqueueIntent, and onHandleWork then handles each item on a background thread.
 */
package com.dalrera.android.services.core.service;

import hub.ServiceHub;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.CommonJobIntentService;
import androidx.core.app.JobIntentService;

import com.dalrera.android.services.common.api.data.Event;
import com.dalrera.android.services.common.api.data.Trigger;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

public class EventService extends CommonJobIntentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventService.class);

    public static void enqueueIntent(Context context, Intent intent, int jobId) {
        // The job id is offset by 1 so that, from the same base id, it does not collide with
        // EventJobService, which uses base + 2.
        JobIntentService.enqueueWork(context, EventService.class, jobId + 1, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        String action = intent.getAction();
        // An intent with no action is dropped without any work or log. An action that matches no
        // case also falls through the switch and does nothing.
        if (action != null) {
            try {
                switch (action) {
                    case "com.dalrera.android.services.core.session.event.add": {
                        Event event = intent.getParcelableExtra("ss_bkp_evt");
                        // When the enqueuing code set no timestamp extra, the time the work is
                        // handled is used instead.
                        long eventTimeStamp = intent.getLongExtra("ss_bkl_evt_ts", System.currentTimeMillis());
                        // A missing or unreadable event extra skips the call, so the session
                        // manager never receives a null event.
                        if (event != null) {
                            ServiceHub.getInstance().getSessionManager().addEvent(event, eventTimeStamp);
                        }
                    }
                    break;
                    case "com.dalrera.android.services.core.session.start": {
                        Trigger trigger = intent.getParcelableExtra("ss_bks_st");
                        // When the restart extra is absent, it defaults to false.
                        boolean restart = intent.getBooleanExtra("ss_bkb_f", false);

                        if (trigger != null) {
                            // The session start time is taken when the work is handled, not when
                            // it was enqueued.
                            ServiceHub.getInstance().getSessionManager().startSession(trigger, restart, System.currentTimeMillis());
                        }
                    }
                    break;
                    case "com.dalrera.android.services.core.session.close": {
                        ServiceHub.getInstance().getSessionManager().closeSession();
                    }
                    break;
                    case "com.dalrera.android.services.core.session.upload": {
                        ServiceHub.getInstance().getSessionManager().upload();
                    }
                    break;
                    case "com.dalrera.android.services.core.session.upload.realtime": {
                        ServiceHub.getInstance().getSessionManager().uploadRealtime();
                    }
                    break;
                    // This is the last case, so no break is needed.
                    case "com.dalrera.android.services.core.session.clean": {
                        ServiceHub.getInstance().getSessionManager().cleanSession();
                    }
                }
            } catch (Throwable e) {
                // Any failure, including errors, is logged with its action and then swallowed, so
                // the work item still completes and other queued items keep running.
                LOGGER.error("Session action failed: " + action, e);
            }
        }
    }
}
