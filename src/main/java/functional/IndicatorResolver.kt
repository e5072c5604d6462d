package functional

import combine.FirstValueCombiner

/**
 * Resolves a value from an input with a list of indicator extractors, optional indicator converters
 * (one per extractor, or none) and an indicator validator.
 * The first extracted value that is converted and accepted by the validator is the result.
 */
abstract class IndicatorResolver(
    private val indicatorExtractors: List<UnaryFunction?>,
    private val indicatorConverters: List<BinaryFunction?>?,
    private val indicatorValidator: BinaryPredicate
) {
    /**
     * A non-null converter list must pair with the extractors by index. Null means every extractor
     * falls back to a FirstValueCombiner.
     */
    init {
        indicatorConverters?.let {
            if (indicatorConverters.size != indicatorExtractors.size) {
                throw IllegalArgumentException(
                    "You must provide as many IndicatorConverter as IndicatorExtractor or pass null"
                )
            }
        }
    }

    private var values = mutableListOf<Any?>()

    private fun convert(indicatorConverter: BinaryFunction?, input: Any?, value: Any?): Any? {
        // A null extracted value skips the converter and stays null, so that extractor is passed
        // over.
        return if (value != null && indicatorConverter != null) {
            indicatorConverter.apply(value, input)
        } else {
            null
        }
    }

    private fun extract(indicatorExtractor: UnaryFunction?, input: Any?): Any? {
        return if (input != null && indicatorExtractor != null) indicatorExtractor.apply(input) else null
    }

    private fun validate(indicatorValidator: BinaryPredicate, input: Any?, value: Any?): Any? {
        return if (value != null && indicatorValidator.test(value, input)) value else null
    }

    /**
     * The value found by the last call to [resolve], or null.
     */
    var value: Any? = null
        private set

    protected open val isResolved: Boolean = false

    @Synchronized
    fun resolve(input: Any?): Any? {
        // Null input, or a subclass reporting isResolved, returns the previous value without
        // running any extractor.
        if (input == null || isResolved) return value
        val n = indicatorExtractors.size

        var resolved: Any? = null
        for (i in 0 until n) {
            val extractor = indicatorExtractors[i]
            val converter: BinaryFunction = indicatorConverters?.get(i) ?: FirstValueCombiner()
            val intermediate = extract(extractor, input)
            val converted = convert(converter, input, intermediate)
            val result = validate(indicatorValidator, input, converted)
            // The first validated value wins, and later extractors are not run.
            if (result != null) {
                resolved = result
                break
            }
        }

        // Overwritten even with null when no extractor yields a validated value.
        value = resolved
        return value
    }
}
