/*
 * Decodes the low eight bits of a value that fits in 28 bits, passed in as any Number, into an
 * Int, or gives null.
 */
package app.mapping2

import functional.BinaryFunction

class RssiLowByteDecoder : BinaryFunction{
        // Pads the binary form to 28 digits and reads the last eight as a number.
        private fun decodeLowByte(channelInfo: Int): Int? {
            val rssiByteInBin = Integer.toBinaryString(channelInfo)
            val formatString = "%28s".format(rssiByteInBin)
            val correctLengthBin = formatString.replace(' ', '0')
            // The last eight of the 28 padded digits are read, so 511 gives 255; negative inputs
            // and values of 2^28 or more are too long and give null.
            if (correctLengthBin.length == 28) {
                return correctLengthBin.substring(20).toInt(2)
            }
            else {
                return null
            }
        }

    override fun apply(t: Any?, u: Any?): Any? {
        return decode((t as Number).toInt(), u)
    }

    fun decode(t: Int, u: Any?): Int? {
        return this.decodeLowByte(t)
    }
}
