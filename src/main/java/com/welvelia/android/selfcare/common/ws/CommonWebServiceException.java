/*
 * Checked exception that carries no message, cause or extra fields.
 */
package com.welvelia.android.selfcare.common.ws;

public class CommonWebServiceException extends Exception {
}
