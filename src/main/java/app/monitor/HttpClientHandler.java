/*
 * Serves one connection of a small local HTTP server. handleConnection reads lines until one
 * begins with "GET /" and turns its query string into a parameter map. It then asks
 * ScoringProviderFactory for a route built from those parameters and the collaborators passed in,
 * and the route later calls onResult on this handler. onResult writes a single HTTP response,
 * closes the socket and tells the DataCallback this handler is done; a spool request follows only
 * a 200 from a ShooterServer route. Failures while building or starting a route become a 500
 * response carrying the exception message.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

import app.privacy.AnonymousFilter;
import logging.Log2;
import speedtest3.ShooterServer;

class HttpClientHandler implements RouteResponseCallback {
    private LocalServerRoute currentRoute;
    private final List handlers;
    private final ManagerRegistry config;
    private final SpoolLogger eventTracker;
    private final Looper looper;
    private final NetworkTaskConfig taskConfig;
    private final KpiProviderService repository;
    /**
     * Given this handler once its connection has ended, on the no-request path and after every
     * response.
     */
    private final DataCallback handlerRegistry;
    private final AnonymousFilter listener;
    private final Socket socket;
    private final Context context;
    private final ScoringProviderFactory routerFactory;

    HttpClientHandler(Context context, ManagerRegistry managerRegistry, KpiProviderService dataProfile, AnonymousFilter processMonitor, List spoolerManager, Looper looper, Socket socket, NetworkTaskConfig fuzzyLocationProvider, DataCallback scheduler, SpoolLogger spoolLogger) {
        this.context=context;
        this.config = managerRegistry;
        this.repository = dataProfile;
        this.listener = processMonitor;
        this.handlers = spoolerManager;
        this.looper=looper;
        this.socket=socket;
        this.taskConfig =fuzzyLocationProvider;
        this.routerFactory =new ScoringProviderFactory();
        this.handlerRegistry=scheduler;
        this.eventTracker=spoolLogger;
    }

    /**
     * Content-Length is counted with the same default-charset getBytes that onResult uses to write
     * the response, so it matches the bytes sent: content "OK" gives Content-Length: 2.
     * Connection: close agrees with the socket being closed right after the write.
     */
    private String buildHttpResponse(int code, String content)
    {
        String line1="HTTP/1.1 " + code + " " + HttpStatusText.describeHttpStatus(code)+"\r\n";

        String headers="Content-Type: text/html\r\n"
                +"Connection: close\r\n"
                +"Access-Control-Allow-Origin: *\r\n"
                +"Pragma: no-cache\r\n"
                +"Cache-Control: no-cache, no-store, must-revalidate\r\n"
                +"Expires: 0\r\n"
                +"Content-Length: " + content.getBytes().length+"\r\n";

        String body="\r\n"+content;

        return line1+headers+body;
    }

    private String readRequestLine(InputStream inputStream) throws IOException
    {
        // The reader is left open because closing it would close the socket's input stream and,
        // with it, the socket.
        BufferedReader Bin=new BufferedReader(new InputStreamReader(inputStream));
        String inputLine;

        // Lines that do not start with "GET /" are skipped, so a POST request reads on to the end
        // of the stream and yields null.
        while(true) {
            inputLine=Bin.readLine();
            if (inputLine == null) {
                return null;
            }
            if (inputLine.startsWith("GET /")) {
                break;
            }
        }
        return inputLine;
    }

    private HashMap parseQueryParams(String requestLine)
    {
        HashMap parameterMap=new HashMap();
        if (requestLine.isEmpty()) {
            return parameterMap;
        }

        // For "GET /?a=1&b HTTP/1.1" the second part is "/?a=1&b", giving a=1 and b with an empty
        // value; a path such as "/x?a=1" does not start with "/?" and yields no parameters. For
        // "a=b=c" only "b" is kept as the value, and a repeated key keeps its last value.
        String[] parts=requestLine.split(" ");
        String queryString="";
        if (parts.length>=2) {
            String firstPart=parts[1];
            if (firstPart.startsWith("/?")) {
                queryString=firstPart.substring(2);
                String[] pairs=queryString.split("&");
                for (int i=0; i<pairs.length; i++) {
                    String[] pair=pairs[i].split("=");
                    parameterMap.put(pair[0], pair.length>1 ? pair[1] : "");
                }
            }
        }
        return parameterMap;
    }

    /**
     * expectedCode is written as the response body, whatever text the route put in it. The
     * response goes to the socket given to the constructor.
     */
    @Override
    public void onResult(LocalServerRoute requestHandler, int responseCode, String expectedCode) {
        Log2.info("V3D-EQ-MANAGER", "Response to client, " + socket.getInetAddress() + ":" + socket.getPort());
        try
        {
            OutputStream out=socket.getOutputStream();
            String response=buildHttpResponse(responseCode,expectedCode);
            out.write(response.getBytes());
            Log2.info("V3D-EQ-MANAGER", "Response sent: " + response);
        }
        catch (IOException eIOException)
        {
            Log2.warning("V3D-EQ-MANAGER", "Failed to answer to client, lost connection" + eIOException);
        }
        finally {
            // This cleanup runs even when the write failed: close the socket, release this
            // handler, and only then request a spool, after a successful ShooterServer route.
            try {
                socket.close();
            }
            catch (IOException eIOException) {
            }
            handlerRegistry.onData(this);
            if((responseCode == 200) && (requestHandler instanceof ShooterServer)) {
                eventTracker.requestSpool();
            }
        }
    }

    void handleConnection(Socket clientSocket) {
        String gsonString;
        try{
            gsonString=readRequestLine(clientSocket.getInputStream());
        }catch(IOException e){
            gsonString=null;
        }

        // When there is no GET line, or reading failed, the connection is closed without sending
        // any response.
        if(gsonString==null){
            Log2.info("V3D-EQ-MANAGER", "Missing method GET from request");
            try {
                clientSocket.close();
            }
            catch (IOException eIOException) {
            }
            handlerRegistry.onData(this);
            return;
        }

            HashMap paramsMap=parseQueryParams(gsonString);

            try {
                // The route is kept in currentRoute. Any exception from building or starting it is
                // answered with a 500 through an ErrorResultListener.
                currentRoute = routerFactory.createProvider(context, config, repository, listener, handlers, looper, taskConfig, paramsMap);
                currentRoute.onEvent(this);
            }catch (Exception e){
                onResult(new ErrorResultListener(), 500, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
            }

    }

    HttpClientHandler(Context context, ManagerRegistry managerRegistry, KpiProviderService gatewayRepository, AnonymousFilter processMonitor, List spoolerManager, Looper looper, Socket socket, NetworkTaskConfig fuzzyLocationProvider, DataCallback scheduler) {
        // Builds the spool logger from the registry's spooler manager.
        this(context, managerRegistry, gatewayRepository, processMonitor, spoolerManager, looper, socket, fuzzyLocationProvider, scheduler, new SpoolLogger(managerRegistry.getSpoolerManager()));
    }

}
