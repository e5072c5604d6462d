/*
 * Holds the outcome of an AGS XML response: either a fault code and message, or user fields and a
 * CAS token. parse walks the document with a pull parser. It sets the fault flag when a fault
 * element appears and hands each member element to parseMember. parseMember reads the member's
 * name and inner value and stores them through setField. Members whose names are not in MemberName
 * are read and then dropped.
 */
package ags

import app.ws2.StringPair
import app.ws2.TimedToken
import app.ws2.WsError
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

open class AuthResponseBody {

    private var hasFault = false

    private var faultCode: Int? = null
    private var faultMsg: String? = null
    private var login: String? = null
    private var password: String? = null

    private var firstname: String? = null
    private var lastname: String? = null
    private var msisdn: String? = null
    private var ascId: String? = null
    private var casToken: TimedToken? = null

    /**
     * login and password are passed as parsed, so either may be null.
     */
    fun toCredentials(): StringPair = StringPair(login, password)

    /**
     * Non-null only when a faultCode member was parsed, so a fault element without faultCode gives
     * null here even though isFault() is true.
     */
    open val fault: WsError?
        get() = faultCode?.let { WsError.AgsWsError(it, faultMsg) }

    val cas: TimedToken?
        get() = casToken

    fun isFault(): Boolean = hasFault

    fun setFault(value: Boolean) {
        hasFault = value
    }

    fun setField(name: MemberName?, value: String?) {
        when (name) {
            // A non-numeric faultCode throws NumberFormatException, which AgsResponseConverter
            // turns into a null body.
            MemberName.FAULT_CODE -> faultCode = value?.toInt()
            MemberName.FAULT_MSG -> faultMsg = value
            MemberName.LOGIN -> login = value
            MemberName.PASSWORD -> password = value
            MemberName.FIRSTNAME -> firstname = value
            MemberName.LASTNAME -> lastname = value
            MemberName.MSISDN -> msisdn = value
            MemberName.ASC_ID -> ascId = value
            MemberName.CAS_TOKEN -> casToken = TimedToken(value)
            else -> Unit
        }
    }

    /**
     * Prints only the fault pair when hasFault is set, otherwise only the user fields.
     */
    override fun toString(): String {
        val params = if (hasFault) {
            "(faultCode=$faultCode, faultMsg=$faultMsg)"
        } else {
            "(login=$login, password=$password, firstname=$firstname, lastname=$lastname, msisdn=$msisdn, asc_id=$ascId, cas=$casToken)"
        }
        return "AuthResponseBodyWsModel" + params
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AuthResponseBody::class.java)

        fun parse(response: String): AuthResponseBody {
            val newBodyModel = AuthResponseBody()

            val factory = XmlPullParserFactory.newInstance()
            val xpp = factory.newPullParser()
            // Newlines are stripped before parsing, so text that spans lines is joined without a
            // separator; for example, "ab\ncd" becomes "abcd".
            xpp.setInput(StringReader(response.replace("\n", "")))

            var eventType = xpp.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    when (xpp.name) {
                        "fault" -> newBodyModel.setFault(true)
                        "member" -> parseMember(xpp, newBodyModel)
                    }
                }
                eventType = xpp.next()
            }
            return newBodyModel
        }

        /**
         * Called with the parser on a member start tag. Setting eventType to END_DOCUMENT on the
         * member end tag only exits this loop; the outer loop's next() then moves past that end
         * tag. If a member holds several name or value elements, the last of each wins.
         */
        private fun parseMember(xpp: XmlPullParser, newBodyModel: AuthResponseBody) {
            var eventType = xpp.eventType
            var memberName: MemberName? = null
            var memberValue: String? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> when {
                        xpp.name == "name" -> memberName = parseMemberName(xpp)
                        xpp.name == "value" -> memberValue = parseMemberValue(xpp)
                    }
                    XmlPullParser.END_TAG -> if (xpp.name == "member") {
                        eventType = XmlPullParser.END_DOCUMENT
                        continue
                    }
                }
                // nextTag allows only whitespace between tags. Other text makes it throw, and the
                // converter then returns null.
                eventType = xpp.nextTag()
            }
            newBodyModel.setField(memberName, memberValue)
        }

        private fun parseMemberName(xpp: XmlPullParser): MemberName? {
            return MemberName.fromValue(xpp.nextText())
        }

        /**
         * Steps past the type tag inside value, such as string or int, and returns its text. The
         * type is not kept, so a faultCode of int 5 arrives as "5".
         */
        private fun parseMemberValue(xpp: XmlPullParser): String? {
            xpp.nextTag()
            return xpp.nextText()
        }


        enum class MemberName(val value: String) {
            FAULT_CODE("faultCode"),
            FAULT_MSG("faultString"),
            LOGIN("login"),
            PASSWORD("password"),
            FIRSTNAME("firstname"),
            LASTNAME("lastname"),
            MSISDN("msisdn"),
            ASC_ID("asc_id"),
            CAS_TOKEN("cas_token");

            companion object {
                /**
                 * Matches the exact, case-sensitive wire name; any other name gives null, which
                 * setField ignores.
                 */
                fun fromValue(value: String): MemberName? = when (value) {
                    FAULT_CODE.value -> FAULT_CODE
                    FAULT_MSG.value -> FAULT_MSG
                    LOGIN.value -> LOGIN
                    PASSWORD.value -> PASSWORD
                    FIRSTNAME.value -> FIRSTNAME
                    LASTNAME.value -> LASTNAME
                    MSISDN.value -> MSISDN
                    ASC_ID.value -> ASC_ID
                    CAS_TOKEN.value -> CAS_TOKEN
                    else -> null
                }
            }
        }
    }
}
