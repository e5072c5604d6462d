package app.telephony

object NumberPadder {
    /**
     * Left-pads a non-negative number with zeros up to [width] characters.
     */
    fun padNumber(n: Int, width: Int): String {
        if (n < 0) {
            // Negatives skip padding, because zero-filling would give "0-7" for n=-7, width=3.
            return n.toString()
        }
        // Formats with spaces first, then turns them into zeros: n=7, width=3 gives "  7", then
        // "007".
        val s = java.lang.String.format("%" + width + "s", n)
        return s.replace(' ', '0')
    }
}
