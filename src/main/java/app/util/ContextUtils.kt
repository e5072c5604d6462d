/*
 * Context extensions: find the hosting Activity, or strip a build suffix from the package name.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? = when(this) {
  is Activity -> this
  is ContextWrapper -> baseContext.findActivity()
  else -> null
}

fun Context.getBasePackageName(): String =
  packageName.run {
    // Each cut length counts the dot too: "a.b.valid" minus 6 characters gives "a.b".
    when {
      endsWith(".dev") -> substring(0, length - 4)
      endsWith(".valid") -> substring(0, length - 6)
      endsWith(".lab") -> substring(0, length - 4)
      else -> this
    }
  }
