/*
 * Runs one HTTP transfer over a socket and turns its timings and outcome into an HTTP KPI part.
 * run() calls transfer(), which resolves the host, connects a plain or SSL socket, waits while
 * paused, then hands the request, body and response to the abstract methods. run() then calls
 * finishTest(), which adjusts the end code, logs the results and reports to the listener.
 * killSocket() can be called from another thread: it marks the task aborted and closes the socket
 * under socketLock, the same lock transfer() takes when it closes the socket. Timestamps left at
 * -1 mean a phase never happened and give 0 in the derived KPI durations.
 */
package transfer;

import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

import network.ParameterKey;

import http.HttpParameter;

import app.monitor.HttpTransferListener;
import app.monitor.TimeBudget;
import app.monitor.ThroughputUtils;
import app.monitor.KpiProviderService;

import logging.Log2;

/**
 * Generic implementation of a thread that obtains a volume of data through a
 * client-initiated HTTP connection.
 */
public abstract class HttpTransferTask implements Runnable {

  private static final String TAG = "V3D-EQ-SCENARIO";

  public enum TestState {
    IDLE,
    CONNECTING,
    CONNECTED,
    WAITING,
    TRANSFERING,
    TRANSFERED,
    FINISHED,
    ABORTED,
    FAILED,
  }

  /**
   * Connect timeout in milliseconds passed to Socket.connect.
   */
  private final static int SOCK_DEF_TIMEOUT = 10000; // 10secs
  protected Socket socket; // Socket used for the volume transfer
  /**
   * Guards closing and nulling socket, so the cleanup in transfer() and closeSocket() never act on
   * it at the same time.
   */
  protected final Object socketLock = new Object();
  protected long transferredBytes;
  /**
   * -1 marks a timestamp not yet recorded; the finally block of transfer() then writes 0 for every
   * KPI duration that depends on it.
   */
  protected long httpConnectedTime = -1;
  protected long transferEndTime = -1;
  protected long responseTime = -1;

  protected HttpTransferListener listener;
  protected TestState state = TestState.IDLE;
  protected EQHttpKpiPart kpiPart;
  /**
   * Reference time given by the caller; service access is measured from it.
   */
  protected long startTime;
  protected int testId;
  protected int technologyBearer;
  /**
   * Receives the abstract size of the request as its limit, but only if no limit was set before.
   */
  protected final TimeBudget volumeListener;

  private boolean paused;
  protected boolean interrupted = false;
  protected boolean finishRequested;
  private String url;
  private EQHttpKpi kpi;
  private HttpParameter config;

  /**
   * Reads the current technology bearer once, through the host, and keeps its normalized value.
   * The task starts paused, so transfer() waits after connecting while paused is still set.
   */
  public HttpTransferTask(int id, String url, HttpTransferListener listener,
      HttpParameter config, boolean state, long start,
      TimeBudget volumeListener, KpiProviderService host) {
    this.testId = id;
    this.listener = listener;
    EQTechnologyKpiPart technologyKpiPart = new EQTechnologyKpiPart();
    host.fillKpi2(technologyKpiPart);
    this.technologyBearer =
        normalizeBearer(technologyKpiPart.getTechnologyBearer().getNorm());
    this.kpiPart = new EQHttpKpiPart();
    this.config = config;
    this.paused = true;
    this.startTime = start;
    this.url = url;
    this.volumeListener = volumeListener;
  }

  /**
   * Normalize the bearer value returned by the kpiProbe
   */
  protected abstract int normalizeBearer(ParameterKey bearerNorm);

  /**
   * Initialize and launch a http request.
   * 
   * @return the abstract size
   * @throws TransferException
   */
  protected abstract long sendRequest(Socket socket, URL url, long size,
      OutputStream outputStream) throws TransferException;

  /**
   * Send the volume of data over the socket.
   * 
   * @return the transferred volume
   * @throws TransferException
   */
  protected abstract long sendVolume(Socket socket, long size,
      OutputStream os) throws TransferException;

  /**
   * Read the http response
   * 
   * @throws TransferException
   */
  protected abstract void readResponse(Socket socket,
      BufferedReader input) throws TransferException;

  /**
   * Resolve the address of the server
   * 
   * @param url
   * @return InetAdress
   * @throws TransferException
   */
  private InetAddress resolveAddress(URL url) throws TransferException {
    try {
      return InetAddress.getByName(url.getHost());
    } catch (IOException | SecurityException exception) {
      // Lookup errors become DNS_FAILED, which transfer() maps to end code 2.
      throw new TransferException(TransferException.FailureType.DNS_FAILED,
          exception);
    }
  }

