/*
 * Runs the logcat command on a background thread and delivers each log line to the callbacks whose
 * regular expression matches it. A ReaderThread can first clear the chosen buffer. It then streams
 * output line by line and posts each non-empty line, stamped with the time it was read, to a
 * Handler on the main looper. That handler tests every registered pattern against the line and
 * calls the matching callbacks on the main thread. The running flag is shared between start, the
 * reader thread and its interrupt override.
 */
package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import logging.Log2;

	public class LogcatMonitor
{

	private static final String             TAG             = "CORE-LOG";
	private static final int                EVENT_LOG       = 1;

	private ReaderThread                    reader;

	private boolean                         running         = false;
	private boolean                         clearBeforeRead = false;

	private Map<String, EventCallback>      listeners;
	private String                          bufferName;
	private String[]                        filters;
	private String                          tag;

	private Handler messageHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if ( listeners != null && msg.obj != null && msg.obj instanceof LogLine)
			{
				LogLine log = (LogLine) msg.obj;

				//Dispatch to the matching listeners.
				Iterator<Entry<String, EventCallback>> it = listeners.entrySet().iterator();
				while (it.hasNext())
				{
					Entry<String,EventCallback> listener = (Entry<String, EventCallback>) it.next();
					String regex = listener.getKey();
					EventCallback mEventCallback = (EventCallback) listener.getValue();
					// String.matches needs the pattern to cover the whole line, so a fragment such
					// as error only matches when written as .*error.*. Empty patterns and null
					// callbacks are skipped.
					if (!TextUtils.isEmpty(regex) && mEventCallback != null && log.message.matches(regex))
					{
						mEventCallback.onEvent(log.timestamp, log.message);
					}
				}
				return;
			}
			// Reached only when the payload is not a LogLine or there is no listener map.
			Log2.warning(TAG, "[" + tag + "] error during procress for send message");
		}
	};

	public	LogcatMonitor(Context context, String bufferName, String[] filters, boolean clearBeforeRead)
	{
		this.tag = context.getClass().getSimpleName();
		Log2.info(TAG, "[" + this.tag + "] initialization");
		this.clearBeforeRead = clearBeforeRead;
		this.bufferName = bufferName;
		this.filters = filters;
		this.listeners = new HashMap<String, EventCallback>();
	}

	public void start()
	{
		Log2.verbose(TAG, "[" + this.tag + "] start");
		if ( !running )
		{
			// Any previous reader is stopped and its process destroyed before a new one starts.
			// running only becomes true once the new thread's run begins.
			if ( reader != null ) reader.interrupt();
			reader = new ReaderThread();
			reader.start();
		}
		else
		{
			Log2.info(TAG, "[" + this.tag + "] Already running");
		}
	}

	/**
	 * The map is keyed by pattern, so adding the same pattern again replaces the earlier callback.
	 */
	public void addListener(String filter, EventCallback callback)
	{
		this.listeners.put(filter, callback);
	}

	private class ReaderThread extends Thread
	{

		private BufferedReader  reader = null;
		private Process         process;

		/**
		 * Stopping the thread also ends its blocking I/O. Destroying the logcat process and
		 * closing the reader make a pending readLine return or throw, so run can leave its loop.
		 */
		@Override
		public void interrupt() {
			Log2.verbose(TAG, "[" + tag + "] interrupt");
			running = false;
			if ( process != null )
			{
				process.destroy();
				process = null;
			}
			if ( reader != null )
			{
				try
				{
					reader.close();
					reader = null;
				}
				catch (Exception e)
				{
					Log2.warning(TAG, "[" + tag + "] Can't close reader, already closed ? (" + e + ")");
				}
			}
		}

		@Override
		public void run()
		{
			running = true;

			try
			{
				if ( clearBeforeRead )
				{
					String[]      logcatClear = new String[] { "logcat", "-c", "-b", bufferName };
					Process       clear       = Runtime.getRuntime().exec(logcatClear);
					// The clear process is stored here so that interrupt can destroy it while
					// waitFor blocks. An interrupted wait is only logged, and reading still
					// starts.
					process                   = clear;
					try
					{
						clear.waitFor();
					}
					catch (InterruptedException e)
					{
						Log2.warning(TAG, "[" + tag + "] interrupted while clearing log (" + e + ")");
					}
					clear.destroy();
				}

				List<String>    commands      = new ArrayList<String>();
				commands.add("logcat");
				commands.add( "-v" );
				commands.add( "brief" );
				commands.add( "-b" );
				commands.add(bufferName);
				// Each filter string becomes one extra logcat argument after the buffer name, so
				// filters must not be null.
				for ( String filter : filters )
				{
					commands.add(filter);
				}

				process                   = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()]));
				reader                   = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

				String      line;
				while (running && (line = reader.readLine()) != null )
				{
					// Checked again because interrupt may clear running while readLine was
					// blocked.
					if (!running)
					{
						break;
					}
					if ( line.length() == 0 ) continue;

					Log2.info(TAG, "[" + tag + "] " + line);

					messageHandler.sendMessage(messageHandler.obtainMessage(EVENT_LOG, new LogLine(System.currentTimeMillis(), line)));
				}
			}
			catch (IOException e)
			{
				Log2.warning(TAG, "[" + tag + "] error reading log (" + e + ")");
				running = false;
				return;
			}
			finally
			{
				// Runs on every exit, including the IOException return, so the process and stream
				// are released even when reading fails.
				if ( process != null )
				{
					process.destroy();
					process = null;
				}
				if ( reader != null )
				{
					try
					{
						reader.close();
						reader = null;
					}
					catch (Exception e)
					{
						Log2.warning(TAG, "[" + tag + "] error closing stream, already closed ? (" + e + ")");
					}
				}
				Log2.verbose(TAG, "[" + tag + "] stopped");
			}
			running = false;
		}

	}

	private class LogLine
	{

		public long       timestamp;
		public String     message;

		public LogLine(long timestamp, String message)
		{
			this.timestamp = timestamp;
			this.message = message;
		}

	}

}
