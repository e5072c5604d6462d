/*
 * Runs one timed FTP transfer and fills an FTP KPI object with phase durations, transferred
 * volume, per-second throughput samples and an end code. run() starts a timeout timer and calls
 * transfer(), which goes through DNS, connect, login, directory change, retrieval and volume
 * reading, checking the aborted flag between phases. setEnd() then classifies the outcome and
 * notifies the handler. The protocol steps themselves are abstract and come from subclasses. While
 * data moves, RawDataTask samples the app's traffic counters once a second to report throughput
 * and progress, and can ping the server. The timer thread and abort() change flags that other
 * threads read, which is why those fields are volatile.
 */
package ftp;

import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.rawdata.EQFtpRawData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import network.ParameterKey;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import app.monitor.NetworkUtils2;
import app.monitor.ThroughputUtils;
import app.monitor.TrafficStats2;
import logging.Log2;

/* FTP test executor */
public abstract class FtpTask implements Runnable {

	protected FtpParameter config;
	private FtpExecutor.Handler handler;
	private EQFtpKpi kpi;
	/**
	 * Set only by setEnd(); a second setEnd() call returns early, and RawDataTask sends no
	 * progress once it is true.
	 */
	private volatile boolean ended;
	/**
	 * Set by abort() except on timeout; transfer() checks it between phases, and setEnd() then
	 * uses errorDetail as the termination code and forces end id 5.
	 */
	private volatile boolean aborted;
	private String errorDetail;
	private FTPClient ftpClient;
	protected byte[] buffer;
	// size of the file get in bytes
	protected long fileSize;
	/**
	 * Read by RawDataTask for progress and by abort() as a fallback volume; this class never
	 * assigns it.
	 */
	protected long totalBytes;
	/**
	 * Baseline of the previous sample, so each RawDataTask run measures only the bytes since the
	 * last run.
	 */
	private long lastBytes, lastTime;
	/**
	 * Set just before readVolume(); RawDataTask reports its total time from this point.
	 */
	private long startTime;
	private boolean pingEnabled = true;
	/**
	 * Scheduler for the RawData Task.
	 */
	private ScheduledExecutorService rawDataScheduler;
	/**
	 *
	 * This flag is activated when timeout happened
	 */
	private volatile boolean timedOut;
	private Timer timeoutTimer;
	public final String logTag = "V3D-EQ-FTP-SSM";

	/**
	 * Runs through rawDataScheduler, not a Timer. Each run schedules its successor before
	 * measuring, so sampling repeats every second until the scheduler is shut down.
	 */
	protected class RawDataTask extends TimerTask
	{
		private URL url;
		private EQDirection direction;

		public RawDataTask(URL url, EQDirection direction)
		{
			this.url=url;
			this.direction=direction;
		}

		@Override
		public void run() {
			Thread.currentThread().setName("SCHEDULE_FTPTask_RawDataTask_"+System.currentTimeMillis());
			if (rawDataScheduler!=null && !rawDataScheduler.isShutdown())
			{
				// Rescheduling first keeps the one-second cadence even when the ping below takes
				// up to 30 s, so runs can overlap on the pool's threads.
				rawDataScheduler.schedule(new RawDataTask(url, config.getDirection()), 1000, TimeUnit.MILLISECONDS);
			}
			else
			{
				Log2.debug(logTag,"rawDataScheduler was shutedDown when trying to reschedule rawData task");
			}
			long currentTime = System.currentTimeMillis();
			long bytes = getTrafficBytes();
			// Example: baseline 1,000,000 bytes and 1,125,000 now over 1000 ms gives bytesDiff
			// 125,000 and timeDiff 1000 for the throughput sample.
			long bytesDiff = bytes - lastBytes;
			long timeDiff = currentTime - lastTime;
			lastBytes = bytes;
			lastTime = currentTime;
			double throughput = ThroughputUtils.toBitrate(bytesDiff, timeDiff);
			kpi.getFtpKpiPart().getPercentile().addPerc(direction, throughput);

			Log2.verbose(logTag, bytesDiff + " bytes in " + timeDiff + "ms Th="+throughput+"kbs");
			EQFtpRawData data = new EQFtpRawData();
			data.setSessionId(currentTime);
			data.setRTT(null);
			data.setBytesTransfered(bytesDiff);
			data.setActivityTime(timeDiff);
			data.setTotalBytesTransferred(totalBytes);
			data.setTotalTime(System.currentTimeMillis() - startTime);
			// The size is multiplied by 1000 to compare it with a byte count. For example, size
			// 5000 and totalBytes 2,500,000 give 2,500,000*100/5,000,000 = 50 percent.
			final long progress = (totalBytes * 100) / (kpi.getFtpKpiPart().getSize() * 1000);
			if(!ended && !aborted) {
				// This report carries no RTT; a second report after the ping below carries the
				// measured RTT.
				handler.onProgress((int) progress, 300, data);
			} else {
				Log2.warning(logTag, "RawDataTask ran while test is done, don't send progress info");
			}
			if (pingEnabled) {
				try {
					// The ping has a 30 s limit, and the elapsed time becomes the sample's RTT.
					long time = NetworkUtils2.pingHost(url, 30*1000);
					if (!ended)
					{
						// Locks on kpi so that overlapping sampler runs append raw data one at a
						// time. Raw data is only added to the KPI here, so with ping disabled none
						// is recorded.
						synchronized (kpi)
						{
							data.setRTT(time);

							kpi.addRawData(data);
							handler.onProgress((int) progress, 400, data);
						}
					}
				} catch (IOException e) {
					Log2.warning(logTag, "Error during the ping process (" + e + ")");
				}
			}
		}
	}

