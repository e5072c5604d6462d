/*
 * Bundles one or more extractor functions, optional converters and a validator, and hands them to
 * the IndicatorResolver superclass. All four constructors end in the three-argument list form, and
 * the single-extractor forms wrap the extractor in a one-element list.
 */
package indicator

import functional.BinaryFunction
import functional.BinaryPredicate
import functional.IndicatorResolver
import functional.UnaryFunction

class IndicatorDetector : IndicatorResolver{
    constructor(indicatorExtractors: List<UnaryFunction?>, indicatorValidator: BinaryPredicate): this(indicatorExtractors, null, indicatorValidator)

    constructor(indicatorExtractor: UnaryFunction, indicatorValidator: BinaryPredicate) : this(listOf(indicatorExtractor), null, indicatorValidator)


    constructor(
            indicatorExtractors: List<UnaryFunction?>,
            indicatorConverters: List<BinaryFunction?>?,
            indicatorValidator: BinaryPredicate
    ) : super(indicatorExtractors, indicatorConverters, indicatorValidator)

    constructor(
            indicatorExtractor: UnaryFunction,
            indicatorConverter: BinaryFunction?,
            indicatorValidator: BinaryPredicate
    ) : this(
            listOf(indicatorExtractor),
            if(indicatorConverter!=null){
                listOf(indicatorConverter)
            }else{
                null
            },
            indicatorValidator
    )
}
