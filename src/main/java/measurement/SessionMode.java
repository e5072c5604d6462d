/*
 * Three constants, OCM, SLM and SSM, with no data or methods attached.
 */
package measurement;

public enum SessionMode {
    OCM,
    SLM,
    SSM
}
