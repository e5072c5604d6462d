/*
 * A single shared function object that ignores its argument and always returns null.
 */
package com.dalrera.android.services.authent.ui.login

internal object ReturnNullFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
