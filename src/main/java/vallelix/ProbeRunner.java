package vallelix;

import java.io.IOException;

import app.monitor.ProbeConfig;
import app.monitor.ProbeConnection;
import logging.Log2;
import shooter.ShooterResponse;

/**
 * Asks a throughput test's server for the test's result record (the record the mSCORE server
 * computed of the transfer, which KpiStepFactory parses), through the test's connection: the
 * shooter and scoring steps' test runner (ScoringTestRunner) once the transfer is done, and the
 * scoring post-processor for a kept test (it hands the runner to ShooterKpiExecutor, the native
 * engine's stand-in).
 */
public class ProbeRunner {
    private final ProbeConnection connection;
    private final ProbeConfig config;

    public ProbeRunner(ProbeConnection connection, ProbeConfig config) {
        this.connection = connection;
        this.config = config;
    }

    public ProbeRunner(ProbeConfig config) {
        this(new ProbeConnection(config), config);
    }

    /**
     * The server's response to the result request: an answer that is not a test server's (no
     * mScore header), a refused request (4xx), no record yet (an empty body) or the record. Null
     * when the server gave no answer or failed (5xx): the test's KPI is then kept to ask again.
     */
    public ShooterResponse requestResult(String url) {
        try {
            ProbeConnection.Answer answer = connection.get(url);
            if (!answer.fromTestServer) {
                return new ShooterResponse(ShooterResponse.ResponseCode.MISSING_MSCORE_HEADER, null);
            }
            if (answer.code >= 400 && answer.code < 500) {
                return new ShooterResponse(ShooterResponse.ResponseCode.WRONG_PARAMETERS, null);
            }
            if (answer.code >= 500) {
                return null;
            }
            if (answer.body.trim().isEmpty()) {
                return new ShooterResponse(ShooterResponse.ResponseCode.NO_RESULTS_FOUND, null);
            }
            return new ShooterResponse(ShooterResponse.ResponseCode.OK, answer.body.trim());
        } catch (IOException e) {
            Log2.warning("SHOOTER_MSCORE", "No result from " + config.getServerUrl() + ": " + e);
            return null;
        }
    }
}
