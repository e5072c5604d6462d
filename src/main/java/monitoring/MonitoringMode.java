/*
 * Lists three monitoring states: inactive, on-app monitoring and on-app care.
 */
package monitoring;

public enum MonitoringMode {
    INACTIVE,
    ON_APP_MONITORING,
    ON_APP_CARE
}
