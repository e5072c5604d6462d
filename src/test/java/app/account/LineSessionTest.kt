package app.account

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** A session's line stored as raw data and read back, and the tokens the session hands out. */
class LineSessionTest {

    @Test
    fun storedLineReadsBackAndSessionSharesTokens() {
        val line = Line(7, "0612345678", true, "2026-01-01", "0612345678")
        val read = Line.fromRawData(line.toRawData())!!
        assertTrue(read.isSameLine(line))
        assertEquals("0612345678", read.validToken)
        assertNull(Line.fromRawData("7@@@x@@@1@@@maj"))

        val child = line.createChild("0699999999")
        assertSame(line, child.root)
        assertEquals(("0612345678" + "0699999999").hashCode(), child.id)

        val session = Session(line)
        assertSame(session.createToken("abc"), session.createToken("abc"))
        assertNull(session.createToken(null))
    }
}
