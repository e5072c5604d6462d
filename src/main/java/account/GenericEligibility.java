/*
 * Immutable, serializable wrapper around one boolean eligibility flag with value equality. Two
 * instances are equal exactly when their flags match, and hashCode follows Boolean.hashCode, so
 * equal instances hash alike. toString prints the flag under the AccountGenericEligibility label.
 */
package account;

import java.io.Serializable;

public final class GenericEligibility implements Serializable {
   private final boolean eligibility;

   public GenericEligibility(boolean eligibility) {
      this.eligibility = eligibility;
   }

   public final boolean getEligibility() {
      return this.eligibility;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GenericEligibility)) {
         return false;
      } else {
         GenericEligibility that = (GenericEligibility) other;
         return this.eligibility == that.eligibility;
      }
   }

   @Override
   public int hashCode() {
      return Boolean.hashCode(this.eligibility);
   }

   @Override
   public String toString() {
      return "AccountGenericEligibility(eligibility=" + this.eligibility + ")";
   }
}
