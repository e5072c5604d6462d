/*
 * Stand-in for the analytics SDK's Identity extension (the SDK can't be had here): its class is what
 * MobileCore.registerExtensions takes.
 */
package com.adobe.marketing.mobile

class Identity private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Identity::class.java
    }
}
