/*
 * Holds one option's details as an immutable value that compares by content rather than by
 * identity. equals checks all seventeen constructor fields, and hashCode mixes the same fields in
 * the same order, so equal instances always hash alike and work as map keys or set entries.
 * toString prints every field.
 */
package unnamed

import app.account.UpdatableData
import app.subscription.ActivationState
import app.subscription.RenewalMode

/**
 * The class is not open, so no subclass can break the field-by-field symmetry of equals.
 */
public class OptionDetails(
public val id: String,
public val code: String,
public val name: String,
public val shortDescription: String?,
public val pictureUrl: String?,
public val beginDate: String?,
public val endDate: String?,
public val status: ActivationState,
public val commitmentLabel: String?,
public val included: Boolean?,
public val cancellable: Boolean?,
public val cancellationUrl: String?,
public val activationStatus: RenewalMode?,
public val activationUrl: String?,
public val multiSurf: Boolean?,
public val descriptionHtml: String?,
public val price: OptionPrice?) : UpdatableData() {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true

    // Any other type, and null, fails this check and is never equal.
    if (other !is OptionDetails) return false

    if (id  != other.id) return false
    if (code  != other.code) return false
    if (name  != other.name) return false
    if (shortDescription  != other.shortDescription) return false
    if (pictureUrl  != other.pictureUrl) return false
    if (beginDate  != other.beginDate) return false
    if (endDate  != other.endDate) return false
    if (status  != other.status) return false
    if (commitmentLabel  != other.commitmentLabel) return false
    if (included  != other.included) return false
    if (cancellable  != other.cancellable) return false
    if (cancellationUrl  != other.cancellationUrl) return false
    if (activationStatus  != other.activationStatus) return false
    if (activationUrl  != other.activationUrl) return false
    if (multiSurf  != other.multiSurf) return false
    if (descriptionHtml  != other.descriptionHtml) return false
    // Price equality depends on OptionPrice's own equals, so two prices that are equal in content
    // match only if that class compares by value.
    if (price  != other.price) return false

    return true
  }

  public override fun hashCode(): Int {
    // Each step multiplies by 31 and then adds the next field's hash, and Int overflow wraps
    // silently. A null nullable field adds 0, so for a running result r with shortDescription null
    // the next value is r*31.
    var result = id.hashCode()
    result = result * 31 + code.hashCode()
    result = result * 31 + name.hashCode()
    result = result * 31 + (shortDescription?.hashCode() ?: 0)
    result = result * 31 + (pictureUrl?.hashCode() ?: 0)
    result = result * 31 + (beginDate?.hashCode() ?: 0)
    result = result * 31 + (endDate?.hashCode() ?: 0)
    // Status is non-null, so its hash is added directly with no zero fallback.
    result = result * 31 + status.hashCode()
    result = result * 31 + (commitmentLabel?.hashCode() ?: 0)
    result = result * 31 + (included?.hashCode() ?: 0)
    result = result * 31 + (cancellable?.hashCode() ?: 0)
    result = result * 31 + (cancellationUrl?.hashCode() ?: 0)
    result = result * 31 + (activationStatus?.hashCode() ?: 0)
    result = result * 31 + (activationUrl?.hashCode() ?: 0)
    result = result * 31 + (multiSurf?.hashCode() ?: 0)
    result = result * 31 + (descriptionHtml?.hashCode() ?: 0)
    result = result * 31 + (price?.hashCode() ?: 0)
    return result
  }

  /**
   * Null fields print as "null", and descriptionHtml is printed in full.
   */
  public override fun toString(): String =
      "OptionDetails(id=${id}, code=${code}, name=${name}, shortDescription=${shortDescription}, pictureUrl=${pictureUrl}, beginDate=${beginDate}, endDate=${endDate}, status=${status}, commitmentLabel=${commitmentLabel}, included=${included}, cancellable=${cancellable}, cancellationUrl=${cancellationUrl}, activationStatus=${activationStatus}, activationUrl=${activationUrl}, multiSurf=${multiSurf}, descriptionHtml=${descriptionHtml}, price=${price})"
}
