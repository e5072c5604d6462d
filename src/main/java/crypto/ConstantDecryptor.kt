package crypto

/**
 * Stand-in for the constant decryptor: it decrypts nothing and hands its argument on
 * unchanged.
 */
open class ConstantDecryptor {

    companion object {
        @JvmStatic
        fun decryptString(value: String): String = value

        @JvmStatic
        fun decryptChars(value: String): CharArray = value.toCharArray()
    }
}
