/*
 * Holds up to thirty-one optional IndicatorDetector instances, registers each with the inherited
 * ItemList at construction, and exposes each detector's value through a typed, nullable getter.
 * Both constructors end in the primary one. It stores every argument in a private read-only field
 * and then passes each field to addItem in a fixed order. The getters read value from the detector
 * on every access and cache nothing here. An empty slot yields null, and a value of another
 * runtime type makes the getter's cast throw ClassCastException.
 */
package indicator

import cellular.band.Band
import functional.ItemList

/**
 * IndicatorSettings
 *
 *
 * Abstract class to wrap all indicator settings
 */
@Suppress("unused")
abstract class IndicatorSettings : ItemList {
    /**
     * Every parameter defaults to null, so subclasses can pass by name only the detectors they
     * use. The parameter order is not numeric, and it also fixes the order of the addItem calls
     * below. A caller passing arguments positionally must follow it: the fourth argument lands in
     * indicatorDetector11, not indicatorDetector4.
     */
    constructor(
            indicatorDetector30: IndicatorDetector? = null,
            indicatorDetector18: IndicatorDetector? = null,
            indicatorDetector19: IndicatorDetector? = null,
            indicatorDetector11: IndicatorDetector? = null,
            indicatorDetector17: IndicatorDetector? = null,
            indicatorDetector7: IndicatorDetector? = null,
            indicatorDetector3: IndicatorDetector? = null,
            indicatorDetector1: IndicatorDetector? = null,
            indicatorDetector2: IndicatorDetector? = null,
            indicatorDetector5: IndicatorDetector? = null,
            indicatorDetector4: IndicatorDetector? = null,
            indicatorDetector13: IndicatorDetector? = null,
            indicatorDetector6: IndicatorDetector? = null,
            indicatorDetector31: IndicatorDetector? = null,
            indicatorDetector15: IndicatorDetector? = null,
            indicatorDetector12: IndicatorDetector? = null,
            indicatorDetector8: IndicatorDetector? = null,
            indicatorDetector16: IndicatorDetector? = null,
            indicatorDetector10: IndicatorDetector? = null,
            indicatorDetector14: IndicatorDetector? = null,
            indicatorDetector9: IndicatorDetector? = null,
            indicatorDetector21: IndicatorDetector? = null,
            indicatorDetector29: IndicatorDetector? = null,
            indicatorDetector26: IndicatorDetector? = null,
            indicatorDetector27: IndicatorDetector? = null,
            indicatorDetector28: IndicatorDetector? = null,
            indicatorDetector22: IndicatorDetector? = null,
            indicatorDetector23: IndicatorDetector? = null,
            indicatorDetector24: IndicatorDetector? = null,
            indicatorDetector25: IndicatorDetector? = null,
            indicatorDetector20: IndicatorDetector? = null
    ){
        // The addItem block below reads these fields, so they must be assigned first. Each private
        // val has no initializer and takes its only value here.
        this.indicatorDetector30 = indicatorDetector30
        this.indicatorDetector18 = indicatorDetector18
        this.indicatorDetector19 = indicatorDetector19
        this.indicatorDetector11 = indicatorDetector11
        this.indicatorDetector17 = indicatorDetector17
        this.indicatorDetector7 = indicatorDetector7
        this.indicatorDetector3 = indicatorDetector3
        this.indicatorDetector1 = indicatorDetector1
        this.indicatorDetector2 = indicatorDetector2
        this.indicatorDetector5 = indicatorDetector5
        this.indicatorDetector4 = indicatorDetector4
        this.indicatorDetector13 = indicatorDetector13
        this.indicatorDetector6 = indicatorDetector6
        this.indicatorDetector31 = indicatorDetector31
        this.indicatorDetector15 = indicatorDetector15
        this.indicatorDetector12 = indicatorDetector12
        this.indicatorDetector8 = indicatorDetector8
        this.indicatorDetector16 = indicatorDetector16
        this.indicatorDetector10 = indicatorDetector10
        this.indicatorDetector14 = indicatorDetector14
        this.indicatorDetector9 = indicatorDetector9
        this.indicatorDetector21 = indicatorDetector21
        this.indicatorDetector29 = indicatorDetector29
        this.indicatorDetector26 = indicatorDetector26
        this.indicatorDetector27 = indicatorDetector27
        this.indicatorDetector28 = indicatorDetector28
        this.indicatorDetector22 = indicatorDetector22
        this.indicatorDetector23 = indicatorDetector23
        this.indicatorDetector24 = indicatorDetector24
        this.indicatorDetector25 = indicatorDetector25
        this.indicatorDetector20 = indicatorDetector20

        // addItem receives all thirty-one fields, null or not, in the same order as the parameter
        // list: indicatorDetector30 first and indicatorDetector20 last. Any order ItemList keeps
        // comes from this call sequence, not from the numeric suffixes. Adding a detector means
        // adding a parameter, a field, an assignment, an addItem call and a getter, and its place
        // in this sequence decides when it is added.
        addItem(this.indicatorDetector30)
        addItem(this.indicatorDetector18)
        addItem(this.indicatorDetector19)
        addItem(this.indicatorDetector11)
        addItem(this.indicatorDetector17)
        addItem(this.indicatorDetector7)
        addItem(this.indicatorDetector3)
        addItem(this.indicatorDetector1)
        addItem(this.indicatorDetector2)
        addItem(this.indicatorDetector5)
        addItem(this.indicatorDetector4)
        addItem(this.indicatorDetector13)
        addItem(this.indicatorDetector6)
        addItem(this.indicatorDetector31)
        addItem(this.indicatorDetector15)
        addItem(this.indicatorDetector12)
        addItem(this.indicatorDetector8)
        addItem(this.indicatorDetector16)
        addItem(this.indicatorDetector10)
        addItem(this.indicatorDetector14)
        addItem(this.indicatorDetector9)
        addItem(this.indicatorDetector21)
        addItem(this.indicatorDetector29)
        addItem(this.indicatorDetector26)
        addItem(this.indicatorDetector27)
        addItem(this.indicatorDetector28)
        addItem(this.indicatorDetector22)
        addItem(this.indicatorDetector23)
        addItem(this.indicatorDetector24)
        addItem(this.indicatorDetector25)
        addItem(this.indicatorDetector20)
    }

