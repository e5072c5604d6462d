package app.compose.host

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup

// Container that neither lays out nor draws its children; it only keeps them attached.
internal class ComposeHostLayout(context: Context) : ViewGroup(context) {
    /**
     * Skipping this keeps hosted children attached without ever painting them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        return
    }

    /**
     * Children are never positioned.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        return
    }
}
