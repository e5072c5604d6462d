package app.monitor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.scenario2.WebTestStep;
import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQWebRawData;
import com.v3d.equalcore.internal.scenario.overlay.StepEventHandler;
import logging.Log2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class manage web step execution event and KPI capture according to a WebTestStep.
 * For handling the WebView many default listener has been override
 *
 * @see WebTestStep
 */
public class WebStepExecutor {

    /**
     * Log tag shared by every message this executor writes.
     */
    private static final String TAG = "V3D-EQ-WEB-SCENARIO";

    //KPI
    private final EQDorriRioPart kpiPart;

    /**
     * The step being run; its URL and its timeout in seconds drive the whole run.
     */
    private WebTestStep scenarioConfig;
    private final SessionMetrics pageMetrics;

    //ends the step when no new page starts within the delay
    private Timer delayTimer;

    private Timer timeoutTimer;
    private DorriRioListener resultCallback;
    /**
     * Stays -1 unless an error callback for the current URL records a WebView, SSL or HTTP status
     * code.
     */
    private int errorCode = -1;
    /**
     * The value "\\N" means no detail was given; endLoading checks for it to choose the
     * termination text.
     */
    private String detail = "\\N";
    private boolean pageFinished = false;
    /**
     * Time of the last page event, used as the session end. -1 means a page has started and not
     * yet finished.
     */
    private long startTime = -1;

    /**
     * The URL being measured. It is normalised by toBaseUrl so that error callbacks can match it
     * by string equality.
     */
    private String currentUrl = null;
    private boolean pageLoading = false;
    /**
     * Makes sure endLoading builds and delivers the KPI only once, whichever of the timer or
     * callback threads gets there first.
     */
    private AtomicBoolean finalized = new AtomicBoolean(false);


    private boolean timedOut = false;

    private int serverRedirects = 0;
    private int clientRedirects = 0;
    private final WebView webView;
    private StepEventHandler.StepListener overlayListener;

    //region Initialization
    public WebStepExecutor(WebView view, WebTestStep scenario, DorriRioListener callback) {
        if (view == null || scenario == null) throw new IllegalArgumentException("Parameters can't be null");
        webView = view;
        kpiPart = new EQDorriRioPart();
        scenarioConfig = scenario;
        resultCallback = callback;

        pageMetrics = new SessionMetrics();

        configureSettings(view);
        bindClients(view,this);
    }

    /**
     * Reports results to an overlay listener. The DorriRioListener stays null.
     */
    public WebStepExecutor(WebView view, WebTestStep scenario, StepEventHandler.StepListener listener) {
        if (view == null || scenario == null) throw new IllegalArgumentException("Parameters can't be null");
        webView = view;
        kpiPart = new EQDorriRioPart();
        scenarioConfig = scenario;
        overlayListener = listener;

        pageMetrics = new SessionMetrics();

        configureSettings(view);
        bindClients(view,this);
    }

    //Here we setup the webview for optimal usage
    private void configureSettings(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // No cache, so each run fetches every resource from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setGeolocationEnabled(false);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // The view is neither clickable nor enabled, so only the scenario drives navigation.
        webView.setClickable(false);
        webView.setEnabled(false);
    }

