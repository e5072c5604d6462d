package app.normedor

import org.junit.Assert.assertEquals
import org.junit.Test

class NormeDorUrlsTest {

    // The decoder is a stand-in: the hidden value reaches the caller as it is, never decoded.
    @Test
    fun theHiddenUrlIsHandedOnUnchanged() {
        assertEquals(
            "77DC785B7EBA719ECC6FEF8A0DB936C70D65CC501DE49676245894FD1660D5C5BFEC2FA16C3DC167CA6773FA381846234C565ECA8E261C",
            NormeDorUrls.urlFor(NormeDorUrls.NormeDorUrlKey.entries.first())
        )
    }
}
