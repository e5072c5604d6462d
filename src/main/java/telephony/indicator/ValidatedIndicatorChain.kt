/*
 * Extends IndicatorResolver with an optional AnonymousFilter callback. The primary constructor
 * passes the extractors, filters and validator to the superclass and stores the callback. The
 * secondary constructors all delegate to it and fill in defaults.
 */
package telephony.indicator

import app.privacy.AnonymousFilter
import functional.BinaryFunction
import functional.BinaryPredicate
import functional.IndicatorResolver
import functional.UnaryFunction

open class ValidatedIndicatorChain : IndicatorResolver<Any?, Any?> {

    protected val callback: AnonymousFilter?

    constructor(
        indicatorExtractors: List<UnaryFunction<Any?, Any?>>,
        filters: List<BinaryFunction<Any?, Any?>>?,
        indicatorValidator: BinaryPredicate<Any?, Any?>,
        callback: AnonymousFilter?
    ) : super(indicatorExtractors, filters, indicatorValidator) {
        this.callback = callback
    }

    /**
     * A single extractor is wrapped in a one-element list. A null filter becomes a null filter
     * list, not an empty one, and no callback is set.
     */
    constructor(
        indicatorExtractor: UnaryFunction<Any?, Any?>,
        filter: BinaryFunction<Any?, Any?>?,
        indicatorValidator: BinaryPredicate<Any?, Any?>
    ) : this(
        listOf(indicatorExtractor),
        if (filter != null) listOf(filter) else null,
        indicatorValidator,
        null
    )

    /**
     * Builds a chain with neither filters nor a callback.
     */
    constructor(
        indicatorExtractors: List<UnaryFunction<Any?, Any?>>,
        indicatorValidator: BinaryPredicate<Any?, Any?>
    ) : this(indicatorExtractors, null, indicatorValidator, null)

    /**
     * Like the constructor above but keeps the given callback. The filter list is still passed as
     * null.
     */
    constructor(
        indicatorExtractors: List<UnaryFunction<Any?, Any?>>,
        indicatorValidator: BinaryPredicate<Any?, Any?>,
        callback: AnonymousFilter?
    ) : this(
        indicatorExtractors = indicatorExtractors,
        filters = null,
        indicatorValidator = indicatorValidator,
        callback = callback
    )
}
