/*
 * Invoice categories matched by CustomerAccount's kind queries and by InvoiceType.
 */
package app.billing;

public enum InvoiceKind {
    ABO,
    FL,
    FM,
    AM,
    AV,
    FA,
    AUTRE,
}
