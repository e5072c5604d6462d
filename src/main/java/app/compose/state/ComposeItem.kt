package app.compose.state

import androidx.compose.runtime.Composable

/**
 * (Kotlin source again, from the decompiled Java: its render is a composable that subclasses
 * override, which only the Compose compiler can take; the compiled form keeps
 * render(ScreenController, Composer, int).)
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
