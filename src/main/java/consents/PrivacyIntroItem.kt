/*
 * Renders the intro text of the screen data as a full-width block on the card container colour,
 * padded by theme spacing, inside a lazy list item.
 */
package consents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import privacy.ui.AppTheme

/**
 * Helper to render the optional intro text of the privacy consents screen.
 */
internal class PrivacyIntroItem(private val data: PrivacyConsentsScreenData) {
    @Composable
    fun LazyItemScope.renderIntro() {
        // A null intro emits nothing, so the item takes no space; an empty string still draws the
        // coloured, padded box.
        data.intro?.let { introText ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.cardContainer)
                    .padding(horizontal = AppTheme.dimensions.spacing14, vertical = AppTheme.dimensions.spacing8),
                contentAlignment = Alignment.TopStart
            ) {
                // Text colour and style come from AppTheme, so they follow theme changes.
                Text(text = introText, color = AppTheme.colors.text, style = AppTheme.typography.body)
            }
        }
    }
}
