/*
 * Shorthands for setting a view's visibility to gone, invisible or visible.
 */
package app.util2

import android.view.View

fun View.hide() {
  this.visibility = View.GONE
}

fun View.makeInvisible() {
  this.visibility = View.INVISIBLE
}

fun View.show() {
  this.visibility = View.VISIBLE
}
