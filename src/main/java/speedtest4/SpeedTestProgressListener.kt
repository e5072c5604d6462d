/*
 * Turns the KPI agent's callbacks into two callbacks for the speed test screen. Lifecycle changes
 * become SpeedTestStep values sent through onStepUpdate. Results for each direction become
 * StepFinishedData sent through onStepFinished. Started, cancelled, error and finished each map to
 * one step, while index, progress, step detail and step info are ignored. A result is passed on
 * only when the record is a ThroughputEvent, or when it is null and its source names a service;
 * any other record type is dropped.
 */
package speedtest4

import speedtest2.SpeedTestStep
import speedtest2.TestDirection
import app.kpi.KpiListener
import app.record.Record
import app.telemetry.ThroughputEvent
import services.ServiceProvider
import services.ServiceSource
import org.slf4j.LoggerFactory

class SpeedTestProgressListener(private val onStepUpdate: (SpeedTestStep) -> Unit,private val onStepFinished: (StepFinishedData?) -> Unit
) : KpiListener(){

    override fun onStepIndex(index: Int) {

    }

    override fun onProgress(progress: Int) {

    }

    override fun onStarted() {
        onStepUpdate(SpeedTestStep.STARTED)
    }


    override fun onStepDetail(stepDetail: ServiceProvider, index: Int) {
    }

    override fun onCancelled() {
        onStepUpdate(SpeedTestStep.CANCELLED)

    }

    override fun onError() {
        onStepUpdate(SpeedTestStep.ENDED_WITH_ERROR)
    }

    override fun onFinished() {
        onStepUpdate(SpeedTestStep.ENDED)

    }

    /**
     * A ThroughputEvent whose terminationCode is not 1 is reported as ENDED_WITH_ERROR, with its
     * direction and code but no measurements. For example, code 3 on direction 2 gives
     * ENDED_WITH_ERROR with DOWNLOAD.
     */
    override fun onResult(serviceSource: ServiceSource?, event: Record?) {
        if (event is ThroughputEvent)
        {
            if (event.terminationCode != 1) {
                onStepFinished(
                    StepFinishedData(
                        step = SpeedTestStep.ENDED_WITH_ERROR,
                        direction = when (event.direction) {
                            1 -> TestDirection.UPLOAD
                            2 -> TestDirection.DOWNLOAD
                            else -> TestDirection.UNKNOWN
                        },
                        terminationCode = event.terminationCode
                    )
                )
                return
            }
            // With code 1, direction 1 gives an UPLOAD step and direction 2 a DOWNLOAD step. Each
            // carries the minimum RTT and the average, minimum and maximum throughput. Any other
            // direction sends nothing.
            when (event.direction) {
                1 -> {
                    onStepFinished(StepFinishedData(
                        SpeedTestStep.UPLOAD,
                        TestDirection.UPLOAD,
                        event.rttMinimum,
                        event.getAverageThroughput(),
                        event.minThroughput,
                        event.maxThroughput,
                        event.terminationCode
                    ))
                }
                2 -> {
                    onStepFinished(StepFinishedData(
                        SpeedTestStep.DOWNLOAD,
                        TestDirection.DOWNLOAD,
                        event.rttMinimum,
                        event.getAverageThroughput(),
                        event.minThroughput,
                        event.maxThroughput,
                        event.terminationCode
                    ))
                }
            }
        }
        else if (event == null) {
            // A null record whose source names a service counts as a finished step with no data,
            // so onStepFinished receives null; with no service, nothing is sent.
            val step = serviceSource?.provider()?.service
            if (step != null) {
                onStepFinished(null)
            }
        }
    }
    /**
     * A missing agent average becomes 0.0, so a successful step always carries a number.
     */
    fun ThroughputEvent.getAverageThroughput(): Double {
        return agentAverageThroughput ?: 0.0
    }
    override fun onStepInfo(infoStep: ServiceSource) {

    }

    companion object {
        private val logger = LoggerFactory.getLogger(SpeedTestProgressListener::class.java)
    }
}
