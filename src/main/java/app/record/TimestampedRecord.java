/*
 * Record that also exposes its date as a long.
 */
package app.record;

public interface TimestampedRecord extends Record {
    long getDate();
}
