/*
 * Stand-in for the analytics SDK's extension base (the SDK can't be had here): an extension is
 * registered with MobileCore by its class.
 */
package com.adobe.marketing.mobile

abstract class Extension
