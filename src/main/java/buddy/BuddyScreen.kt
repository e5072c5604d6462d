/*
 * Builds a scrolling screen of buddy accounts. Each account is a card with an avatar header, its
 * lines and an optional manage button, and a card of links follows the accounts. BuddyScreen is
 * the only public entry point. It keeps no state and reports every user action upward through
 * callbacks, so selection, badges and lines come entirely from the list of BuddyAccountUiModel it
 * receives. Each private composable reads FeatureFlags during composition. isNewDesignEnabled and
 * isRedesignEnabled are checked separately and can be on together, which changes colours, spacing,
 * icons and font weights. Status bar, navigation bar and start-side display cutout insets are
 * applied one piece at a time instead of to the whole list.
 */
package buddy

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buddy.BuddyAccountUiModel
import app.buddy.BuddyLineModel
import flavor.FeatureFlags
import app.resources.R
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeColors
import app.ui.components.SelfcareDivider
import design.theme.DesignTheme

/**
 * Takes no internal state, so the caller must pass a new list to show a changed selection or
 * badge. A tap on a card calls onAccountClick(account, false) and a long press calls
 * onAccountClick(account, true).
 */
@Composable
fun BuddyScreen(
    state: List<BuddyAccountUiModel>,
    onAccountClick: (BuddyAccountUiModel, Boolean) -> Unit,
    onAccountParameterClick: (BuddyAccountUiModel) -> Unit,
    onLineClick: (BuddyLineModel) -> Unit,
    onManageLinesClick: () -> Unit,
    onAddAccountClick: () -> Unit,
    onApplicationParameterClick: () -> Unit,
    onCustomerCareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Item order is fixed: the header band, one card per account in list order, the links card,
    // then a bottom spacer. An empty list still shows the header, the links and the spacer.
    LazyColumn(modifier) {
        item {
            BezelHeader()
        }
        // No key is given, so account cards are identified by their position in the list rather
        // than by account.
        items(state) { account ->
            BezelAccountCard(
                account = account,
                onSelectionChange = { onAccountClick(account, it) },
                onAccountClick = onAccountParameterClick,
                onLineClick = onLineClick,
                onManageLinesClick = onManageLinesClick,
            )
        }
        // The callbacks are passed by position into the first, second and third link slots of
        // BezelLinksCard.
        item {
            BezelLinksCard(
                onAddAccountClick,
                onApplicationParameterClick,
                onCustomerCareClick,
            )
        }
        // The spacer is as tall as the navigation bar inset, so the last item can scroll clear of
        // the system navigation bar without padding the whole list.
        item {
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }
}

/**
 * One full-width rectangular text button for a link, built in one of two forms depending on
 * whether an icon resource is given.
 */
@Composable
private fun BezelLink(
    label: String,
    iconResId: Int?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Without an icon, the start cutout inset goes on the text. With an icon it goes on the icon
    // instead. Either way the first visible content clears the cutout while the button background
    // still reaches the screen edge.
    if (iconResId == null) {
        TextButton(
            onClick = onClick,
            modifier = modifier,
            shape = RectangleShape,
            colors = if (FeatureFlags.isNewDesignEnabled()) {
                ButtonDefaults.textButtonColors(containerColor = Color.Unspecified, contentColor = Color.Unspecified)
            } else {
                ButtonDefaults.textButtonColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    contentColor = MaterialTheme.colorScheme.onBackground,
                )
            },
        ) {
            Text(
                text = label,
                style = DesignTheme.typography.contentXL,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Spacing.spacing14)
                    .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start)),
                textAlign = if (FeatureFlags.isNewDesignEnabled()) TextAlign.Start else TextAlign.Center,
            )
        }
    } else {
        TextButton(
            onClick = onClick,
            modifier = modifier.semantics(true) {},
            shape = RectangleShape,
            colors = if (FeatureFlags.isNewDesignEnabled()) {
                ButtonDefaults.textButtonColors(containerColor = Color.Unspecified, contentColor = Color.Unspecified)
            } else {
                ButtonDefaults.textButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                )
            },
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = Spacing.spacing15)
                    .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start)),
                tint = if (isSystemInDarkTheme()) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.surfaceTint
                },
            )
            Text(
                text = label,
                style = DesignTheme.typography.contentXL,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Spacing.spacing14),
                textAlign = if (FeatureFlags.isNewDesignEnabled()) TextAlign.Start else TextAlign.Center,
            )
        }
    }
}