    /**
     * Fourteen-argument form that fills only detectors 30, 18, 19, 9, 21, 29, 20 and 22 through
     * 28, and passes null for the other seventeen slots. As a result, indicatorValue1 through
     * indicatorValue8, indicatorValue10 through indicatorValue17 and indicatorValue31 always
     * return null on objects built this way. Its parameter order differs from the primary one; for
     * example, its fourth parameter is indicatorDetector9 and its seventh is indicatorDetector25.
     * The delegation below places each argument by name into the primary's positions. Because it
     * needs no default values, a positional call with exactly fourteen arguments resolves to this
     * constructor rather than to the defaulted primary one.
     */
    constructor(
            indicatorDetector30: IndicatorDetector?,
            indicatorDetector18: IndicatorDetector?,
            indicatorDetector19: IndicatorDetector?,
            indicatorDetector9: IndicatorDetector?,
            indicatorDetector21: IndicatorDetector?,
            indicatorDetector29: IndicatorDetector?,
            indicatorDetector25: IndicatorDetector?,
            indicatorDetector20: IndicatorDetector?,
            indicatorDetector22: IndicatorDetector?,
            indicatorDetector23: IndicatorDetector?,
            indicatorDetector24: IndicatorDetector?,
            indicatorDetector26: IndicatorDetector?,
            indicatorDetector27: IndicatorDetector?,
            indicatorDetector28: IndicatorDetector?
    ): this(
            indicatorDetector30,
            indicatorDetector18,
            indicatorDetector19,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            indicatorDetector9,
            indicatorDetector21,
            indicatorDetector29,
            indicatorDetector26,
            indicatorDetector27,
            indicatorDetector28,
            indicatorDetector22,
            indicatorDetector23,
            indicatorDetector24,
            indicatorDetector25,
            indicatorDetector20
    )

