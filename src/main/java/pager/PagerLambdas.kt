/*
 * Supplies text field colours: Material 3's outlined text field defaults, with no colour
 * overridden.
 */
package pager

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable

/** The text fields' colours. */
object PagerLambdas {
    @Composable
    fun colors(): TextFieldColors = OutlinedTextFieldDefaults.colors()
}
