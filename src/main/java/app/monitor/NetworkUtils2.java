package app.monitor;

import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Locale;

import logging.Log2;

public abstract class NetworkUtils2 {

    /**
     * Retrieve port of URL or associated port of the default scheme.
     * @param url to process
     * @return port value.
     */
    public static int getPortOrDefault(URL url) {
        // ** Manage Port **
        int port = url.getPort();
        if(url.getProtocol().equalsIgnoreCase("https")){
            return (port == -1) ? 443 : port;
        }else{
            return (port == -1) ? 80 : port;
        }
    }
    /**
     * Open a socket on the target and wait the timeout to measure the time
     *
     * @param address    Address IP to use
     * @param timeoutSec Timeout to use : will return automatically after this timeout (values in sec)
     * @return Response time in ms
     * @throws IOException on socket connection failure
     */

    public static long pingSocket(InetAddress address, int port, int timeoutSec) throws IOException {
        // Manage user problems
        if (address == null) {
            throw new IOException("IP Address can't be null");
        }

        // ** Create socket **
        InetSocketAddress socketAddr;
        // Created before the try so that the finally block always closes it. An out-of-range port
        // makes InetSocketAddress throw IllegalArgumentException, which is not wrapped.
        Socket socket = new Socket();

        try {

            socketAddr = new InetSocketAddress(address, port);

            // ** Test now **
            long time = SystemClock.elapsedRealtime();
            // A timeoutSec of 0 gives a connect timeout of 0, which Socket.connect treats as no
            // timeout.
            socket.connect(socketAddr, timeoutSec * 1000);

            // elapsedRealtime is monotonic, so wall-clock changes do not affect the result.
            return SystemClock.elapsedRealtime() - time;

        } catch (SecurityException e) {
            throw new IOException(e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Log2.warning("ACME-EQ-HTTP-UTILS" ,"Exception throw when close the socket buffer (" + e + ")");
            }
        }
    }

    /**
     * Open a socket on the target and wait the timeout to measure the time
     *
     * @param url        URL to test
     * @param timeoutSec Timeout to use : will return automatically after this timeout (values in sec)
     * @return Response time in ms
     * @throws IOException on socket connection failure
     */
    public static long pingHost(URL url, int timeoutSec) throws IOException {
        Log2.info("ACME-EQ-HTTP-UTILS" ,"pingSocket : " + url);

        // ** Manage null port **
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();

        try{
            // Name resolution runs before pingSocket, so lookup time is excluded from the returned
            // value.
            return pingSocket(InetAddress.getByName(url.getHost()), port, timeoutSec);
        } catch (SecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Produces e.g. "com.acme.equalone/<version>(Linux; U; Android <release>; <locale>; <model>
     * Build/<id>)-[<identifier>]-<variant>". The model and build parts are omitted when empty.
     */
    public static String buildUserAgent(InformationSource infoSource){
        final StringBuilder buffer = new StringBuilder();
        buffer.append("com.acme.equalone");
        buffer.append('/');
        buffer.append(infoSource.getVersion());
        buffer.append("(Linux; U; Android ");
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("; ");
        buffer.append(Locale.getDefault().toString());
        final String model = Build.MODEL;
        if (model != null && model.length() > 0) {
            buffer.append("; ").append(model);
        }
        final String id = Build.ID;
        if (id != null && id.length() > 0) {
            buffer.append(" Build/").append(id);
        }
        buffer.append(")");
        buffer.append("-").append("[").append(infoSource.getIdentifier()).append("]");
        buffer.append("-").append(infoSource.getVariant());
        return buffer.toString();
    }

    public static URL rebuildUrlWithScheme(String protocol, URL url) throws MalformedURLException {
        return new URL(protocol+"://"+url.getHost()+url.getPath());
    }
}
