package app.concurrency;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import logging.Log2;

/**
 * This is a variant of a simple semaphore. It adds the possibility to release the semaphore after a certain timeout.
 */
public class TimeoutSemaphore extends Semaphore {

	private static final String LOG_TAG = "TimeoutSemaphore";

	private final int maxPermits;
	private final long timeout;
	private final TimeUnit timeUnit;
	/**
	 * Starts at 0, so until the first successful acquire any failed attempt sees the timeout as
	 * already expired.
	 */
	private long lastAcquiredMillis = 0;

	// Shared instance with a single fair permit and a ten minute timeout.
	private final static TimeoutSemaphore instance = new TimeoutSemaphore(1, true, 10, TimeUnit.MINUTES);

	public static TimeoutSemaphore getInstance() {
		return instance;
	}

	/**
	 * @param permits The maximum number of permits
	 * @param fair See the documentation of {@link Semaphore#Semaphore(int, boolean) semaphore parent class}.
	 * @param timeout Once this timeout is reached, the acquired permits will be released.
	 * @param timeUnit The time unit for the timeout.
	 */
	public TimeoutSemaphore(int permits, boolean fair, long timeout, TimeUnit timeUnit) {
		super(permits, fair);
		this.maxPermits = permits;
		this.timeout = timeout;
		this.timeUnit = timeUnit;
	}

	/**
	 * Like acquire() but releases the semaphore once it has been held longer than the timeout.
	 *
	 * @throws InterruptedException if interrupted while waiting
	 */
	public void acquireWithTimeout() throws InterruptedException{
		long now;
		boolean acquired = false;
		do {
			// Each wait lasts at most timeout. On failure, if timeout has passed since the last
			// successful acquire, a permit is forced back and the loop retries.
			acquired = super.tryAcquire(timeout, timeUnit);
			now = System.currentTimeMillis();
			if (!acquired) {
				Log2.verbose(LOG_TAG, "Failed to acquire semaphore. Timeout is set to " + timeout + " " + timeUnit.name());
				// With the shared instance, 10 minutes is 600000 ms; a holder older than that
				// loses its permit.
				if (lastAcquiredMillis + timeUnit.toMillis(timeout) <= now) {
					release();
				}
			} else {
				lastAcquiredMillis = now;
			}
		} while (!acquired);
	}

	@Override
	public synchronized boolean tryAcquire() {
		boolean acquired = super.tryAcquire();
		long now = System.currentTimeMillis();
		if (!acquired) {
			Log2.verbose(LOG_TAG, "Failed to acquire semaphore. Timeout is set to " + timeout + " " + timeUnit.name());
			if (lastAcquiredMillis + timeUnit.toMillis(timeout) <= now) {
				release();
				// Retried once only; it can still fail if another caller takes the freed permit
				// first.
				acquired = super.tryAcquire();
				if (!acquired) {
					Log2.verbose(LOG_TAG, "Failed to acquire it for the second time.");
				}
			}
		}
		if (acquired) {
			lastAcquiredMillis = now;
		}
		return acquired;
	}

	@Override
	public synchronized void release() {
		int availablePermits = availablePermits();
		Log2.info(LOG_TAG, "Will release the semaphore if possible " + availablePermits + " < " + maxPermits);
		// Never raises available permits above maxPermits: with one permit, releasing twice still
		// leaves one available.
		if (availablePermits < maxPermits) {
			super.release();
		}
	}
}
