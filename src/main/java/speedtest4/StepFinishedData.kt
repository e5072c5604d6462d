/*
 * Holds the result of one finished speed-test step in one direction. Ping, throughput figures and
 * the termination code are null unless supplied.
 */
package speedtest4

import speedtest2.SpeedTestStep
import speedtest2.TestDirection

data class StepFinishedData(val step: SpeedTestStep, val direction: TestDirection, val ping: Int? = null, val throughput: Double? = null,
                            val minThroughput: Double? = null, val maxThroughput: Double? = null, val terminationCode: Int? = null) {

}
