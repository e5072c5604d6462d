/*
 * Lists the status values that UsageItem reads from its statut JSON field.
 */
package app.country;

public enum StatusCode {

    F0,

    FP,

    FA,

    FX,

    FX2;
}
