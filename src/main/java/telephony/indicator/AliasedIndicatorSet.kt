/*
 * Holds twelve optional indicator chains and registers each one, in a fixed order, as an item of
 * the list. evaluate() resolves every registered item against one source and builds a
 * SimInformation from the primary ID, secondary ID, suffix and tag. Subclasses read the other
 * resolved values through the protected getters and match helpers. These reflect whatever the last
 * resolve call stored in each chain.
 */
package telephony.indicator

import app.probe.SimInformation
import app.probe.SimInformationExtended
import app.probe.SimStatus
import functional.ItemList

abstract class AliasedIndicatorSet(
    primaryId: ValidatedIndicatorChain?,
    secondaryId: ValidatedIndicatorChain?,
    statusSource: ValidatedIndicatorChain?,
    label: ValidatedIndicatorChain?,
    alias: ValidatedIndicatorChain?,
    suffix: ValidatedIndicatorChain?,
    tag: ValidatedIndicatorChain?,
    code: ValidatedIndicatorChain?,
    aliasKey: ValidatedIndicatorChain?,
    keyMarker: ValidatedIndicatorChain?,
    labelMarker: ValidatedIndicatorChain?,
    marker: ValidatedIndicatorChain?
) : ItemList<ValidatedIndicatorChain>() {

    private val primaryId: ValidatedIndicatorChain?
    private val secondaryId: ValidatedIndicatorChain?
    private val statusSource: ValidatedIndicatorChain?
    private val label: ValidatedIndicatorChain?
    val marker: ValidatedIndicatorChain?
    private val alias: ValidatedIndicatorChain?
    private val suffix: ValidatedIndicatorChain?
    private val tag: ValidatedIndicatorChain?
    private val code: ValidatedIndicatorChain?
    private val aliasKey: ValidatedIndicatorChain?
    private val keyMarker: ValidatedIndicatorChain?
    private val labelMarker: ValidatedIndicatorChain?

    init {
        this.primaryId = primaryId
        this.secondaryId = secondaryId
        this.statusSource = statusSource
        this.label = label
        this.alias = alias
        this.suffix = suffix
        this.tag = tag
        this.code = code
        this.aliasKey = aliasKey
        this.keyMarker = keyMarker
        this.labelMarker = labelMarker
        this.marker = marker

        // This call order is also the order in which evaluate() resolves the chains, so earlier
        // chains resolve first.
        addItem(primaryId)
        addItem(secondaryId)
        addItem(statusSource)
        addItem(label)
        addItem(alias)
        addItem(suffix)
        addItem(tag)
        addItem(code)
        addItem(aliasKey)
        addItem(keyMarker)
        addItem(labelMarker)
        addItem(marker)
    }

    /**
     * Subclasses turn a source into the extended SIM information, typically using the protected
     * getters and match helpers below.
     */
    abstract fun createEvaluator(source: Any?): SimInformationExtended

    protected fun isAliasMatched(): Boolean {
        // Compares the two resolved values as nullable Ints, so two missing values count as a
        // match. For example, aliasKey null and primaryId null gives true, while 3 and 3 gives
        // true. A non-Int value makes the cast throw ClassCastException.
        return (aliasKey?.value as Int?) == (primaryId?.value as Int?)
    }

    protected fun isKeyMatched(): Boolean {
        return (keyMarker?.value as Int?) == (primaryId?.value as Int?)
    }

    protected fun isLabelMatched(): Boolean {
        return (labelMarker?.value as Int?) == (primaryId?.value as Int?)
    }

    /**
     * Synchronized so that resolving all chains and reading the four result values happen as one
     * step per call. Two concurrent evaluate() calls on the same set cannot mix each other's
     * resolved values.
     */
    @Synchronized
    fun evaluate(source: Any?): SimInformation {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            iterator.next().resolve(source)
        }
        return SimInformation(
            getPrimaryId(),
            getSecondaryId(),
            getSuffix(),
            getTag()
        )
    }

    protected fun getAlias(): String? = alias?.value as String?
    protected fun getCode(): String? = code?.value as String?
    protected fun getLabel(): String? = label?.value as String?
    protected fun getPrimaryId(): Int? = primaryId?.value as Int?
    protected fun getSecondaryId(): Int? = secondaryId?.value as Int?
    protected fun getStatus(): SimStatus = (statusSource?.value as SimStatus?) ?: SimStatus.ABSENT
    protected fun getSuffix(): String? = suffix?.value as String?
    protected fun getTag(): String? = tag?.value as String?
}