    private void bindClients(WebView view,WebStepExecutor executor) {
        WebViewClient client = new WebViewClient(){
            public void onLoadResource(WebView view, String url) {
                executor.handleLoadResource(view,url);
            }

            public void onPageFinished(WebView view, String url) {
                executor.handlePageFinished(view,url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                executor.handlePageStarted(view,url,favicon);
            }


            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                executor.handleReceivedError(view,errorCode,description,failingUrl);
            }

            public void onReceivedHttpError(WebView view, WebResourceRequest resourceRequest, WebResourceResponse errorResponse) {
                executor.handleReceivedHttpError(view,resourceRequest,errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                executor.handleReceivedSslError(view,handler,error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return executor.onShouldOverrideUrl(view,url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                executor.onResourceError(view,request,error);
            }
        };

        view.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient(){
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                executor.onGeolocationPrompt(origin,callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return executor.handleJsAlert(view,url,message,result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return executor.handleJsBeforeUnload(view,url,message,result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return executor.handleJsConfirm(view,url,message,result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return executor.handleJsPrompt(view,url,message,defaultValue,result);
            }


            public void onProgressChanged(WebView view, int newProgress) {
                executor.handleProgressChanged(view,newProgress);
            }
        };
        view.setWebChromeClient(chromeClient);
    }
    //endregion

    //region Timer


    /**
     * We start two timer
     * One that check if the loading end
     * The second is a timeout
     * This method create the timer that check loading end
     *
     */
    private void scheduleLoadCheck() {

        // This time becomes the session end if no new page starts within the 4000 ms delay.
        startTime = System.currentTimeMillis();
        cancelDelayTimer();
        final Timer timer = new Timer("TIMER_WebStepExecutor_StartDelta_" + System.currentTimeMillis());
        delayTimer = timer;
        TimerTask timerTask = new TimerTask() {
            // Runs on the timer thread. endId 1 means the page finished normally.
            public void run() {
                endLoading(1);
                timer.cancel();
                if (delayTimer == timer) delayTimer = null;
            }
        };
        // If onPageStarted cancels this within 4000 ms, the redirect is measured as part of the
        // same step.
        timer.schedule(timerTask, 4000);
    }

    /**
     * This method create the timeout timer that terminate the step with the termination id 4
     * when the page is still loading
     */
    private void scheduleTimeout() {

        timeoutTimer = new Timer("TIMER_WebStepExecutor_StartTimeout_" + System.currentTimeMillis());
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // If no page is loading, only this flag is set. The next onPageFinished or
                // shouldOverrideUrlLoading then ends the step with endId 4.
                timedOut = true;
                if (startTime == -1) startTime = System.currentTimeMillis();
                Log2.verbose(TAG, "Time out stop loading at : " + startTime);
                if(pageLoading){
                    stopPageLoad();
                    endLoading(4);
                }
            }
        };
        // The timeout is in seconds, so 30 gives 30000 ms.
        timeoutTimer.schedule(timerTask, scenarioConfig.getTimeout() * 1000);
    }

    private void cancelDelayTimer(){
        if(delayTimer != null){
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    private void cancelTimeoutTimer(){
        if(timeoutTimer != null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
    //endregion

    private String toBaseUrl(String url){
        try {
            URL tmpUrl = new URL(url);
            String port = (tmpUrl.getPort() != -1) ? ":" + tmpUrl.getPort() : "";
            String getFile = "".equals(tmpUrl.getFile()) ? "/" : tmpUrl.getFile();
            return tmpUrl.getProtocol() + "://" + tmpUrl.getHost() + port + getFile;
        } catch (MalformedURLException e) {
            Log2.warning(TAG, e.getMessage());
            return "http://" + url;
        }
    }

    /**
     * Evaluates a navigation timing script in the page and logs its result
     *
     */
    private void evaluateNavigationScript() {

        String script;
        // currentUrl is read here, before endLoading clears it.
        String transformUrl = "\"" + currentUrl + "\"";

        script =
                "(function() {" +
                    "    var previousNavigationStart = %%START%%;" +
                    "    var currentPage = %%CURRENT%%;" +
                    "    return {" +
                    "        currentPage: currentPage," +
                    "        previousNavigationStart: previousNavigationStart," +
                    "        location: window.location," +
                    "        navigationStart: window.performance.timing.navigationStart," +
                    "        domContentLoadedEventEnd: window.performance.timing.domContentLoadedEventEnd" +
                    "    }" +
                    "})();";

        script = script.replace("%%START%%",Long.toString(System.currentTimeMillis()));
        script = script.replace("%%CURRENT%%",transformUrl);

        final String finalScript = script;

        // evaluateJavascript must be called on the WebView's thread, and this method is reached
        // from timer threads too.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try{
                    getWebView(WebStepExecutor.this).evaluateJavascript(finalScript, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            // The result is only logged and does not feed into the KPI.
                            logResult((String)value);
                        }
                        public void logResult(String result){
                            Log2.verbose(TAG,"JS return: "+result);
                        }
                    });
                } catch (Exception e) {
                    Log2.warning(TAG,"Error executing JS ("+e+")");
                }
            }
        });
    }

    /**
     * Callback when we end the loading of one web page
     * This handler is protected by an atomic boolean to allow a launch once
     *
     *
     * @param endId ID that specify why we end the loading (TERMINATED SUCCESSFULLY, TIMEOUT, ERROR, ABORTED etc)
     */
    private void endLoading(int endId) {
        Log2.verbose(TAG, "end loading web page (Termination ID: "+endId+", duration time: " +
                (startTime - pageMetrics.getSessionStart()) + " ms, WebView size: " +
                webView.getHeight()+"/"+webView.getWidth()
                +")");
        // Later calls, for example a timer firing after an error, only log.
        if(finalized.compareAndSet(false,true)){
            // Must run before currentUrl is set to null below.
            evaluateNavigationScript();
            cancelDelayTimer();
            cancelTimeoutTimer();
            currentUrl = null;
            //build the KPI
            pageMetrics.setSessionEnd(startTime);
            pageMetrics.markEnd();
            attachDeviceInfo();

            // The timeout is converted from seconds to ms as a long. For example, 30 gives 30000.
            long timeout = 1000 * scenarioConfig.getTimeout();
            if (endId == 4) {
                /* session/transfer time is set to timeout limit. */
                pageMetrics.fillKpi(kpiPart, timeout);
            } else {
                pageMetrics.fillKpi(kpiPart);
            }
            // update session/transfer time if above timeout limit
            // Checking time out. if time out is reach we will change the status to TIMEOUT
            if (kpiPart.getSessionTime() >= timeout) {
                kpiPart.setSessionTime(timeout);
                endId = 4;
            }
            kpiPart.setEndId(endId);

            //the termination code carries the abort reason or the detail with the error info
            Log2.warning(TAG, "test ended, abort details ? : " + detail);

            if(endId == 5){
                    //this is a scenario abort
                    //so we pass the given reason + info
                    String info = "Reason : " + detail + " Error : " + errorCode + " Receive page finished : " + pageFinished + " Redirect server:" + serverRedirects + " Redirect client:" + clientRedirects;
                    kpiPart.setTerminationCode(info);
            }else{
                if("\\N".equals(detail)){
                    kpiPart.setTerminationCode("Error : " + errorCode + " Receive page finished : " + pageFinished + " Redirect server:" + serverRedirects + " Redirect client:" + clientRedirects);
                }else{
                    kpiPart.setTerminationCode("Detail : " + detail +  " Error : " + errorCode + " Receive page finished : " + pageFinished + " Redirect server:" + serverRedirects + " Redirect client:" + clientRedirects);
                }

            }

            // startTime was set by whichever event ended the step, and it is also used as the
            // session end above.
            kpiPart.setEndTimestamp(startTime);

            // Both listeners are notified if both are set.
            if(overlayListener != null){
                overlayListener.onFinish(kpiPart);
            }

            if(resultCallback != null){
                resultCallback.onKpiPart(kpiPart);
            }


        }else{
            Log2.info(TAG,"Already finalize kpi");
        }

    }


    /**
     * We fill the metrics with the content size read for the WebView context
     */
    private void attachDeviceInfo() {
        WebViewCacheSize webCacheSize = new WebViewCacheSize(webView.getContext());
        pageMetrics.setContentSize(webCacheSize.getContentLength());
    }

    /**
     * Ends the step in error, or in timeout if the timeout was already reached
     *
     * @param errorCode the error code reported by the WebView
     */
    private void failWithError(int errorCode){
        startTime = System.currentTimeMillis();
        this.errorCode = errorCode;
        stopPageLoad();

        int endId;
        if(timedOut) endId = 4;
        else endId = 3;
        endLoading(endId);
    }


    //region Callbacks
    public boolean handleJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Confirming lets the page unload without a dialog blocking navigation.
        result.confirm();
        return true;
    }


    /*--- WebViewClient --------------------------------------------------*/
    public boolean onShouldOverrideUrl(WebView view, String url) {
        Log2.verbose(TAG, "WebViewClient/shouldOverrideUrlLoading: " + view.getOriginalUrl() + ", url: " + url);

        // A URL change while a page is still loading counts as a server redirect. Otherwise it
        // counts as a client redirect.
        if (pageLoading) serverRedirects++;
        else clientRedirects++;
        currentUrl = url;

        // After the timeout, further navigation is blocked by returning true, and the step ends.
        if (timedOut) endLoading(4);
        return timedOut;
    }


    /*--- WebChromeClient ------------------------------------------------*/


    public boolean handleJsConfirm(WebView view, String url, String message, JsResult result) {
        // Alerts, confirms and prompts are cancelled and marked as handled, so no dialog is ever
        // shown.
        result.cancel();
        return true;
    }


    //endregion

    //region Utilities

    /**
     * call this method to load the web scenario
     */
    public void start() {
        currentUrl = toBaseUrl(scenarioConfig.getUrl());
        webView.loadUrl("about:blank");
        kpiPart.setHttpUrl(scenarioConfig.getUrl());
        kpiPart.setTimeout(scenarioConfig.getTimeout());
        if(resultCallback != null){
            // Progress 0 is reported with the normalised URL before any load happens.
            resultCallback.onRawData(0,new EQWebRawData(currentUrl));
        }
        if(overlayListener != null){
            overlayListener.onProgress(0,0,new EQWebRawData(currentUrl));
        }
    }

    /**
     * Stop the loading of the page
     *
     */
    public void stopPageLoad() {
        // Posted because callers include timer threads, and WebView methods must run on its own
        // thread.
        webView.post(new Runnable() {
            public void run() {
                WebStepExecutor.getWebView(WebStepExecutor.this).stopLoading();
            }
        });
    }


    /**
     * Stops the loading and computes the current kpi
     * with the abort termination code
     *
     * @param reason detail given about the abort
     *
     */
    public void abortWithReason(String reason){
        // endId 5 makes the termination code carry this reason.
        detail = reason;
        startTime = System.currentTimeMillis();
        stopPageLoad();
        endLoading(5);
    }


    //endregion

    //region Getter Setter

    private static WebView getWebView(WebStepExecutor webStepExecutor) {
        return webStepExecutor.webView;
    }
    //endregion

    public void handleProgressChanged(WebView view, int newProgress) {
        Log2.verbose(TAG, "WebChromeClient/onProgressChanged: " + view.getOriginalUrl() + ", progress: " + newProgress);
        // Progress from the initial about:blank page is not part of the measurement.
        if("about:blank".equalsIgnoreCase(view.getUrl())) return;

        // Every progress update pushes the session end forward.
        pageMetrics.markEnd();
    }

    public void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log2.verbose(TAG, "WebViewClient/onReceivedError: " + view.getOriginalUrl() + ", errorCode: "
                + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);


        //here we got an error related to the current url
        if(failingUrl != null && failingUrl.equals(currentUrl)){
            failWithError(errorCode);
        }else{
            pageMetrics.incrementErrorCount();
        }
    }


