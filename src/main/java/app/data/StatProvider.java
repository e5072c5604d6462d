/*
 * Interface supplying three strings for a stat: its key, label and name.
 */
package app.data;

public interface StatProvider {
    String getStatKey();

    String getStatLabel();

    String getStatName();
}
