/*
 * Turns an XML reply into a public IP address and a provider name. The stream is parsed into a
 * DOM, the root's status attribute must equal "ok" ignoring case, and then only the root's direct
 * children are scanned for ip and isp elements.
 */
package com.priledex.eyeson.connectivity.ipaddress

import android.text.TextUtils
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.serialization.Serializable
import org.w3c.dom.Element

internal object IpResponseParser {
    /**
     * Reads the public IP address and the internet service provider from an XML response
     * whose root element has status "ok". Returns null on any parse failure.
     */
    fun parse(stream: InputStream?): IpResponse? {
        try {
            val builderFactory = DocumentBuilderFactory.newInstance()
            val builder = builderFactory.newDocumentBuilder()
            val document = builder.parse(stream)
            val documentElement = document.documentElement
            if(documentElement.hasAttribute("status") && "ok".equals(
                    documentElement.getAttribute("status"),
                    ignoreCase = true
                )) {
                var publicIp: String? = null
                var isp: String? = null

                val childNodes = documentElement.childNodes
                for(i in 0 until childNodes.length) {
                    // Text and other non-element children become null here and match neither name
                    // check below.
                    val node = childNodes.item(i) as? Element
                    // On a null name, the nullable equals returns false, so null nodes are
                    // skipped.
                    if (node?.nodeName.equals("ip", ignoreCase = true)) {
                        if (node != null && node.hasAttribute("value")) {
                            val value = node.getAttribute("value")
                            if (!TextUtils.isEmpty(value)) {
                                // A later ip element with a non-empty value replaces an earlier
                                // one, while an empty value keeps the previous address.
                                publicIp = value
                            }
                        }
                    }
                    if (node?.nodeName.equals("isp", ignoreCase = true)) {
                        // Takes the text of the element's first child, so an empty isp element
                        // gives null, and a later isp element overwrites an earlier one.
                        isp = node?.firstChild?.nodeValue
                    }
                }
                return IpResponse(publicIpAddress = publicIp, internetServiceProvider = isp)
            }
        }
        catch (_: Exception) {}
        // Also reached when the status attribute is missing or is not "ok".
        return null
    }

    @Serializable
    data class IpResponse(
        val publicIpAddress: String?,
        val internetServiceProvider: String?
    )
}