    public void handleReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log2.verbose(TAG, "WebViewClient/onReceivedSslError: url=" + error.getUrl()  + ", originalUrl=" + view.getOriginalUrl() + ", handler: " + handler + ", error: " + error.getPrimaryError());

        // Any SSL error ends the step, using the primary error as its error code.
        failWithError(error.getPrimaryError());
    }

    public void onResourceError(WebView view, WebResourceRequest resourceRequest, WebResourceError error) {
        Log2.verbose(TAG, "WebViewClient/onReceivedError: " + view.getOriginalUrl() + ", resourceRequest: " + resourceRequest.getUrl() + ", error: " + error.toString());

        if(resourceRequest.getUrl() != null && resourceRequest.getUrl().toString().equals(currentUrl)){
            //the current url itself failed, so we stop directly the test and not wait for the page finish
            failWithError(error.getErrorCode());
        }else{
            pageMetrics.incrementErrorCount();
        }
    }

    //here we handle the http error responses
    public void handleReceivedHttpError(WebView view, WebResourceRequest resourceRequest, WebResourceResponse errorResponse) {
        Log2.verbose(TAG, "WebViewClient/onReceivedHttpError: " + view.getOriginalUrl() + ", request: "
                + resourceRequest.getMethod() + ", URL: " + resourceRequest.getUrl() + ", errorResponse: " + errorResponse.getStatusCode());

        // An HTTP error on the measured URL ends the step with endId 1, not 3. The status code is
        // kept in errorCode.
        if(resourceRequest.getUrl() != null && resourceRequest.getUrl().toString().equals(currentUrl)){
            startTime = System.currentTimeMillis();
            errorCode = errorResponse.getStatusCode();
            stopPageLoad();
            endLoading(1);
        }else{
            pageMetrics.incrementErrorCount();
        }
    }

    public void handleLoadResource(WebView view, String url) {
        Log2.verbose(TAG, "WebViewClient/onLoadResource: " + view.getOriginalUrl() + ", url: " + url);
        // Resources count only while the view's original URL is the measured one.
        if(currentUrl != null && currentUrl.equals(view.getOriginalUrl())){
            pageMetrics.markEnd();
            pageMetrics.addElement(url);
        }
    }

    /**
     *  we get the time of the page starting
     *  and cancel the pending load check
     *
     */
    public void handlePageStarted(WebView view, String url, Bitmap favicon) {
        Log2.verbose(TAG, "WebViewClient/onPageStarted: " + view.getOriginalUrl() + ", url: " + url);
        // This also covers redirects. The pending 4000 ms load check is cancelled, and the step
        // waits for this page to finish.
        pageLoading = true;
        // Only the first real page sets currentUrl. It is normally already set by start().
        if (currentUrl == null && !url.equals("about:blank")) currentUrl = url;
        startTime = -1;
        cancelDelayTimer();
    }


    public void onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Geolocation is always denied, and the answer is not remembered.
        boolean allow = false;
        boolean remember = false;
        callback.invoke(origin, allow, remember);
    }

    public boolean handleJsAlert(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }

    public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
    }

    /**
     *we here handle the page finished
     *
     */
    public void handlePageFinished(WebView view, String url) {
        long time = System.currentTimeMillis();
        Log2.verbose(TAG, "WebViewClient/onPageFinished: " + view.getOriginalUrl() + ", url: " + url + ", timestamp: " + time);
        // The end of the blank page marks the session start. The timeout counts from here, not
        // from start().
        if (url.equals("about:blank")) {
            pageMetrics.markStart();

            pageMetrics.setSessionStart(time);

            scheduleTimeout();

            //load the current url
            webView.loadUrl(currentUrl);
            return;
        }
        pageLoading = false;
        // The timeout fired while nothing was loading, so the step ends here.
        if (timedOut) {
            endLoading(4);
            return;
        }

        //here the page is finished....
        //we can wait for the delta time that permit to check if a redirection occur
        pageFinished = true;

        pageMetrics.markEnd();

        //here we try to wait with the schedule load page the page end if an onPageFinish occur
        scheduleLoadCheck();
    }
}
