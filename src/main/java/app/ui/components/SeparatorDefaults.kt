package app.ui.components

import androidx.compose.runtime.Composable

/**
 * The separators SeparatedColumn and SeparatedColumnItems draw when given none: a divider inset
 * by the standard horizontal spacing (one shared lambda instance).
 */
object SeparatorDefaults {

    fun defaultSeparator(): @Composable () -> Unit = SelfcareSeparatedColumnSingletons.firstSpacerLambda

    fun defaultItemsSeparator(): @Composable () -> Unit = SelfcareSeparatedColumnSingletons.secondSpacerLambda
}
