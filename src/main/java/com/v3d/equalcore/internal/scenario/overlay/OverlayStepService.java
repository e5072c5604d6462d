/*
 * Runs a web or video test step inside an overlay window while clients talk to it through a
 * Messenger. On bind, the intent extra SERVICE_KEY-BINDER picks the TestType and the matching
 * overlay view is added to the window manager; a later message with what 1 registers the sender's
 * replyTo and starts the step on that view, using msg.obj as the step config. The step executors
 * report back to this service as their StepListener, and each report is forwarded to every
 * registered client as message 200 (finish) or 300 (progress), the codes StepEventHandler decodes.
 * Message 2 unregisters a client, and destroying the service removes whichever overlay views were
 * added.
 */
package com.v3d.equalcore.internal.scenario.overlay;

import static android.graphics.PixelFormat.TRANSLUCENT;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.part.KpiPart;

import java.util.ArrayList;
import java.util.List;

import app.scenario2.AbstractTestConfig;
import app.scenario2.VideoTestStep;
import app.scenario2.WebTestStep;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.WebStepExecutor;
import app.monitor.VideoStepExecutor;

import youtube.YouTubePlayerView;

import measurement.TestType;

import logging.Log2;

public class OverlayStepService extends Service implements StepEventHandler.StepListener {

    private static final String LOG_TAG = "OVERLAY-SERVICE";

    /**
     * This class allow us to handle incoming messages from binder
     *
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The view used here was created in onBind for the same service type; each
                // register message adds the messenger again and starts another step, so a client
                // that registers twice gets every report twice.
                case 1: // register client
                    messengers.add(msg.replyTo);
                    if (service != null) {
                        switch (service) {
                            case VIDEO_STREAMING:
                                startVideoStep((AbstractTestConfig) msg.obj);
                                break;
                            case WEB:
                                startWebStep((AbstractTestConfig) msg.obj);
                                break;
                            default:
                                Log2.warning(LOG_TAG, "Service: " + service + " is not available for overlay service, can't be start");
                        }
                    }
                    break;
                case 2: // remove client
                    // ArrayList.remove drops only the first matching messenger.
                    messengers.remove(msg.replyTo);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Raw list of client Messengers in registration order; every onProgress and onFinish call
     * sends one message to each.
     */
    private List messengers = new ArrayList();
    private final StepEventHandler.StepListener listener = this;
    private final Messenger messenger = new Messenger(new IncomingHandler());
    private YouTubePlayerView playerView;
    /**
     * Set only from the bind intent; while it is null no overlay is added and register messages
     * start nothing.
     */
    private TestType service;
    private WebView webView;
    private WindowManager windowManager;
    private Point screenSize = new Point();

    private void addWebOverlay() {
        int buildVersion = Build.VERSION.SDK_INT;
        // Full-screen overlay that cannot take focus, so key input keeps going to the window
        // underneath; the page view itself starts invisible.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(MATCH_PARENT, MATCH_PARENT, TYPE_APPLICATION_OVERLAY
                , FLAG_NOT_FOCUSABLE, TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        // From Android P on, WebView will not share one data directory between processes, so a
        // suffix made from this process id keeps this one apart; the call throws
        // IllegalStateException once WebView has already been used in this process, which is
        // logged and ignored.
        if (buildVersion >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(String.valueOf(android.os.Process.myPid()));
            } catch (IllegalStateException e) {
                Log2.verbose(LOG_TAG, "Can't set data directory suffix: WebView already initialized");
            }
        }
        webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        webView.setVisibility(View.INVISIBLE);

        windowManager.addView(webView, params);
    }

    private void addVideoOverlay() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, TYPE_APPLICATION_OVERLAY
                , FLAG_NOT_FOCUSABLE, TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 10;
        // Shrinks the video overlay to 1 by 1 pixels at x 0, y 10, overriding WRAP_CONTENT, so the
        // player is attached to a window yet barely visible.
        params.width = 1;
        params.height = 1;

        playerView = new YouTubePlayerView(this);
        playerView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        JSONObject playerVars = new JSONObject();
        try {
            playerVars.put("controls", 0);
            playerVars.put("playsinline", 0);
            playerVars.put("autohide", 1);
            playerVars.put("showinfo", 0);
            playerVars.put("modestbranding", 1);
            playerVars.put("rel", 0);
            playerVars.put("enablejsapi", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        windowManager.addView(playerView, params);

    }

    private void startWebStep(AbstractTestConfig obj) {
        if (obj instanceof WebTestStep) {
            WebTestStep config = (WebTestStep) obj;
            // Configs that are not WebTestStep are ignored without a log; the executor reports
            // back through listener, which is this service.
            new WebStepExecutor(webView, config, listener).start();
        }
    }

    private void startVideoStep(AbstractTestConfig testConfig)
    {
        // Also requires that onBind created the player view, so a video config sent to a web-bound
        // service does nothing.
        if (testConfig instanceof VideoTestStep && playerView != null) {
            VideoTestStep config = (VideoTestStep) testConfig;
            VideoStepExecutor executor = new VideoStepExecutor(this.playerView,
                    config, this.listener);
            executor.start(true);
        }
    }

    private void updateScreenSize()
    {
        windowManager.getDefaultDisplay().getSize(screenSize);
    }

    @Override
    public void onProgress(int currentProgress, int progressToAdd, EQRawDataBase rawData) {
        Log2.info(LOG_TAG, "onProgressStep [Progress = " + currentProgress + ", step Progress = " + progressToAdd + "] / (" + messengers + ")");
        for (Object forward : messengers) {
            // what 300 with arg1 = currentProgress and arg2 = progressToAdd is the layout
            // StepEventHandler.dispatchToListener unpacks.
            Message message = Message.obtain(null, 300, currentProgress, progressToAdd, rawData);
            try {
                ((Messenger) forward).send(message);
            } catch (RemoteException e) {
                // A failed send to one client is logged and the loop goes on to the rest.
                Log2.error(LOG_TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onFinish(KpiPart kpi) {
        Log2.info(LOG_TAG, "onFinish("+kpi+") / ("+messengers+")");
        for(Object forward : messengers)
        {
            // what 200 with the KpiPart as obj is the finish code StepEventHandler decodes.
            Message message = Message.obtain(null, 200, kpi);
            try {
                ((Messenger)forward).send(message);
            } catch (RemoteException e) {
                Log2.error(LOG_TAG, e.getMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if(bundle != null)
        {
            // The extra is cast to TestType, so binding with any other type under this key throws
            // ClassCastException.
            service = (TestType) bundle.get("SERVICE_KEY-BINDER");
        }
        Log2.verbose(LOG_TAG, "Service: " + service);

        // Fetched before either overlay is added, since both add methods and onDestroy use it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        updateScreenSize();

        if(service != null) {
            switch (service) {
                case VIDEO_STREAMING:
                    addVideoOverlay();
                    break;
                case WEB:
                    addWebOverlay();
                    break;
                default:
                    Log2.warning(LOG_TAG, "Service: " + service + " is not available for overlay service");
                    break;
            }
        }

        // All clients share this one Messenger; replies go to each client's own replyTo.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only views that onBind actually created are removed.
        if(webView != null) {
            windowManager.removeView(webView);
        }
        if(playerView != null) {
            windowManager.removeView(playerView);
        }
    }
}
