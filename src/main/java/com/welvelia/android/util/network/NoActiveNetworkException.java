/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.welvelia.android.util.network;

public class NoActiveNetworkException extends Exception {
}
