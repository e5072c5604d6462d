/*
 * Multiplies an Int input by 550 and ignores the context; results wrap past about ±3,904,515.
 */
package app.mapping

import functional.BinaryFunction

/**
 * Transformation multipliant la valeur par 550.
 */
class ScaleBy550Transform : BinaryFunction {
    override fun apply(input: Any?, context: Any?): Int {
        return (input as Int) * 550
    }

    companion object
}
