package speedtest4

import speedtest2.SpeedTestStep
import speedtest2.TestDirection
import kw.b
import app.telemetry.h
import org.slf4j.LoggerFactory

/**
 * Turns engine callbacks into two lambdas: lifecycle steps, and per-direction results or null.
 */
class SpeedTestProgressListener(private val onStepUpdate: (SpeedTestStep) -> Unit,private val onStepFinished: (StepFinishedData?) -> Unit
) : b(){

    override fun b(p0: Int) {

    }

    override fun a(p0: Int) {

    }

    override fun g() {
        onStepUpdate(SpeedTestStep.STARTED)
    }


    override fun j(eqOnClickStepDetail: jw.e, p1: Int) {
    }

    override fun c() {
        onStepUpdate(SpeedTestStep.CANCELLED)

    }

    override fun e() {
        onStepUpdate(SpeedTestStep.ENDED_WITH_ERROR)
    }

    override fun d() {
        onStepUpdate(SpeedTestStep.ENDED)

    }

    override fun h(serviceSource: jw.b?, event: lw.b?) {
        if (event is h)
        {
            // Any termination code other than 1 reports ENDED_WITH_ERROR for that direction
            // without throughput figures.
            if (event.terminationCode != 1) {
                onStepFinished(
                    StepFinishedData(
                        type = SpeedTestStep.ENDED_WITH_ERROR,
                        direction = when (event.direction) {
                            // Direction 1 is upload and 2 is download; any other value becomes
                            // UNKNOWN.
                            1 -> TestDirection.UPLOAD
                            2 -> TestDirection.DOWNLOAD
                            else -> TestDirection.UNKNOWN
                        },
                        terminationCode = event.terminationCode
                    )
                )
                return
            }
            // A successful result with any other direction is dropped without a callback.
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
            // A null event sends null only when the source exposes a service; otherwise nothing is
            // sent.
            val step = serviceSource?.a()?.service
            if (step != null) {
                onStepFinished(null)
            }
        }
    }
    fun h.getAverageThroughput(): Double {
        // A missing average becomes 0.0, so it cannot be told apart from a real zero.
        return agentAverageThroughput ?: 0.0
    }
    override fun l(eqOnClickInfoStep: jw.b) {

    }

    companion object {
        private val logger = LoggerFactory.getLogger(SpeedTestProgressListener::class.java)
    }
}
