/*
 * Stand-in for the analytics SDK's privacy status (the SDK can't be had here).
 */
package com.adobe.marketing.mobile

enum class MobilePrivacyStatus {
    OPT_IN,
    OPT_OUT,
    UNKNOWN
}
