/*
 * Renders one password rule as a row holding a 16dp status icon and the rule's label. The icon's
 * drawable and tint both come from the rule's RuleState. Items are spaced 4dp apart and centred
 * vertically.
 */
package app.ui.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
fun PasswordRuleView(
    model: PasswordRule,
    modifier: Modifier = Modifier,
    style: TextStyle,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RuleStateIcon(model.status)
        Text(
            text = model.label,
            modifier = Modifier.weight(1f),
            style = style,
        )
    }
}

@Composable
private fun RuleStateIcon(
    state: RuleState,
    modifier: Modifier = Modifier,
) {
    Icon(
        painter = painterResource(id = state.iconRes),
        contentDescription = null,
        modifier = modifier.size(16.dp),
        tint = state.tint,
    )
}
