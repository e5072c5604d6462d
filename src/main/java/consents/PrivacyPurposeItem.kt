/*
 * Renders the purpose entry at a given index as a column with a consent item, whose clicks pass
 * that entry's purpose and value to onClick, followed by a themed divider unless the index is
 * last.
 */
package consents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.ui.widget.ConsentValue
import privacy.ui.AppTheme

/**
 * Helper to render one purpose entry of the consents list, with a divider below all but the last one.
 */
internal class PrivacyPurposeItem(
    private val entries: List<Map.Entry<PrivacyPurpose, ConsentValue>>,
    private val onClick: (PrivacyPurpose, ConsentValue) -> Unit,
    private val data: PrivacyConsentsScreenData
) {
    
    @Composable
    fun LazyItemScope.RenderPurposeItem(index: Int) {
        // Throws IndexOutOfBoundsException if index is outside entries.
        val purpose = entries[index]
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            showConsentItem(
                purpose = purpose.key,
                consentValue = purpose.value,
                onClick = onClick
            )
            // The last index is taken from data.privacyPurposes, not from entries; with 3
            // purposes, indices 0 and 1 get a divider and index 2 does not.
            if (index != data.privacyPurposes.entries.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = AppTheme.dimensions.spacing14),
                    color = AppTheme.colors.divider
                )
            }
        }
    }
}
