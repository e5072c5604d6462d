/*
 * Subscription states that Gson matches by constant name from the status key.
 */
package app.billing3;

public enum SubscriptionStatus {
    ACTIF,
    RESILIE,
    AUTRE;

}
