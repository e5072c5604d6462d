package privacy.api;

import kotlin.coroutines.Continuation;

/**
 * Single-method setter that takes the flag and a Continuation and returns an untyped Object.
 */
public interface PrivacyConsentSetter {
    Object setConsentGiven(boolean value, Continuation continuation);
}
