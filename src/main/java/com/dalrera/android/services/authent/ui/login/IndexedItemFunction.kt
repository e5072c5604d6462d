/*
 * Turns a numeric argument into an index and applies block to the list element there.
 */
package com.dalrera.android.services.authent.ui.login

internal class IndexedItemFunction(
    private val block: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    fun getItem(index: Int) = block(items[index])

    override fun invoke(p1: Any?) = getItem((p1 as Number).toInt())
}
