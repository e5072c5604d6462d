/*
 * Section categories that an invoice section's type value maps to through Gson.
 */
package app.billing;

public enum SectionKind {
    GROUPEE,
    DETAILS,
    TIERS,
    AUTRE
}
