/*
 * Keeps one WebSession per scenario identifier from the OcmManager and starts the active one on a
 * web or video view. getInformations rebuilds the session map from the manager's current
 * scenarios, and dispatch and dispatchToHandler look sessions up in that map, so until it has run
 * both throw RemoteException. Session starts are posted to the main looper, and the views are held
 * only weakly.
 */
package wrappers;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import agent.api.InformationList;

import app.monitor.Availability;
import app.monitor.OcmManager;
import app.monitor.ScriptEnvelope;

import measurement.TestType;

import services.ServiceProvider;
import services.VideoService;
import services.WebService;

import dorririo.WebSession;

import youtube.YouTubePlayerView;

public class WebViewController implements InformationList, Availability {
    /**
     * Insertion-ordered, so getInformations lists sessions and dispatch searches them in scenario
     * order.
     */
    private final LinkedHashMap handlers = new LinkedHashMap(4);

    private Handler mainHandler;
    private OcmManager source;
    private WeakReference webRef;
    private WeakReference videoRef;

    public WebViewController(OcmManager manager) {
        super();

        // Bound to the main looper so view work posted by dispatch runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        source = manager;
        webRef = new WeakReference(null);
        videoRef = new WeakReference(null);
    }

    static WeakReference getWebRef(WebViewController controller) {
        return controller.webRef;
    }

    static WeakReference getVideoRef(WebViewController controller) {
        return controller.videoRef;
    }

    private WebSession getOrCreateHandler(ScriptEnvelope envelope) {
        if(envelope == null) {
            return null;
        }

        WebSession handler = (WebSession)handlers.get(envelope.getIdentifier());
        // An envelope whose identifier is already mapped reuses that session and only updates it
        // with setKpi.
        if(handler == null) {
            handler = new WebSession(envelope, source);
            handlers.put(envelope.getIdentifier(), handler);
        } else {
            handler.setKpi(envelope);
        }

        return handler;
    }

    // method: getInformations
    @Override
    public List getInformations() {
        List envelopes = source.getScenarios();
        // Cleared first, so only the manager's current scenarios keep sessions and no session
        // survives from an earlier call.
        handlers.clear();

        Iterator iterator = envelopes.iterator();
        while(iterator.hasNext()) {
            ScriptEnvelope envelope = (ScriptEnvelope)iterator.next();
            getOrCreateHandler(envelope);
        }

        // A new list of the values, one per distinct identifier; null envelopes add nothing.
        return new ArrayList(handlers.values());
    }

    // method: isAvailable
    @Override
    public boolean isAvailable() {
        return true;
    }

    // method: dispatch
    public void dispatch(final TestType type, final ServiceProvider provider) throws RemoteException {
        WebSession sessionEntry = null;
        Iterator iterator = handlers.keySet().iterator();

        while(iterator.hasNext()) {
            // Keys are read as Integers, so scenario identifiers must be Integers for this cast to
            // hold.
            int kpiId = ((Integer)iterator.next()).intValue();
            if(handlers.get(kpiId) != null && ((WebSession)handlers.get(kpiId)).isActive()) {
                sessionEntry = (WebSession)handlers.get(kpiId);
                break;
            }
        }

        // With no active session the call fails before any view is checked.
        if(sessionEntry == null) {
            throw new RemoteException();
        }

        // Fails early, on the calling thread, if the view for this type is gone or the type is
        // neither VIDEO_STREAMING nor WEB.
        switch(type) {
            case VIDEO_STREAMING: {
                if(videoRef.get() == null) {
                    throw new RemoteException();
                }

                break;
            }
            case WEB: {
                if(webRef.get() == null) {
                    throw new RemoteException();
                }
                break;
            }
            default: {
                throw new RemoteException();
            }
        }

        final WebSession webSession = sessionEntry;

        // The posted task reads the view reference again when it runs and casts provider to
        // VideoService or WebService by type, so callers must pass the matching service.
        mainHandler.post(new Runnable() {
            public void run() {
                switch(type) {
                    case VIDEO_STREAMING: {
                        webSession.startScenario((YouTubePlayerView)videoRef.get(), (VideoService)provider);
                        break;
                    }
                    case WEB: {
                        webSession.start((WebView)webRef.get(), (WebService)provider);
                        break;
                    }
                }
            }
        });
    }

    // method: dispatchToHandler
    public boolean dispatchToHandler(int id, String data) throws RemoteException {
        // The int id is boxed to look up the session; an unknown id throws instead of returning
        // false.
        WebSession session = (WebSession)handlers.get(id);
        if(session == null) {
            throw new RemoteException();
        }

        return session.update(data);
    }
}
