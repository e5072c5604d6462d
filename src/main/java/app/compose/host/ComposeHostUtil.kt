package app.compose.host

import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.AbstractComposeView
import controls.HostView

// Returns the hidden child layout that keeps compose views attached, creating it on first use.
private fun getOrAddHostView(host: HostView): ComposeHostLayout {
    var hostView = host.findViewById<ComposeHostLayout>(R.id.compose_host_view)
    if (hostView == null) {
        hostView = ComposeHostLayout(host.context)
        // The id lets findViewById above find this layout on later calls, so each host gets only
        // one.
        hostView.id = R.id.compose_host_view
        host.addView(hostView)
    }
    return hostView
}

// Attaches the view only for the duration of the content call, then detaches it again.
internal fun HostView.composeInto(
    view: AbstractComposeView,
    content: (AbstractComposeView.() -> Unit)? = null,
    parentContext: CompositionContext
) {
    attachComposeView(view, parentContext).use {
        content?.invoke(view)
    }
}

/**
 * The caller owns the returned callback; the view stays in the hidden layout until dispose removes
 * it.
 */
internal fun HostView.attachComposeView(
    view: AbstractComposeView,
    parentContext: CompositionContext,
): ActionCallback {
    val hostView = getOrAddHostView(this)
    hostView.addView(view)
    // Links the view's composition to the caller's parent context, so it can read that context's
    // locals.
    view.setParentCompositionContext(parentContext)
    return object : ActionCallback {
        override fun dispose() {
            hostView.removeView(view)
        }
    }
}
