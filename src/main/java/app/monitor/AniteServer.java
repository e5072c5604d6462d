package app.monitor;

import android.content.Context;
import android.os.Looper;

import app.privacy.AnonymousFilter;
import logging.Log2;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Accepts TCP connections on the thread that calls run and hands each one to an HttpClientHandler.
 * The handler stays in connections until it reports completion through onData.
 */
class AniteServer implements Runnable, DataCallback {

    private final ServerSocket serverSocket;
    private final Context context;
    private final ManagerRegistry handler;

    private final NetworkTaskConfig config;
    private final KpiProviderService listener;
    private final List sessions;
    private final AnonymousFilter sink;
    private final Looper looper;
    private final ServerCallback callback;

    /**
     * Only run sets this to true and only interrupt sets it to false. It is checked after accept
     * fails, to tell a requested stop from an error.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final ArrayList<HttpClientHandler> connections = new ArrayList<>();

    AniteServer(Context context, NetworkTaskConfig config, ManagerRegistry handler,
                KpiProviderService listener, AnonymousFilter sink, List sessions, Looper looper, ServerCallback callback) throws IOException {
        this.context = context;
        this.config = config;
        // A non-positive value leaves serverSocket null, and run then logs and returns without
        // serving.
        if (config.getTimeout() > 0) {
            this.serverSocket = new ServerSocket(config.getTimeout());
        } else {
            this.serverSocket = null;
        }
        this.handler = handler;
        this.listener = listener;
        this.sink = sink;
        this.sessions = sessions;
        this.looper = looper;
        this.callback = callback;
    }

    @Override
    public void onData(HttpClientHandler client) {
        //When the connection is completed just remove it from the connections list
        synchronized (connections) {
            connections.remove(client);
        }
    }

    public void interrupt() {
        Log2.info("ANITE-SERVER", "Server::Interrupt()");
        // The flag is cleared before the socket is closed, so the SocketException raised by the
        // blocked accept is logged as a normal stop.
        running.set(false);
        //This server socket is blocking so the accept won't return until we interrupt it from a different thread and close the socket
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            //Silently swallow the exception
        }
    }

    @Override
    public void run() {
        //Check if we failed to initialize the serverSocket on the constructor.
        if (serverSocket == null) {
            Log2.info("ANITE-SERVER", "Failed to init anite server");
            return;
        }
        Log2.info("ANITE-SERVER", "Server::TCP server is running on " + serverSocket.getLocalPort());
        running.set(true);

        try {
            //The purpose of this statement is to run the server as long as its running
            while (running.get()) {
                Socket s;
                //This is a blocking accept
                s = serverSocket.accept();
                //Spawn a new connection handler for the incoming session
                final HttpClientHandler client = new HttpClientHandler(context, handler, listener, sink, sessions, looper, s, config, this);
                //Add the connection to our set of connections
                synchronized (connections) {
                    connections.add(client);
                }
                //Invoke the client connection handler to handle the connection;
                client.handleConnection(s);
            }

        } catch (SocketException e) {
            if (!running.get()) {
                //if the running flag is false we've quit normally
                Log2.debug("ANITE-SERVER", "Server::stopped normally");
            } else {
                Log2.error("ANITE-SERVER", "Server::stopped abnormally " + e);
            }
            // The callback runs for both normal and abnormal stops. A runtime exception from the
            // loop skips it.
            callback.stop();
        } catch (IOException e) {
            Log2.error("ANITE-SERVER", "Server::Error " + e.getMessage());
            callback.stop();
        } finally {
            // Closing an already closed ServerSocket has no effect, so this is harmless after
            // interrupt.
            try {
                //Don't forget to make sure you close the server socket too
                serverSocket.close();
            } catch (IOException e) {
            }
        }
    }

}
