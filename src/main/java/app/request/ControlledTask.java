/*
 * Base job that carries a listener, its call arguments and an optional session token. On
 * completion it sets the token's index (1 on success, 3 on error) and, while enabled, passes the
 * result or exception to the listener together with args. Subclasses put their outcome in result
 * and their open HTTP objects in connections, so cancel can close them.
 */
package app.request;

import app.account.Session;
import app.task.AbstractJob;

import com.welvelia.android.selfcare.data.controller.CallCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A task that notifies its listener and updates its handle's state when it completes.
 */
public abstract class ControlledTask extends AbstractJob {
    static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ControlledTask.class);
    protected Object result = null;
    protected Connections connections = new Connections();
    /**
     * Setting this to false mutes listener callbacks; the handle index is still updated.
     */
    protected boolean enabled = true;
    final protected CallCallback listener;
    protected Session.Token handle;
    protected final Object[] args;

    public ControlledTask(CallCallback listener, Object... args) {
        this(null, listener, args);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (null != handle) {
            handle.index = 3;
        }
        // Throwables that are not Exceptions, such as Errors, reach the listener as null.
        Exception ex = (e instanceof Exception) ? (Exception) e : null;
        if (null != listener && enabled) {
            listener.onError(ex, args);
        }
    }

    @Override
    public void cancel() {
        // Closes output, then input, then disconnects, each in its own try so that one failure
        // does not stop the rest.
        try {
            if (null != connections.output) connections.output.close();
        } catch (Exception ex) {
        }
        try {
            if (null != connections.input) connections.input.close();
        } catch (Exception ex) {
        }
        try {
            if (null != connections.connection) connections.connection.disconnect();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        if (null != handle) {
            handle.index = 1;
        }
        if (null != listener && enabled) {
            listener.onSuccess(result, args);
        }
    }

    public static class Connections {

        public HttpURLConnection connection;
        public InputStream input;
        public OutputStream output;

        @Override
        public String toString() {
            return null;
        }
    }

    public ControlledTask(Session.Token handle, CallCallback listener, Object... args) {
        // Every instance passes the same name to AbstractJob, whatever the subclass.
        super(ControlledTask.class.getSimpleName());
        this.listener = listener;
        this.args = args;
        this.handle = handle;
    }
}