    /**
     * These thirty-one slots are private and set only in the primary constructor, so they never
     * change after construction. Outside code reaches them only through the getters below.
     */
    private val indicatorDetector30: IndicatorDetector?
    private val indicatorDetector18: IndicatorDetector?
    private val indicatorDetector19: IndicatorDetector?
    private val indicatorDetector11: IndicatorDetector?
    private val indicatorDetector17: IndicatorDetector?
    private val indicatorDetector7: IndicatorDetector?
    private val indicatorDetector3: IndicatorDetector?
    private val indicatorDetector1: IndicatorDetector?
    private val indicatorDetector2: IndicatorDetector?
    private val indicatorDetector5: IndicatorDetector?
    private val indicatorDetector4: IndicatorDetector?
    private val indicatorDetector13: IndicatorDetector?
    private val indicatorDetector6: IndicatorDetector?
    private val indicatorDetector31: IndicatorDetector?
    private val indicatorDetector15: IndicatorDetector?
    private val indicatorDetector12: IndicatorDetector?
    private val indicatorDetector8: IndicatorDetector?
    private val indicatorDetector16: IndicatorDetector?
    private val indicatorDetector10: IndicatorDetector?
    private val indicatorDetector14: IndicatorDetector?
    private val indicatorDetector9: IndicatorDetector?
    private val indicatorDetector21: IndicatorDetector?
    private val indicatorDetector29: IndicatorDetector?
    private val indicatorDetector26: IndicatorDetector?
    private val indicatorDetector27: IndicatorDetector?
    private val indicatorDetector28: IndicatorDetector?
    private val indicatorDetector22: IndicatorDetector?
    private val indicatorDetector23: IndicatorDetector?
    private val indicatorDetector24: IndicatorDetector?
    private val indicatorDetector25: IndicatorDetector?
    private val indicatorDetector20: IndicatorDetector?

    val indicatorValue1: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            // The safe call returns null for an absent detector before any cast happens. Otherwise
            // value is cast to Int?, and the cast checks the runtime type without converting. A
            // boxed Long such as 5L therefore throws ClassCastException instead of becoming 5.
            return indicatorDetector1?.value as Int?
        }

    val indicatorValue2: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector2?.value as Int?
        }

    val indicatorValue3: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector3?.value as Int?
        }

    val indicatorValue4: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector4?.value as Int?
        }

    val indicatorValue5: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector5?.value as Int?
        }

    val indicatorValue6: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector6?.value as Int?
        }

    val indicatorValue7: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector7?.value as Int?
        }

    val indicatorValue8: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector8?.value as Int?
        }

    val indicatorValue9: Band?
        @Suppress("UNCHECKED_CAST")
        get() {
            // indicatorValue9 is the only getter cast to Band, so the detector in that slot must
            // produce a Band or null.
            return indicatorDetector9?.value as Band?
        }

    val indicatorValue10: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector10?.value as Int?
        }

    val indicatorValue11: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector11?.value as Int?
        }

    val indicatorValue12: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector12?.value as Int?
        }

    val indicatorValue13: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector13?.value as Int?
        }

    val indicatorValue14: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector14?.value as Int?
        }

    val indicatorValue15: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector15?.value as Int?
        }

    val indicatorValue16: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector16?.value as Int?
        }

    val indicatorValue17: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector17?.value as Int?
        }

    val indicatorValue18: String?
        @Suppress("UNCHECKED_CAST")
        get() {
            // indicatorValue18, indicatorValue19 and indicatorValue30 are the three String-typed
            // getters, and a numeric value in any of these slots throws on the cast.
            return indicatorDetector18?.value as String?
        }

    val indicatorValue19: String?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector19?.value as String?
        }

    val indicatorValue20: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            // indicatorValue20 is filled by both constructors but is the last detector passed to
            // addItem.
            return indicatorDetector20?.value as Int?
        }

    val indicatorValue21: Long?
        @Suppress("UNCHECKED_CAST")
        get() {
            // indicatorValue21 is the only Long getter, so an Int stored in that detector fails
            // this cast even though its number would fit.
            return indicatorDetector21?.value as Long?
        }

    val indicatorValue22: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector22?.value as Int?
        }

    val indicatorValue23: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector23?.value as Int?
        }

    val indicatorValue24: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector24?.value as Int?
        }

    val indicatorValue25: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector25?.value as Int?
        }

    val indicatorValue26: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector26?.value as Int?
        }

    val indicatorValue27: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector27?.value as Int?
        }

    val indicatorValue28: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector28?.value as Int?
        }

    val indicatorValue29: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            return indicatorDetector29?.value as Int?
        }

    val indicatorValue30: String?
        @Suppress("UNCHECKED_CAST")
        get() {
            // Detector 30 is the first argument of both constructors and the first item passed to
            // addItem.
            return indicatorDetector30?.value as String?
        }

    val indicatorValue31: Int?
        @Suppress("UNCHECKED_CAST")
        get() {
            // Detector 31 can be set only through the primary constructor; the fourteen-argument
            // form always leaves it null.
            return indicatorDetector31?.value as Int?
        }
}