	/**
	 * Starts the timer that aborts the transfer when the timeout expires.
	 * @param timeoutSeconds timeout in seconds
	 */
	private void startTimeoutTimer(int timeoutSeconds)
	{
		Log2.verbose(logTag, "Start timeout timer");
		// Cancels any earlier timer so that only one timeout can fire per run.
		if (timeoutTimer!=null)
			timeoutTimer.cancel();

		// Uses long arithmetic so a large seconds value cannot overflow int when converted to
		// milliseconds.
		long delay = timeoutSeconds * 1000L;

		timeoutTimer = new Timer("TIMER_FtpTask_StartTimeOut_"+System.currentTimeMillis());

		timeoutTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Set before abort() so that abort() takes its timeout branch and leaves aborted
				// false.
				timedOut = true;
				Log2.verbose(logTag, "Time's up!");
				abort("TimeOut");
			}
		},delay);
	}

	private void stopTimeoutTimer()
	{
		Log2.verbose(logTag,"Stop timeout timer");
		if (timeoutTimer!=null)
			timeoutTimer.cancel();
	}

	private void startRawDataCollect(URL url)
	{
		Log2.verbose(logTag,"Start rawdata collect");
		// Seeds the baseline so the first sample covers only the first second after collection
		// starts.
		lastTime = System.currentTimeMillis();
		lastBytes = getTrafficBytes();
		if (!rawDataScheduler.isShutdown())
		{
			rawDataScheduler.schedule(new RawDataTask(url, config.getDirection()), 1000, TimeUnit.MILLISECONDS);
		}
		else
		{
			Log2.debug(logTag,"rawDataScheduler was shutedDown when trying to reschedule rawData task");
		}
	}

	private void stopRawDataCollect()
	{
		Log2.verbose(logTag,"Stop rawdata collect");
		// By default ScheduledThreadPoolExecutor still runs an already queued delayed task after
		// shutdown. That last sample sees the shutdown and does not reschedule.
		if (rawDataScheduler!=null)
			rawDataScheduler.shutdown();
	}

	/**
	 * Constructor
	 */
	public FtpTask(FtpExecutor.Handler handler, EQFtpKpi kpi, FtpParameter config)
	{
		this.config = config;
		this.kpi = kpi;
		this.handler = handler;
		this.ended = false;
		this.aborted = false;
		this.timedOut = false;


		// Passes the starting bearer's norm to the subclass through the abstract setTechnology().
		this.setTechnology(this.kpi.getTechnologyStart().getTechnologyBearer().getNorm());

		ftpClient = new FTPClient();

		// A pool with 20 core threads. Rejected runnables are put straight onto the executor's
		// queue, and if that put is interrupted the task is dropped with a log.
		rawDataScheduler = new ScheduledThreadPoolExecutor(20,
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
						Log2.debug(logTag,"Thread Execution rejected, try to queue the runnable...");
						try {
							executor.getQueue().put(r);
						} catch (InterruptedException e) {
							Log2.verbose(logTag, "Failed to queue runnable from executor");
						}
					}
				}){};
	}

	/**
	 * Transfer the FTP file and collect all data
	 */
	public void transfer() {
		// Each phase start time stays set while its phase runs and is reset to -1 when the phase
		// completes. The finally block then fills in durations only for phases cut short. Example:
		// if login fails 800 ms in, startLogin and startIp are still set, so login time and IP
		// setup time run up to the stop timestamp.
		URL url;

		EQFtpRawData data;

		long startDns = -1;

		long startIp = -1;
		long startServiceAccess = -1;
		long startLogin = -1;
		long startTransferB = -1;
		long startTransfer = -1;

		long stop;
		long start;

		Log2.verbose(logTag,"start transfer");

		final Integer OK_END_CODE = 1;
		final Integer FAILURE_END_CODE = 2;
		final Integer OK_WITHDISCONNECTION_END_CODE = 3;
		final Integer FAILED_WITHDISCONTECTION_END_CODE = 4;


		// OK_END by Default
		kpi.getFtpKpiPart().setEndId(OK_END_CODE);

		try {
			if (!aborted) {
				// Parse the URL
				url = new URL(kpi.getFtpKpiPart().getServer());

				Log2.verbose(logTag,"URL: " + url);
				Log2.verbose(logTag,"Size: "+kpi.getFtpKpiPart().getSize());

				if (aborted)
				{
					Log2.debug(logTag,"Stop Transfer.");
					return;
				}

				Log2.debug(logTag,"DNS Resolver");
				startDns = System.currentTimeMillis();
				resolveDns(url);
				kpi.getFtpKpiPart().setDNSResolveTime(System.currentTimeMillis() - startDns);
				startDns = -1;

				if (aborted)
				{
					Log2.debug(logTag,"Stop Transfert.");
					return;
				}

				// Connect on the FTP
				Log2.debug(logTag,"Connect to the FTP");
				startIp = System.currentTimeMillis();
				// IP setup and service access both start at connect; service access ends after
				// login, while IP setup runs on through the directory change.
				startServiceAccess = startIp;
				connect(ftpClient, url, config.getTimeout() * 1000);
				Log2.info(logTag,"Connected to " + url + " on " + ftpClient.getRemoteAddress());

				if (aborted) {
					Log2.debug(logTag,"Stop Transfer.");
					return;
				}

				// Log on the FTP
				Log2.debug(logTag,"Login on the FTP");
				startLogin = System.currentTimeMillis();
				// Transfer time B covers login through the end of readVolume().
				startTransferB = startLogin;

				login(ftpClient, config.getLogin(), config.getPassword());
				kpi.getFtpKpiPart().setLoginTime(System.currentTimeMillis() - startLogin);
				kpi.getFtpKpiPart().setIPServiceAccessA(System.currentTimeMillis() - startIp);

				startLogin = -1;
				startServiceAccess = -1;
				if (aborted) {
					Log2.debug(logTag,"Stop Transfer.");
					return;
				}

				// Change current directory
				Log2.debug(logTag,"Change pwd to " + url.getPath());
				String path = changeDirectory(ftpClient, url.getPath());
				kpi.getFtpKpiPart().setIPSetupTime(System.currentTimeMillis() - startIp);

				startIp = -1;

				if (aborted) {
					Log2.debug(logTag,"Stop Transfer.");
					return;
				}

				// Sends an initial raw-data record carrying only the bearer technology before
				// retrieval begins.
				if (handler != null)
				{
					data = new EQFtpRawData();
					data.setTechno(kpi.getTechnologyStart().getTechnologyBearer().getNorm());
					handler.onRawData(data);
				}
				// Retrieval is started before collection and timing begin; the measured transfer
				// time spans only the readVolume() call.
				retrieveFile(ftpClient, path);

				startRawDataCollect(url);
				// Run the transfert
				Log2.debug(logTag,"Transfer data");
				startTransfer = System.currentTimeMillis();
				startTime = startTransfer;

				kpi.getFtpKpiPart().setVolume(readVolume(ftpClient));
				kpi.getFtpKpiPart().setTransfertTime(System.currentTimeMillis() - startTransfer);
				kpi.getFtpKpiPart().setTransferTimeB(System.currentTimeMillis() - startTransferB);
				startTransferB = -1;
				startTransfer = -1;

				// Collection stops as soon as the volume has been read, before the response and
				// verification steps.
				stopRawDataCollect();
				Log2.info(logTag,"Tranfer finished, bytes transferred: "+kpi.getFtpKpiPart().getVolume());

				// Get the response
				Log2.debug(logTag,"Get response");
				readResponse(ftpClient);

				// Verify the transfer
				verifyTransfer(ftpClient, path);

				// Log out of the server
				Log2.debug(logTag,"Logout from the FTP");
				// A logout failure is only logged and leaves the end code unchanged.
				try {
					logout(ftpClient);
				} catch (FtpException e) {
					Log2.warning(logTag, "Exception throw when logout from FTP (" + e + ")");
				}

				Log2.debug(logTag,"File size get by FTP command SIZE "+fileSize);


			} else {
				Log2.debug(logTag,"Stop Transfer.");
				return;
			}
		}
		catch (MalformedURLException e)
		{
			// A bad URL ends as failure code 2 with extended code 4.
			Log2.errorWithThrowable(logTag, e, "");
			kpi.getFtpKpiPart().setEndId(FAILURE_END_CODE);
			kpi.getFtpKpiPart().setTerminaisonCode(e.getMessage());
			kpi.getFtpKpiPart().setExtendedCode(FAILED_WITHDISCONTECTION_END_CODE);
		}
		catch (FtpException e)
		{
			Log2.errorWithThrowable(logTag, e, "");
			stopRawDataCollect();
			kpi.getFtpKpiPart().setTerminaisonCode(e.getMessage());
			// The extended code is the reason's ordinal, so reordering that enum changes the
			// recorded codes.
			kpi.getFtpKpiPart().setExtendedCode(e.getFailureType().ordinal());

			// Failures before any data moves end as 2 (as the HTTP test's); the others as 4 with
			// "TimeOut" if the timer fired, or 3 otherwise.
			switch (e.getFailureType())
			{
				case DNS_FAILED:
				case HTTP_FAILED:
				case SOCKET_FAILED:
					kpi.getFtpKpiPart().setEndId(FAILURE_END_CODE);
					break;
				default:
					if(timedOut)
					{
						kpi.getFtpKpiPart().setEndId(FAILED_WITHDISCONTECTION_END_CODE);
						kpi.getFtpKpiPart().setTerminaisonCode("TimeOut");
					}
					else
						kpi.getFtpKpiPart().setEndId(OK_WITHDISCONNECTION_END_CODE);
			}
		}
		catch (NullPointerException e)
		{
			// Only logged; the end id stays at OK, so setEnd() classifies the run by its volume.
			Log2.errorWithThrowable(logTag, e, "");
			stopRawDataCollect();
		}
		finally
		{
			// Taken before disconnecting, so the durations of unfinished phases exclude release
			// time.
			stop = System.currentTimeMillis();
			start = System.currentTimeMillis();
			try {
				// Disconnect the FTP connection
				ftpClient.disconnect();
			} catch (IOException e) {
				Log2.warning(logTag, "Exception throw when close the FTP connection (" + e + ")");
			}

			// Release time
			kpi.getFtpKpiPart().setReleaseTime(System.currentTimeMillis() - start);

			// Compute all time stamp
			if (startDns != -1)
				kpi.getFtpKpiPart().setDNSResolveTime(stop - startDns);
			if (startIp != -1)
				kpi.getFtpKpiPart().setIPSetupTime(stop - startIp);
			if (startLogin != -1)
				kpi.getFtpKpiPart().setLoginTime(stop - startLogin);
			if (startTransfer != -1)
				kpi.getFtpKpiPart().setTransfertTime(stop - startTransfer);
			if (startTransferB != -1)
				kpi.getFtpKpiPart().setTransferTimeB(stop - startTransferB);
			if (startServiceAccess != -1)
				kpi.getFtpKpiPart().setIPServiceAccessA(stop - startServiceAccess);

		}

		// Not reached after an early return inside the try block, but reached after any caught
		// failure.
		Log2.info(logTag, kpi.getFtpKpiPart().getVolume()+" kbytes in "+kpi.getFtpKpiPart().getTransfertTime()+" ms = "+kpi.getFtpKpiPart().getMeanThroughputA()+" kpbs");
	}

	/**
	 * Complete KPI and send it
	 */
	public void setEnd() {
		Log2.verbose(logTag,"setEnd");

		if (ended) {
			Log2.warning(logTag,"setEnd->already stop...");
			return;
		}

		ended = true;

		kpi.getFtpKpiPart().setSessionTime((System.currentTimeMillis()) - kpi.getSessionId());


		// Both values are compared in thousands using integer division. For example, a fileSize of
		// 1,048,576 and a volume of 1,048,000 both give 1048, so the download counts as complete.
		final long volume = kpi.getFtpKpiPart().getVolume()/1000L;
		final long size = fileSize/1000L;

		// By default, we set success and check if download is complete.
		if(kpi.getFtpKpiPart().getEndId() == 1) {
			// Check if download is complete
			if(fileSize > 0 && volume!=size) {
				// If incomplete answer 4 on timeout, else 3
				if(timedOut)
				{
					// An incomplete download is only detected when the size is known (fileSize >
					// 0). The zero-volume check below can still override this with 2.
					kpi.getFtpKpiPart().setEndId(4);
					kpi.getFtpKpiPart().setTerminaisonCode("TimeOut");
				}
				else
				{
					kpi.getFtpKpiPart().setEndId(3);
					kpi.getFtpKpiPart().setTerminaisonCode("unknown");
				}
			}
			// If we did not download any bytes = failure
			if(volume == 0) {
				// If we did not download anything answer 2
				kpi.getFtpKpiPart().setEndId(2);
				kpi.getFtpKpiPart().setTerminaisonCode("unknown");
			}

		}

		// On abort, the termination code set above is replaced by the reason passed to abort().
		if(aborted) {
			kpi.getFtpKpiPart().setTerminaisonCode(errorDetail);
		}

		// Runs before end id 5 is forced below, so the logged end code is the one from before the
		// abort.
		kpi.populateLatency();
		kpi.populateThroughput();

		Log2.info(logTag, "EndCode: "+kpi.getFtpKpiPart().getEndId());
		Log2.info(logTag, "EndMsg: "+kpi.getFtpKpiPart().getTerminaisonCode());
		Log2.info(logTag, "DNSResolveTime: "+kpi.getFtpKpiPart().getDNSResolveTime()+"ms");
		Log2.info(logTag, "IPSetupTime: "+kpi.getFtpKpiPart().getIPSetupTime()+"ms");
		Log2.info(logTag, "ActivityTime: "+kpi.getFtpKpiPart().getTransfertTime()+"ms");
		Log2.info(logTag, "ReleaseTime: "+kpi.getFtpKpiPart().getReleaseTime()+"ms");
		Log2.info(logTag, "SessionTime: "+kpi.getFtpKpiPart().getSessionTime()+"ms");
		Log2.info(logTag, "AbstractSize: "+kpi.getFtpKpiPart().getSize()+"kb");
		Log2.info(logTag, "Tansfered bytes: "+kpi.getFtpKpiPart().getVolume()+"kb");
		Log2.info(logTag, "ApplicationThroughput: "+kpi.getFtpKpiPart().getMeanThroughputA()+"kbps");

		if (aborted) {
			kpi.getFtpKpiPart().setEndId(5);
		}

		if (handler != null) {
			handler.onEnd();
		}
		else
		{
			Log2.warning(logTag,"Ftp Handler is null");
		}
	}

	/**
	 * Abort transfer when error or disconnection from server (Force close Socket)
	 * @param pDetail Reason to disconnect
	 */
	public void abort(String pDetail)
	{
		// May run on the timeout timer's thread while transfer() is still running on another
		// thread.
		Log2.info(logTag, "pDetail:="+pDetail);

		stopTimeoutTimer();

		//We force the vol to get total bytes in case we did not received FTP answer
		if (kpi.getFtpKpiPart().getVolume() == 0)
			kpi.getFtpKpiPart().setVolume(totalBytes);

		// On timeout, aborted stays false, so setEnd() keeps its own classification (4 with
		// "TimeOut") instead of 5.
		if(timedOut)
		{
			Log2.info(logTag, "TIMEOUT");
		}
		else if( !ftpClient.isConnected())
		{
			Log2.info(logTag, "SOCKET FAILURE");
			aborted = true;
			errorDetail = pDetail;
			// Extended code 3 marks a connection that was already down when the abort came.
			kpi.getFtpKpiPart().setExtendedCode(3);
		}
		else
		{
			Log2.info(logTag, "UNKNOWN");
			aborted = true;
			errorDetail = pDetail;
		}
		// force disconnect
		disconnect(ftpClient);
	}

	/**
	 * RESOLVE DNS
	 * This method attempts to query DNS to translate URL to IP address.
	 *
	 * @throws FtpException If there is a problem resolving URL address.
	 */
	public void resolveDns(URL url) throws FtpException {
		try {
			// The address is discarded; the call only proves the host resolves, and the caller
			// times it.
			InetAddress.getByName(url.getHost());
		} catch (IOException | SecurityException e) {
			throw new FtpException(FtpException.Reason.DNS_FAILED, e);
		}
	}

	/**
	 * RUN
	 * This method run a file transfer
	 */
	@Override
	public void run() {
		// Armed before transfer() so the timeout covers every phase, and stopped before setEnd()
		// so it cannot abort while the result is being classified.
		startTimeoutTimer(kpi.getFtpKpiPart().getTimeout());
		timedOut = false;
		transfer();
		stopTimeoutTimer();
		setEnd();
	}

	/**
	 * LOGIN FTP SERVER
	 *
	 * @param client FTP client.
	 * @param user FTP username.
	 * @param password user's password on the FTP server.
	 * @throws FtpException If there is a problem logging on the FTP server.
	 */
	public void login(FTPClient client, String user, String password) throws FtpException {
		try {
			// A refused login logs out and is reported as HTTP_FAILED, which transfer() maps to
			// end code 2.
			if (!client.login(user, password)) {
				client.logout();
				throw new IOException("Login failed");
			}
		} catch (IOException e) {
			throw new FtpException(FtpException.Reason.HTTP_FAILED, e);
		}
	}

	/**
	 * FTP CONNECT IP
	 *
	 * @param client FTP client
	 * @param url URL address of FTP server.
	 * @param ms timeout of connection.
	 * @throws FtpException if there is a problem connecting to the host.
	 */
	public void connect(FTPClient client, URL url, int ms) throws FtpException {
		try {
			client.setConnectTimeout(ms);
			// With no port in the URL, this uses the URL's default port for its protocol (21 for
			// ftp).
			client.connect(url.getHost(), url.getPort() != -1 ? url.getPort() : url.getDefaultPort());

			// A reply that is not a positive completion closes the socket and is reported as
			// SOCKET_FAILED (end code 2).
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				client.disconnect();
				throw new IOException("FTP server refused connection.");
			}
		} catch (IOException e) {
			throw new FtpException(FtpException.Reason.SOCKET_FAILED, e);
		}
	}

	/**
	 * transfer() calls the abstract steps in this order: changeDirectory, retrieveFile,
	 * readVolume, readResponse, verifyTransfer.
	 */
	public abstract void verifyTransfer(FTPClient client, String path);

	public abstract void retrieveFile(FTPClient client, String path) throws FtpException;

	public abstract void readResponse(FTPClient client) throws FtpException;

	public abstract long readVolume(FTPClient client) throws FtpException;

	public abstract String changeDirectory(FTPClient client, String path) throws FtpException;

	/**
	 * abort() calls this to force the connection closed, possibly from another thread.
	 */
	protected abstract void disconnect(FTPClient ftp);

	/**
	 * When false, RawDataTask skips the ping, so it sends only the first progress report and
	 * records no raw data in the KPI.
	 */
	public void setPingEnabled(boolean value) {
		pingEnabled = value;
	}

	/**
	 * Set current technology.
	 * 
	 * @param k kpi.technology
	 */
	public abstract void setTechnology(ParameterKey k);

	// Bytes received or sent by this app, depending on the test direction.
	public long getTrafficBytes() {
		// These counters are per app uid, so traffic from other sockets in the same app is counted
		// too.
		return config.getDirection() == EQDirection.INCOMING
			? TrafficStats2.getRxBytes(android.os.Process.myUid())
			: TrafficStats2.getTxBytes(android.os.Process.myUid());
	}

	/**
	 * LOGOUT FTP SERVER
	 *
	 * @param client FTP client.
	 * @throws FtpException If there is a problem logging out the server.
	 */
	public void logout(FTPClient client) throws FtpException {
		try {
			client.logout();
		} catch (IOException e) {
			// Reported as RELEASE_FAILED; transfer() catches it around logout and only logs it.
			throw new FtpException(FtpException.Reason.RELEASE_FAILED, e);
		}
	}

}