  /**
   * Create a new socket to connect with the server. Associate the socket to
   * {@link #socket}
   * 
   * @param address
   * @param url
   * @throws TransferException
   */
  private void connectSocket(InetAddress address, URL url)
      throws TransferException {
    int port;
    String protocol = url.getProtocol();
    port = url.getPort();
    try {
      if (protocol.equalsIgnoreCase("https")) {
        // The SSL socket is created unconnected so that the same timed connect call serves both
        // schemes.
        socket = SSLSocketFactory.getDefault().createSocket();
        if (port == -1) {
          port = 443;
        }
      } else {
        socket = new Socket();
        if (port == -1)
          port = 80;
      }

      String call_message = "Start Socket with:" + protocol + "://"
          + address.getHostAddress() + ":" + port;
      Log2.verbose(TAG, call_message);
      // A timeout after SOCK_DEF_TIMEOUT or a refused connection becomes SOCKET_FAILED.
      socket.connect(new InetSocketAddress(address, port), SOCK_DEF_TIMEOUT);
    } catch (IOException e) {
      throw new TransferException(TransferException.FailureType.SOCKET_FAILED, e);
    } 
  }

  /**
   * Runs at most once, since a second call sees FINISHED and returns. Only an end code still at 1,
   * the value set at the start of transfer() and not replaced by an error, is refined here.
   */
  private void finishTest() {

    Log2.debug(TAG, "finishTest");
    if (state == TestState.FINISHED) {
      Log2.warning(TAG, "[" + testId + "] test already stop...");
      return;
    }

    state = TestState.FINISHED;

    if (kpiPart.getEndId() != null
        && kpiPart.getEndId().intValue() == 1) {

      // The target size was not reached
      if (this.transferredBytes < config.getSize() && config.getType() != 1) {
        if (config.getSizeCheck() == 1) {
          kpiPart.setEndId(3);
          kpiPart.setTerminaisonCode("unknown");
        }
      }

      // Aucune donnée n'a été échangée entre le client et le serveur. On
      // passe en échec sans appel
      if (this.transferredBytes == 0) {
        kpiPart.setEndId(2);
        kpiPart.setTerminaisonCode("unknown");
      }
    }

    // The timeout is in seconds and the transfer time in milliseconds; a timeout of 10 allows
    // 10000 ms before end code 4, which replaces any earlier code unless type is 1.
    if (kpiPart.getTransferTime() != null
        && kpiPart.getTransferTime() > config.getTimeout() * 1000) {
      if (config.getType() != 1) {
        kpiPart.setEndId(4);
        kpiPart.setTerminaisonCode("");
      }
    }

    Log2.info(TAG, "[" + testId + "] EndCode: " + kpiPart.getEndId());
    Log2.info(TAG, "[" + testId + "] EndMsg: " + kpiPart.getTerminaisonCode());
    Log2.info(TAG, "[" + testId + "] DNSResolveTime: "
        + kpiPart.getDnsResolveTime() + " ms");
    Log2.info(TAG, "[" + testId + "] IPSetupTime: "
        + kpiPart.getIpSetupTime() + " ms");
    Log2.info(TAG, "[" + testId + "] ActivityTime: "
        + kpiPart.getTransferTime() + " ms");
    Log2.info(TAG, "[" + testId + "] ReleaseTime: " + kpiPart.getReleaseTime()
        + " ms");
    Log2.info(TAG,
        "[" + testId + "] Theorical size: +" + kpiPart.getAbstractSize()
            + " bytes");
    Log2.info(TAG,
        "[" + testId + "] Tansfered bytes: +" + transferredBytes + " bytes");
    Log2.info(TAG,
        "[" + testId + "] ApplicationThroughput: "
            + ThroughputUtils.toBitrate(transferredBytes, kpiPart
                .getTransferTime())
            + " kbps");

    if (listener != null) {
      if (kpiPart.getEndId().intValue() == 2)
        listener.onTransferStarted(testId, kpiPart);
      else if (kpiPart.getEndId().intValue() == 3)
        listener.onTransferFinished(testId, kpiPart);
      else if (kpiPart.getEndId().intValue() == 5)
        listener.onTransferFailed(testId, kpiPart);
      else
        listener.onTransferAborted(testId, kpiPart);
    }
  }

