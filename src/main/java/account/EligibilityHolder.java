/*
 * Serializable contract for objects that expose a GenericEligibility value.
 */
package account;

import java.io.Serializable;

public interface EligibilityHolder extends Serializable {
   GenericEligibility getGenericEligibility();
}
