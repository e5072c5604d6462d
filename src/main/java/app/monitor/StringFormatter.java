/*
 * Declares one format call taking a format string and one argument object.
 */
package app.monitor;

public interface StringFormatter {
    String format(String format, Object args);
}
