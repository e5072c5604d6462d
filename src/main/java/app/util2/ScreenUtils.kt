package app.util2

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Screen helpers for fragments; only what their callers use.
 */
object ScreenUtils {

    /**
     * Hides the soft keyboard from the activity's focused view, or from its window when no view
     * has the focus.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        inputManager.hideSoftInputFromWindow(token, 0)
    }
}
