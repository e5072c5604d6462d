package app.monitor;

/**
 * A shooter step's bound: its configured timeout ({@link ShooterTest}).
 */
public interface TestHandle {

    int getTimeout();
}