  /**
   * Performs the whole exchange on the calling thread and records timings into kpiPart. The
   * outcome is an end code: 1 while running, 2 for DNS, socket or HTTP setup failures or an I/O
   * error before any byte was counted, 3 for other failures, and 5 when aborted.
   */
  public void transfer(long size) {

    Log2.verbose(TAG, "[" + testId + "] start transfert (" + size + ")");
    // A kill before the transfer began records end code 5 and skips everything; run() still calls
    // finishTest().
    if (state == TestState.ABORTED) {
      Log2.warning(TAG, "Test was aborted right before starting");
      if (kpiPart != null)
        kpiPart.setEndId(5);
      return;
    }
    // 1 stands until an error replaces it; finishTest() refines it by size, volume and duration.
    kpiPart.setEndId(1);

    OutputStream outputStream = null;
    BufferedReader input = null;

    long dnsTime = -1;
    long httpTime = -1;

    try {
      state = TestState.CONNECTING;
      if (listener != null)
        listener.onStepFailed(testId);

      // Obtain the URL to start the transfer
      URL url = new URL(this.url);
      Log2.verbose(TAG, "[" + testId + "]  URL: " + url);
      Log2.verbose(TAG, "[" + testId + "]  size: " + config.getSize());

      // DNS Time
      Log2.debug(TAG, "[" + testId + "]  DNS Resolver");
      InetAddress address = resolveAddress(url);

      // Socket Time
      Log2.debug(TAG, "[" + testId + "] Connection to the socket");
      // Taken after the lookup, so it starts the span that ends at httpTime: the connect plus any
      // paused wait.
      dnsTime = System.currentTimeMillis();
      connectSocket(address, url);
      // A kill before this point ends the transfer here; one during the lookup found no socket to
      // close and has finished the test itself.
      if (state == TestState.ABORTED || state == TestState.FINISHED) {
        return;
      }

      Log2.info(TAG, "[" + testId + "]  Connected to " + url.getHost());

      outputStream = socket.getOutputStream();
      input = new BufferedReader(new InputStreamReader(
          socket.getInputStream()));

      // HTTP Time
      Log2.debug(TAG, "[" + testId + "] HTTP Setup");

      Log2.info(TAG, "[" + testId + "] Wait after all socket are connected");

      state = TestState.CONNECTED;
      if (listener != null)
        listener.onStepCancelled(testId);
      // Blocks while paused until another thread calls notify on this object; an interrupt only
      // ends the wait and the transfer goes on.
      synchronized (this) {
        if (paused) {
          try {
            state = TestState.WAITING;
            this.wait();
          } catch (InterruptedException e) {
            Log2.debugWithThrowable(TAG, e, "");
          }
        }
      }

      // Here the connection begin
      httpTime = System.currentTimeMillis();
      kpiPart.setServiceAccessB(httpTime - startTime);

      // Start the HTTP request with the given size
      long abstractSize = sendRequest(socket, url, size, outputStream);
      volumeListener.setLimitIfUnset(abstractSize);

      // Stored divided by 1000 and truncated, so 2,500,900 becomes 2500.
      kpiPart.setAbstractSize((int) (abstractSize / 1000));

      long transferedSize = sendVolume(socket, abstractSize, outputStream);
      kpiPart.setVolume(transferedSize);

      if (listener != null)
        listener.onStepCompleted(testId);

      // Get response
      readResponse(socket, input);

    } catch (TransferException exception) {
      Log2.debugWithThrowable(TAG, exception, "");
      state = TestState.FAILED;
      kpiPart.setTerminaisonCode(exception.getMessage());
      kpiPart.setExtendedCode(exception.getType().ordinal());
      switch (exception.getType()) {
      case DNS_FAILED:
      case HTTP_FAILED:
      case SOCKET_FAILED:
        // Setup failures count as the service never being reached.
        kpiPart.setEndId(2);
        break;

      // Any other type, such as TRANSFER_FAILED, means the transfer began and then failed.
      default:
        kpiPart.setEndId(3);
        break;
      }
    } catch (IOException exception) {
      Log2.debugWithThrowable(TAG, exception, "");
      state = TestState.FAILED;
      kpiPart.setTerminaisonCode(exception.getMessage());
      // The extended code is the ordinal of the failure type, here always SOCKET_FAILED.
      kpiPart.setExtendedCode(TransferException.FailureType.SOCKET_FAILED
          .ordinal());
      // Whether any byte was counted decides between a failure during transfer (3) and one before
      // it (2).
      if (transferredBytes > 0) {
        kpiPart.setEndId(3);
      } else {
        kpiPart.setEndId(2);
      }
    } finally {

      // Replaces the value returned by sendVolume with the counter, so failed transfers still
      // report what was moved.
      kpiPart.setVolume(transferredBytes);

      // Close socket, inputStream and outputStream at the end
      long close_socket = System.currentTimeMillis();
      synchronized (socketLock) {
        try {
          if (this.socket != null) {
            this.socket.close();
          }
        } catch (IOException exception) {
          Log2
              .warningWithThrowable(TAG, exception,
                  "Exception throw when close the socket buffer");
        }
        // Nulling it makes a later closeSocket() return false, so a late killSocket() finishes the
        // test itself.
        this.socket = null;
      }

      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Log2
              .warningWithThrowable(TAG, e,
                  "Exception throw when close the reader buffer");
        }
      }

      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException exception) {
          Log2.warningWithThrowable(TAG, exception,
              "Exception throw when close the writer buffer");
        }
      }

      kpiPart.setReleaseTime(System.currentTimeMillis() - close_socket);

      // Each duration is written only when both of its end points were recorded, otherwise 0.
      if (httpTime != -1) {
        kpiPart.setServiceAccessB(httpTime - startTime);
      } else {
        kpiPart.setServiceAccessB(0L);
      }

      // For example dnsTime 1000 and httpTime 1250 give an IP setup time of 250 ms.
      if (httpTime != -1 && dnsTime != -1) {
        kpiPart.setIpSetupTime(httpTime - dnsTime);
      } else {
        kpiPart.setIpSetupTime(0L);
      }

      if (httpTime != -1 && httpConnectedTime != -1) {
        kpiPart.setHttpSetupTime(httpConnectedTime - httpTime);
      } else {
        kpiPart.setHttpSetupTime(0L);
      }

      if (httpConnectedTime != -1 && transferEndTime != -1) {
        kpiPart.setTransferTime(transferEndTime - httpConnectedTime);
      } else {
        kpiPart.setTransferTime(0L);
      }

      if (responseTime != -1) {
        // Measured up to the start of release, not to the end of reading the response.
        kpiPart.setHttpResponseTime(close_socket - responseTime);
      } else {
        kpiPart.setHttpResponseTime(0L);
      }
    }
  }

  public void setKpi(EQHttpKpi kpi) {
    this.kpi = kpi;
  }

  /**
   * Interrupt this task and close the associated socket
   */
  public void killSocket(String reason) {
    Log2.verbose(TAG, "[" + this.testId + "] kill socket: " + reason);
    this.paused = false;
    this.state = TestState.ABORTED;
    kpiPart.setEndId(5);
    if (!closeSocket())
      finishTest();
  }

  /**
   * Shut down the output of the socket, then close it.
   * 
   * @return true if the socket was closed
   */
  protected boolean closeSocket() {
    // Returns false only when there is no socket or close threw; the shutdown-failure path and a
    // normal close both return true.
    synchronized (socketLock) {
      if (socket == null)
        return false;
      try {
        // A failed shutdown (a socket still connecting, or an SSL socket) has closed the socket.
        if (!shutdownOutputSocket())
          return true;
        socket.close();
        return true;
      } catch (IOException exception) {
        Log2.warningWithThrowable(TAG, exception, "[" + testId
            + "] Can't close socket");
      }
    }

    return false;
  }

  public long getTransferredBytes() {
    return transferredBytes;
  }

  public void resume() {
    Log2.verbose(TAG, "[" + this.testId + "] resume socket");
    this.paused = false;
  }

  /**
   * Half-closes the output of the socket so the peer sees end of stream. Returns true when output
   * is shut down or already was, and false when there is no socket or shutdown failed, in which
   * case the socket has been closed instead.
   */
  public boolean shutdownOutputSocket() {

    Log2.debug(TAG, "shutdownOutputSocket " + socket);
    if (socket != null) {
      try {
        if (!this.socket.isOutputShutdown()) {
          this.socket.shutdownOutput();
        }
      } catch (IOException | UnsupportedOperationException exception) {
        Log2.warningWithThrowable(TAG, exception, "Error shutdown socket");
        try {
          this.socket.close();
        } catch (IOException e) {
          e.printStackTrace();
        } // close directly the socket
        return false;
      }
      return true;
    }
    return false;
  }

  public void interrupt() {
    this.interrupted = true;
  }

  public void requestFinish() {
    this.finishRequested = true;
  }

  @Override
  public void run() {
    Log2.verbose(TAG, "[" + this.testId + "] run()");
    // A task killed before run() skips the transfer but still reports through finishTest().
    if (state != TestState.ABORTED) {
      // When the size scaled by 1000 comes out negative, Integer.MAX_VALUE is passed as the size
      // instead.
      if (config.getSize() * 1000 >= 0) {
        transfer(config.getSize() * 1000L);
      }
      else {
        transfer(Integer.MAX_VALUE);
      }
    }

    finishTest();
  }
}
