package com.v3d.android.library.core.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.Log2

/**
 * Base abstract class for monitors that listen to permissions and react accordingly
 *
 * <p>The monitor starts when it has callbacks and its required permissions are granted, and stops
 * once its last callback is removed.</p>
 */
abstract class PermissionMonitor<T : ProviderListener> {

    /**
     * Current context in which the monitor runs.
     */
    val context: Context

    /** The handler on which the operations run  */
    protected val handler: Handler

    /**
     * All callbacks that this class will notify
     *
     * It can be accessed thread safely through [.getCallbacks]
     */
    private var _callbacks: HashSet<T> = LinkedHashSet()

    /** The executor to use to post collection */
    protected val executor: ExecutorService

    /** An instance to the tag that is used for logging */
    protected val TAG: String = this::class.java.simpleName

    /**
     * Named after the concrete class. Only the context-only constructor starts it.
     */
    private val handlerThread = HandlerThread(TAG)

    /**
     * A boolean to tell whether the monitor is running and listening to input or not
     *
     * This field should only be changed from [.startMonitoring] and [.stopMonitoring]
     */
    var running = false

    /**
     * Main constructor of [PermissionMonitor]
     * @param context The [Context] to use during the monitor
     * @param handler The [Handler] to use for delaying the timing of stuff
     * @param executor The [ExecutorService] to use for threading
     */
    constructor(context: Context, handler: Handler, executor: ExecutorService) {
        this.context = context
        this.handler = handler
        this.executor = executor
    }

    /**
     * Owns its thread and a single-thread executor, which release() shuts down.
     */
    constructor(context : Context) {
        this.context = context
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        executor = Executors.newSingleThreadExecutor()
    }

    /**
     * A soft reboot is only considered while the monitor is running.
     */
    private fun shouldSoftReboot(): Boolean = running && needSoftReboot()

    private fun isPermissionGranted(other: PermissionMonitor<*>, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(other.context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Add a new callback to the monitor.
     *
     * <p>If the monitor can start, run [.startMonitoring].</p>
     * @param callback A new callback
     * @return True if the callback was actually added. False if it already was present.
     */
    open fun addCallback(callback: T): Boolean {
        // Locks on this, the same lock as startMonitoring and stopMonitoring. The set change and
        // the start or stop that follows cannot interleave with another caller.
        synchronized(this) {
            Log2.verbose(TAG, "Adding callback $callback to $this")
            val added = _callbacks.add(callback)
            // A duplicate add never restarts the monitor. Only a new callback that finds it
            // stopped with permissions granted starts it.
            if (added && canStart()) {
                startMonitoring()
            }
            return added
        }
    }

    open fun anyOfPermissions(): List<String> = listOf()

    @CallSuper
    protected open fun canStart(): Boolean {
        // False while running, so start() is never called twice without a stop() in between.
        return !running && hasRequiredPermissions() && !callbacks.isEmpty()
    }

    @CallSuper
    protected fun canStop(): Boolean {
        // True only when running with no callbacks left, whatever the permission state.
        return running && callbacks.isEmpty()
    }

    /**
     * Get the current callbacks of the class in a thread safe way
     * @return A set of current callbacks filled with the current status of the class
     */
    val callbacks: Set<T>
        get() {
            // returns a copy of the set
            return _callbacks.toSet()
        }

    /**
     * Checks if the required permissions are granted
     * @return True if the required permissions are granted, False otherwise
     */
    protected fun hasRequiredPermissions() : Boolean {
        // Every listed permission must be granted. An empty list requires nothing.
        requiredPermissions().takeIf { it.isNotEmpty() }?.let { permissions ->
            permissions.forEach { permission ->
                if (!isPermissionGranted(this, permission)) return false
            }
        }
        val anyOfPermissions = anyOfPermissions().takeIf { it.isNotEmpty() }

        // At least one listed permission must be granted, and an empty list adds no condition.
        // With required [A] and any-of [B, C], granting A and C passes, while A alone fails.
        if (!anyOfPermissions.isNullOrEmpty() && anyOfPermissions.none { isPermissionGranted(this, it) }) return false

        return true
    }

    open fun hasRequiredFeatures(): Boolean = true

    /**
     * Checks if a soft reboot needed when the permissions changed
     */
    open fun needSoftReboot(): Boolean = false

    @CallSuper
    open fun onPermissionsChanged() {
        // The order matters: start first, then soft reboot, then stop. A running monitor that
        // loses permissions but still has callbacks is not stopped. It only soft reboots if
        // needSoftReboot() says so.
        synchronized(this) {
            if (canStart())
                startMonitoring()
            else if (shouldSoftReboot()) {
                softReboot()
            } else if (canStop()) {
                stopMonitoring()
            }
        }
    }

    /**
     * Post a runnable to the monitor handler
     * @param runnable The runnable to post
     * @param tag The name of the runnable, used only for logging
     */
    protected fun post(runnable: Runnable, tag: String = "") {
        Log2.verbose(TAG, "[$tag] Will post on $handler")
        // Once the looper thread has ended, for example after release(), the runnable is silently
        // dropped.
        if (handler.looper.thread.isAlive) {
            handler.post(runnable)
        }
    }

    /**
     * Returns the list of permissions required for a monitor
     */
    open fun requiredPermissions(): List<String> = listOf()

    open fun softReboot() {
    }

    /**
     * This method is called from [.stopMonitoring].
     * It should clean up and get rid of any collector
     */
    protected abstract fun stop()

    /**
     * This method is called from [.startMonitoring].
     * It should create all the collectors required to start collection.
     */
    protected abstract fun start()

    @CallSuper
    @Synchronized protected fun startMonitoring() {
        // running is already true while start() runs.
        running = true
        Log2.verbose(TAG, "Starting $this")
        start()
        Log2.verbose(TAG, "Started $this")
    }

    @CallSuper
    @Synchronized protected fun stopMonitoring() {
        Log2.verbose(TAG, "Stopping $this")
        stop()
        Log2.verbose(TAG, "Stopped $this")
        // running stays true while stop() runs.
        running = false
    }

    /**
     * Remove a callback from the monitor.
     *
     * <p>If there are no more callbacks on the monitor, stop it ([.stopMonitoring]).</p>
     * @param callback A callback to be deleted from the list
     * @return True if the callback was actually removed. False if it was not in the list
     */
    open fun removeCallback(callback: T): Boolean {
        synchronized(this) {
            Log2.verbose(TAG, "Removing callback $callback to $this")
            val removed = _callbacks.remove(callback)
            // Only removing the last callback of a running monitor stops it.
            if (removed && canStop()) {
                stopMonitoring()
            }
            return removed
        }
    }

    /**
     * Release all resources/tasks attached to a monitor.
     *
     * This method quits the handler thread and shuts down the executor of the monitor
     */
    fun release() {
        // quitSafely still runs messages already due. shutdownNow interrupts the running task and
        // discards queued ones.
        handlerThread.quitSafely()
        executor.shutdownNow()
    }
}
