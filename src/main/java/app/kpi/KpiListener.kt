package app.kpi

import app.monitor.PrioritizedPayload
import app.monitor.listener.StepListener
import app.record.Record
import measurement.SpeedTestCallback
import services.ServiceProvider
import services.ServiceSource
import services.ToggleableService

/**
 * Listens to a test the measurement engine runs for a [dorririo.KpiSession]: its life cycle
 * (started, cancelled, ended with or without error), the steps it reports and the KPI each step
 * produces. The speed-test callbacks registered here follow the transfer of each step.
 * As the session's StepListener (OcmManager.start) it hears the scenario and hands on: its start,
 * each step ready (onStepInfo), its progress, each step's KPI (onResult), its end and its abort;
 * iterations and the session time's end have no callback here.
 */
abstract class KpiListener : StepListener {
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

    override fun onStart() = onStarted()

    override fun onIterationStart(iteration: Int) {
    }

    override fun onIterationComplete(iteration: Int) {
    }

    override fun onStepReady(step: PrioritizedPayload) = onStepInfo(step)

    override fun onStepProgress(iteration: Int, stepIndex: Int, step: ServiceProvider, progress: Int, progressStep: Int,
                                kpi: java.io.Serializable?, totalProgress: Int, totalStepProgress: Int) = onProgress(progress)

    /** A step's KPI; the speed-test callbacks hear first which step it ends (its detail: a shooter's direction). */
    override fun onStepComplete(step: PrioritizedPayload, kpi: Record?) {
        (step.provider() as? ToggleableService)?.let { detail -> callbacks.forEach { it.onStepStarted(detail) } }
        onResult(step, kpi)
    }

    override fun onComplete() = onFinished()

    override fun onAborted() = onCancelled()

    override fun onSessionTimeReached() {
    }
}
