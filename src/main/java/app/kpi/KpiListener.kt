package app.kpi

import app.record.Record
import measurement.SpeedTestCallback
import services.ServiceProvider
import services.ServiceSource

/**
 * Listens to a test the measurement engine runs for a [dorririo.KpiSession]: its life cycle
 * (started, cancelled, ended with or without error), the steps it reports and the KPI each step
 * produces. The speed-test callbacks registered here follow the transfer of each step.
 */
abstract class KpiListener {
    private val callbacks = java.util.concurrent.CopyOnWriteArrayList<SpeedTestCallback>()

    /** Registers a callback once; registering the same callback again does nothing. */
    fun addCallback(callback: SpeedTestCallback) {
        callbacks.addIfAbsent(callback)
    }

    abstract fun onProgress(progress: Int)

    abstract fun onStepIndex(index: Int)

    abstract fun onStarted()

    abstract fun onStepDetail(stepDetail: ServiceProvider, index: Int)

    abstract fun onCancelled()

    abstract fun onError()

    abstract fun onFinished()

    /** A step's KPI: null when the step produced none. */
    abstract fun onResult(serviceSource: ServiceSource?, event: Record?)

    abstract fun onStepInfo(infoStep: ServiceSource)
}