/**
 * An empty Surface that only paints a coloured band at the top. Its height comes entirely from
 * padding. The old design adds spacing21 above and below on top of the status bar inset, and the
 * new design has only the inset.
 */
@Composable
private fun BezelHeader(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .then(
                if (FeatureFlags.isNewDesignEnabled()) {
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(vertical = Spacing.spacing21)
                },
            )
            .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start))
            .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Top)),
        color = if (FeatureFlags.isNewDesignEnabled()) {
            MaterialTheme.colorScheme.surface
        } else {
            MaterialTheme.colorScheme.primary
        },
        contentColor = if (FeatureFlags.isNewDesignEnabled()) {
            MaterialTheme.colorScheme.onSurface
        } else {
            ThemeColors.black
        },
    ) {}
}

/**
 * One account's header row: a badged avatar showing initials, the account name taking the
 * remaining width, and a settings button that passes the account to onAccountParameterClick.
 */
@Composable
private fun AccountHeader(
    account: BuddyAccountUiModel,
    onAccountParameterClick: (BuddyAccountUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once so the colour choices and the drawBehind lambda below all use the same theme
    // value.
    val systemInDarkTheme = isSystemInDarkTheme()
    Row(
        modifier = modifier
            .padding(horizontal = Spacing.spacing15)
            .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // The first matching case wins. The new design always uses surface. A selected account
            // uses primary in dark theme or black in light theme. An unselected account uses
            // yellow.
            val surfaceColor = when {
                FeatureFlags.isNewDesignEnabled() -> MaterialTheme.colorScheme.surface
                account.selected -> if (systemInDarkTheme) MaterialTheme.colorScheme.primary else ThemeColors.black
                else -> ThemeColors.yellow
            }
            // Outside the new design the outline has the same colour as the fill, so it adds no
            // contrasting ring.
            val strokeColor = if (FeatureFlags.isNewDesignEnabled()) {
                MaterialTheme.colorScheme.primary
            } else {
                surfaceColor
            }
            // The badge appears only when the count is above zero, so zero or negative shows
            // nothing. For example 5 shows "5" and 150 shows "99+". remember is keyed on the
            // count, so the text is rebuilt only when the count changes.
            BadgedBox(badge = {
                if (account.badge > 0) {
                    val countText = remember(account.badge) {
                        if (account.badge > 99) "99+" else account.badge.toString()
                    }
                    Badge(
                        containerColor = if (FeatureFlags.isNewDesignEnabled()) {
                            if (account.selected && systemInDarkTheme) {
                                MaterialTheme.colorScheme.onSurface
                            } else {
                                MaterialTheme.colorScheme.surface
                            }
                        } else {
                            Color.Red
                        },
                        contentColor = if (FeatureFlags.isNewDesignEnabled()) {
                            if (systemInDarkTheme) MaterialTheme.colorScheme.surface
                            else MaterialTheme.colorScheme.primary
                        } else {
                            Color.White
                        },
                        modifier = if (FeatureFlags.isNewDesignEnabled()) {
                            Modifier.border(
                                width = 1.dp,
                                color = if (systemInDarkTheme) MaterialTheme.colorScheme.surface
                                else MaterialTheme.colorScheme.primary,
                                shape = CircleShape,
                            )
                        } else {
                            Modifier
                        },
                    ) {
                        Text(text = countText)
                    }
                }
            }) {
                // Padding comes before size, so drawBehind draws in the 20dp box. Both circles are
                // centred on it with a radius equal to its side, so the avatar is 40dp across and
                // reaches past the box into the surrounding padding.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, bottom = 12.dp, end = 8.dp)
                        .size(20.dp)
                        .drawBehind {
                            if (!account.selected) {
                                // The 2px stroke is centred on the radius, so it spans r−1 to r+1.
                                // The fill drawn next reaches r or r−0.2 and covers the stroke's
                                // inner part, leaving roughly the outer pixel visible as the ring.
                                drawCircle(
                                    color = strokeColor,
                                    radius = size.maxDimension,
                                    style = Stroke(width = 2f),
                                )
                            }
                            // The fill is drawn slightly smaller when the outline is visible
                            drawCircle(
                                color = surfaceColor,
                                radius = size.maxDimension -
                                        if (account.selected || FeatureFlags.isRedesignEnabled()) {
                                            // The fill is reduced by 0.2px only for an unselected
                                            // account while isRedesignEnabled is off. Otherwise it
                                            // uses the full radius.
                                            0f
                                        } else {
                                            .2f
                                        },
                            )
                        },
                ) {
                    Text(
                        text = account.initials,
                        modifier = Modifier.align(Alignment.Center),
                        fontWeight = if (account.selected || FeatureFlags.isRedesignEnabled()) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        },
                        textAlign = TextAlign.Center,
                        style = SelfcareTypography.t1,
                        color = when {
                            // In the new design initials are primary. Otherwise they are black in
                            // dark theme or on unselected accounts, and only a selected account in
                            // light theme gets white, set against its black fill.
                            FeatureFlags.isNewDesignEnabled() -> MaterialTheme.colorScheme.primary
                            systemInDarkTheme || !account.selected -> ThemeColors.black
                            else -> ThemeColors.white
                        },
                    )
                }
            }
            Text(
                text = account.name,
                modifier = Modifier.padding(start = Spacing.spacing15),
                fontWeight = if (account.selected || FeatureFlags.isRedesignEnabled()) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                },
                style = SelfcareTypography.t1,
            )
        }
        // The settings icon has no content description. The button calls back with this header's
        // account.
        IconButton(
            onClick = { onAccountParameterClick(account) },
            modifier = Modifier.padding(vertical = Spacing.spacing7),
            colors = IconButtonDefaults.iconButtonColors(),
        ) {
            Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
        }
    }
}

