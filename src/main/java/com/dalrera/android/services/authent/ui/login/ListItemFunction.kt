/*
 * Casts the argument to Number, truncates it to Int, and applies block to that list element.
 */
package com.dalrera.android.services.authent.ui.login

internal class ListItemFunction(
    private val block: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    fun getItem(index: Int) = block(items[index])

    override fun invoke(p1: Any?) = getItem((p1 as Number).toInt())
}
