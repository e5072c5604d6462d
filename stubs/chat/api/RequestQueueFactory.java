package api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Stand-in for the chat SDK's request queue factory: a started Volley
 * queue (HttpURLConnection, a disk cache in the app's cache folder) that tells the listener of
 * every request it has finished.
 */
public final class RequestQueueFactory {
    private RequestQueueFactory() {
    }

    public interface RequestFinishedListener {
        void onFinished(Request request);
    }

    public static RequestQueue create(Context context, final RequestFinishedListener listener) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                listener.onFinished(request);
            }
        });
        return queue;
    }
}
