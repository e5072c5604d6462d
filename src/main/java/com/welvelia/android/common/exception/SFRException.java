/*
 * Checked exception carrying an integer error code, which is readable both as a public final field
 * and through getErrorCode.
 */
package com.welvelia.android.common.exception;

/**
 * Classe de base pour les exceptions du SDK
 */
public class SFRException extends Exception {
	public final int errorCode;
    
    public SFRException(int errorCode) {
    	// Delegates with no cause and a fixed default French message, so every instance goes
    	// through the three-argument constructor.
    	this(errorCode, null, "Une erreur est survenue");
    }

    public int getErrorCode() {
		return errorCode;
	}
    
    public SFRException(int errorCode, Exception e, String string) {
        super(string, e);
		this.errorCode = errorCode;
	}
    
    @Override
    public String toString() {
    	return "";
    }
}