/**
 * The whole card is a combinedClickable. A tap sends false and a long press sends true to
 * onSelectionChange. Line rows on an unselected account have no click handler, so taps on them
 * reach the card.
 */
@Composable
private fun BezelAccountCard(
    account: BuddyAccountUiModel,
    onSelectionChange: (Boolean) -> Unit,
    onAccountClick: (BuddyAccountUiModel) -> Unit,
    onLineClick: (BuddyLineModel) -> Unit,
    onManageLinesClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = { onSelectionChange(false) },
                onLongClick = { onSelectionChange(true) },
            ),
        shape = RectangleShape,
        colors = if (FeatureFlags.isNewDesignEnabled()) {
            // Only the new design marks selection on the card itself, using primary/onPrimary. The
            // old design always uses surface/onSurface and shows selection in the avatar and text
            // weight.
            val containerColor =
                if (account.selected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.surface
            val contentColor =
                if (account.selected) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSurface
            CardDefaults.cardColors(
                containerColor = containerColor,
                contentColor = contentColor,
            )
        } else {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
            )
        },
    ) {
        Column {
            // The header gets a lambda that ignores its argument and calls onAccountClick with
            // this card's account. BuddyScreen wires that callback to onAccountParameterClick.
            AccountHeader(
                account,
                { onAccountClick(account) },
                Modifier.padding(vertical = Spacing.spacing14),
            )

            // The redesign adds a spacing14 gap between the header and the lines. The same gap
            // appears again before the manage button.
            if (FeatureFlags.isRedesignEnabled()) {
                Spacer(modifier = Modifier.height(Spacing.spacing14))
            }

            // Lines are only clickable on the selected account
            account.lines.forEach { line ->
                LineRow(
                    line,
                    onLineClick = if (account.selected) { _ -> onLineClick(line) } else null,
                )
            }

            // The manage lines button needs both conditions: the account allows managing lines and
            // it is the selected account.
            if (account.canManageLines && account.selected) {
                if (FeatureFlags.isRedesignEnabled()) {
                    Spacer(modifier = Modifier.height(Spacing.spacing14))
                }
                // The colours are inverted from the card, with onSurface as the container and
                // surface for the text.
                Button(
                    onClick = onManageLinesClick,
                    modifier = Modifier
                        .padding(horizontal = Spacing.spacing15)
                        .padding(vertical = Spacing.spacing14)
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start)),
                    shape = RoundedCornerShape(Spacing.spacingTiny),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onSurface,
                        contentColor = MaterialTheme.colorScheme.surface,
                    ),
                    contentPadding = PaddingValues(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing14,
                    ),
                ) {
                    Text(text = stringResource(R.string.buddy_manage_lines))
                }
            }
        }
    }
}

