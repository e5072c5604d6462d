/*
 * Names five change sources, NONE among them, with no fields or behaviour.
 */
package app.kpi.source;

public enum ChangeSource {
    NONE, RADIO, DATA, WIFI, BATTERY
}
