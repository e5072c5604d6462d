/*
 * Decodes the upper twenty bits of a value that fits in 28 bits, passed in as any Number, into an
 * Int, or gives null.
 */
package app.mapping2

import functional.BinaryFunction

class RssiHighBitsDecoder : BinaryFunction{
    // Pads the binary form to 28 digits and reads the first twenty as a number.
    private fun decodeHighBits(channelInfo: Int): Int?{
        val rssiByteInBin = Integer.toBinaryString(channelInfo)
        val formatString = "%28s".format(rssiByteInBin)
        val correctLengthBin = formatString.replace(' ', '0')
        // Negative inputs have 32 binary digits, and values of 2^28 or more have over 28, so both
        // give null; 256 pads to 28 digits whose first twenty are zeros, giving 0.
        if (correctLengthBin.length == 28) {
            return correctLengthBin.substring(0, 20).toInt(2)
        }
        else {
            return null
        }
    }

    override fun apply(t: Any?, u: Any?): Any? {
        return decode((t as Number).toInt(), u)
    }

    fun decode(t: Int, u: Any?): Int? {
        return this.decodeHighBits(t)
    }
}