/**
 * Passing null for onLineClick leaves the row with no click handling. onLineClick has no default
 * and comes after modifier, so callers name it.
 */
@Composable
private fun LineRow(line: BuddyLineModel, modifier: Modifier = Modifier, onLineClick: ((BuddyLineModel) -> Unit)?) {
    // Background and clickable come before the cutout padding. This lets the highlight and the
    // touch area reach the screen edge while the icon and text are inset. semantics(true) merges
    // the icon description and both texts into one announcement.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (FeatureFlags.isRedesignEnabled() && line.selected) {
                    Modifier.background(
                        color = MaterialTheme.colorScheme.primary,
                        shape = RectangleShape,
                    )
                } else {
                    Modifier
                },
            )
            .then(if (onLineClick == null) Modifier else Modifier.clickable { onLineClick(line) })
            .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start))
            .semantics(true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(line.iconResId),
            contentDescription = stringResource(line.iconAccessibilityResId),
            modifier = Modifier
                .padding(start = Spacing.spacing15 + Spacing.spacing8, top = Spacing.spacing14, end = Spacing.spacing15, bottom = Spacing.spacing14)
                .size(33.dp),
            tint = if (FeatureFlags.isRedesignEnabled()) {
                if (line.selected || !isSystemInDarkTheme()) {
                    ThemeColors.purpleLight
                } else {
                    MaterialTheme.colorScheme.primary
                }
            } else {
                LocalContentColor.current
            },
        )
        Column {
            Text(
                text = line.number.composeString(),
                fontWeight = FontWeight.Bold,
                style = SelfcareTypography.t1,
                color = if (FeatureFlags.isRedesignEnabled() && line.selected) {
                    ThemeColors.black
                } else {
                    Color.Unspecified
                },
            )
            // The pseudo is optional, and without it the row shows only the number. When present
            // it is limited to one line and cut with an ellipsis.
            line.pseudo?.let {
                Text(
                    text = it.composeString(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = SelfcareTypography.t2,
                    color = if (FeatureFlags.isRedesignEnabled() && line.selected) {
                        ThemeColors.black
                    } else {
                        Color.Unspecified
                    },
                )
            }
        }
    }
}

/**
 * Draws two stacked links. Only the first can carry an icon.
 */
@Composable
private fun BezelLinksCard(
    onFirstLinkClick: () -> Unit,
    onSecondLinkClick: () -> Unit,
    onThirdLinkClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column {
            BezelLink(
                stringResource(R.string.account_call_modal_content),
                if (FeatureFlags.isRedesignEnabled()) {
                    R.drawable.buddy_support_icon
                } else {
                    null
                },
                onFirstLinkClick,
            )
            // A divider between the two links appears only in the new design, inset by spacing15
            // on both sides.
            if (FeatureFlags.isNewDesignEnabled()) {
                SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
            }
            BezelLink(stringResource(R.string.service_card_more_difficulties_message), null, onSecondLinkClick)
        }
    }
}
