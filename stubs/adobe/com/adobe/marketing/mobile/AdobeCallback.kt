/*
 * Stand-in for the analytics SDK's callback (the SDK can't be had here).
 */
package com.adobe.marketing.mobile

fun interface AdobeCallback<T> {
    fun call(value: T)
}
