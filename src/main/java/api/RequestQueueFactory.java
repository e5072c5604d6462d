package api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the chat SDK's request queue factory, written from its callers: a started Volley
 * queue that tells the listener of every request it has finished.
 */
public final class RequestQueueFactory {
    private RequestQueueFactory() {
    }

    public interface RequestFinishedListener {
        void onFinished(Request request);
    }

    public static RequestQueue create(Context context, final RequestFinishedListener listener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                listener.onFinished(request);
            }
        });
        return queue;
    }
}
