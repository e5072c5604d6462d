package strings

/**
 * STAND-IN: the app's decoder of its hidden strings is not part of the sources. This stand-in
 * decodes nothing: it hands its argument on unchanged.
 */
open class StringDecoder {

    fun decode(encoded: String): String = encoded
}
