/*
 * Runs SmsCodeParser.extractCode on sample texts, each with a begin and an end marker, and expects
 * the text between the markers or null.
 */
package accounts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app's own Application class is not in the build yet; the parser needs only the framework.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmsCodeParserTest {

    @Test
    fun takesTheCodeBetweenTheMarkersOnlyWhenItIsSixDigitsOrMore() {
        val begin = "code: "
        val end = "."
        assertEquals("482913", SmsCodeParser.extractCode("Your code: 482913. Do not share it.", begin, end))
        // Four digits are too short, so the result is null.
        assertNull(SmsCodeParser.extractCode("Your code: 4829. Do not share it.", begin, end))
        // A letter among the digits gives null.
        assertNull(SmsCodeParser.extractCode("Your code: 48a913. Do not share it.", begin, end))
        assertNull(SmsCodeParser.extractCode("No code in this message.", begin, end))
    }

    @Test
    fun anEndMarkerThatAlsoEndsTheBeginMarkerIsLookedForAfterIt() {
        // The end marker, a space, also ends "code: ", so the search must start past the begin
        // marker to get the code.
        assertEquals("482913", SmsCodeParser.extractCode("Your code: 482913 do not share it.", "code: ", " "))
    }
}
