/*
 * Lists the network kinds: none available, Wi-Fi, or mobile.
 */
package app.network5;

public enum NetworkType {
    NOT_AVAILABLE, WIFI, MOBILE
}
