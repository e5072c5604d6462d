/*
 * Holds one flag: whether 320 MHz width is supported in 6 GHz.
 */
package wifi.eht

data class ChannelWidthSet(val supported320MHzIn6GHz: Boolean)
