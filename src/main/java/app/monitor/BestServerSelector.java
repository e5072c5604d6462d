/*
 * Picks a server for the caller and reports it through a ServerListener. With exactly one server,
 * startSelection answers at once. Otherwise selectBest resolves the hosts through DnsResolver,
 * turns each (URL, address) pair into a check URL, and hands the list to ParallelServerProbe with
 * the looper and this object as callback. The probe then calls onUploadComplete, which stores the
 * winner in BestServerStore and notifies the listener, or onError, which reports failure. Every
 * path reports to the shared listener field, so startSelection must run before any probe callback
 * arrives.
 */
package app.monitor;

import logging.Log2;
import android.net.Uri;
import android.os.Looper;

import androidx.core.util.Pair;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class BestServerSelector implements UploadCallback {

    private static final String TAG = "V3D-BEST-SERVER";
    /**
     * Placeholder that ignores every callback, so the listener field is never null even before
     * startSelection assigns one.
     */
    private static final ServerListener NO_OP_LISTENER = new ServerListener() {
        @Override
        public void onServerSelected(String url, long time) {

        }

        @Override
        public void onSelectionFailed(int errorCode, String errorMessage) {

        }
    };
    private final BestServerStore httpConnector;
    private final ServerList serverList;
    private final DnsResolver dnsResolver;
    private final ParallelServerProbe selector;
    private final ProbeConfig config;
    private final Looper looper;
    private ServerListener listener = NO_OP_LISTENER;

    public BestServerSelector(BestServerStore httpConnector, ServerList serverList, DnsResolver dnsResolver, ParallelServerProbe selector, ProbeConfig config, Looper looper) {
        this.httpConnector = httpConnector;
        this.serverList = serverList;
        this.dnsResolver = dnsResolver;
        this.selector = selector;
        this.config = config;
        this.looper = looper;
    }

    /**
     * Results arrive later through onUploadComplete or onError, not as a return value; with no
     * resolved pairs the empty list is reused as is instead of going through resolveAddresses.
     */
    private void selectBest(final ArrayList inputs, SelectionParams request) {
        ArrayList pairs = this.dnsResolver.resolve(inputs);
        ArrayList probes = pairs.size() > 0 ? this.resolveAddresses(pairs, request) : pairs;
        // An empty resolution or check URL list fails with code 4 and skips probing.
        if (probes.size() > 0) {
            this.selector.start(probes, this.looper, this);

        } else {
            this.listener.onSelectionFailed(4, "DNS resolution failed");
        }
    }

    /**
     * The stored value keeps the configured port, while the listener gets scheme and host only; if
     * that rebuild throws, the probe's own URL is passed on instead.
     */
    @Override
    public void onUploadComplete(URL url, long time) {
        Log2.verbose(TAG, "onSocketSetupSuccess()");
        Uri bestServerUrl = this.buildUri(url);
        this.httpConnector.saveBestServer(bestServerUrl.toString());

        try {
            URL hostUrl = new URL(bestServerUrl.getScheme(), bestServerUrl.getHost(), "");
            this.listener.onServerSelected(hostUrl.toExternalForm(), time);
        } catch (MalformedURLException e) {
            this.listener.onServerSelected(url.toExternalForm(), time);
        }
    }

    /**
     * Keeps only the protocol and host of the URL and forces the port from ProbeConfig, dropping
     * any path or query; for example scheme https, host h and config port 8443 give a Uri with
     * authority h:8443.
     */
    Uri buildUri(URL uri) {

        Uri.Builder builder = new Uri.Builder();

        builder.scheme(uri.getProtocol())
                .encodedAuthority(uri.getHost() + ":" + this.config.getPort());

        return builder.build();
    }

    /**
     * Each pair's check URL comes from one MscoreUrlBuilder configured from params and keeps the
     * pair's InetAddress. A pair is dropped when its check URL is null, or when it is malformed,
     * which also logs a warning. The result can therefore be shorter than the input, or empty.
     */
    ArrayList resolveAddresses(ArrayList addresses, SelectionParams params) {

        ArrayList finalAddresses = new ArrayList();

        MscoreUrlBuilder builder = new MscoreUrlBuilder(
                params.getHost(),
                params.getTimeout(),
                this.config,
                params.getNetworkType(),
                params.getLimit(),
                params.getOperator());

        for (Object element : addresses) {
            Pair addressPair = (Pair) element;
            try {
                Uri uri = builder.buildCheckUrl((URL) addressPair.first);
                if (uri != null) {
                    finalAddresses.add(new Pair(new URL(uri.toString()), (InetAddress) addressPair.second));
                }
            } catch (MalformedURLException e) {
                Log2.warning(TAG, e.getMessage());
            }
        }

        return finalAddresses;
    }

    /**
     * The listener is replaced first, so later probe callbacks report to this caller.
     */
    public void startSelection(ServerListener listener, SelectionParams params) {

        Log2.verbose(TAG, "startServerSelection()");
        this.listener = listener;
        ArrayList servers = this.serverList.getServers();

        // A single server needs no DNS or probing: it is reported at once with time -1, as scheme
        // and host without the configured port. Every other count, zero included, goes through
        // selectBest.
        if (servers.size() == 1) {

            URL server = (URL) servers.get(0);
            Uri uri = this.buildUri(server);

            try {
                URL hostUrl = new URL(uri.getScheme(), uri.getHost(), "");
                listener.onServerSelected(hostUrl.toExternalForm(), -1L);
            } catch (MalformedURLException e) {
                listener.onServerSelected(((URL)servers.get(0)).toExternalForm(), -1L);
            }
        } else {

            selectBest(servers, params);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log2.warning(TAG, "All socket failed to perform HTTP Setup");
        this.listener.onSelectionFailed(errorCode, errorMessage);
    }
}
