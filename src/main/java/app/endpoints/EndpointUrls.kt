/*
 * Maps each Endpoint constant to a URL kept as an encoded string and decoded on every getUrl call
 * through the inherited decode method. Callers get either the decoded text or an empty string,
 * never an exception.
 */
package app.endpoints

import security.StringDecoder
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object EndpointUrls : StringDecoder() {
    private val logger: Logger = LoggerFactory.getLogger(EndpointUrls::class.java)
    /**
     * getUrl's when is used as an exhaustive expression, so a new constant here will not compile
     * until it gets its own branch there.
     */
    enum class Endpoint {
        SUN_BASE_PROD_URL, CAS_ENDPOINT, CAS_VIP_ENDPOINT, CAS_MAIL_ENDPOINT, SELFCARE_WEBSERVICES_ENDPOINT, PRIVACY_ENDPOINT
    }

    fun getUrl(key: Endpoint): String {
        // Any failure while decoding the value yields an empty string
        return try {
            // If decode returns null, the !! throws, and the catch below turns that into the empty
            // string too; callers should treat an empty result as unavailable.
            when (key) {
                Endpoint.SUN_BASE_PROD_URL -> decode("4FCA3EC07F31F03B08BEDDA85F51ECE3F67BC115EFEE795D5E944E526499A2C95FF17C0E5DA190D1C13D46E2639D9113")
                Endpoint.CAS_ENDPOINT -> decode("874D5FCDB55086855C85682286B0087C0F2DA90AD4269F5DFDCC2869A1AACB4EEE9F07")
                Endpoint.CAS_VIP_ENDPOINT -> decode("B09F4C8461112817EF8DB332E1A42774DD33EEB861E796C3D9F02FF05F6D326286B6FDFA389718BBAA28")
                Endpoint.CAS_MAIL_ENDPOINT -> decode("4A71BE05B80EBD1C4A49E032DA7B273210C15E3E79A806E371EBBE9F56035779E70BBD43F53AD667F590F1A274A4")
                Endpoint.SELFCARE_WEBSERVICES_ENDPOINT -> decode("533C56E27959A8058C3FAC09759E465BEC4587746E849D1A45878FE8666C20C8A847BA769D92ABCB9E5CA84F80E3AF6AB14211")
                Endpoint.PRIVACY_ENDPOINT -> decode("5B3F4BF47195274296D4E6235102B681AF953F940696DF953FF5DFD2CF41BF1C4303EDE2E20F6D37D8D337DA")
            }!!
        } catch (e: Exception) {
            ""
        }
    }
}
