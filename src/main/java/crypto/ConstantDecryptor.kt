package crypto

/**
 * Stand-in for the missing constant decryptor: it decrypts nothing and hands its argument on
 * unchanged (DEVELOPERS.md: no decoder is written).
 */
open class ConstantDecryptor {

    companion object {
        @JvmStatic
        fun decryptString(value: String): String = value

        @JvmStatic
        fun decryptChars(value: String): CharArray = value.toCharArray()
    }
}
