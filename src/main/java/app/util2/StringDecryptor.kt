package app.util2

/**
 * Stand-in for the string decryptor: it decodes nothing and hands its argument on
 * unchanged, so the program runs on the opaque values.
 */
object StringDecryptor {

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun getStatic(value: String): String = value
}
