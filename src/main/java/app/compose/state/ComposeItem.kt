package app.compose.state

import androidx.compose.runtime.Composable

/**
 * An item of a screen: its render is a composable that subclasses override.
 */
abstract class ComposeItem {
    // Nothing here changes it, so every item reports enabled.
    val isEnabled: Boolean = true

    /**
     * Overriding getText changes the label too.
     */
    open fun getLabel(): String {
        return this.getText()
    }

    abstract fun getSubtitle(): String

    @Composable
    abstract fun render(controller: ScreenController)

    abstract fun getText(): String
}
