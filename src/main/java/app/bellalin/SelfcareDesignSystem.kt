/*
 * Maps selfcare screen calls onto the shared design components, so screens reach buttons, cards,
 * progress bars, lists and message cards through one object and never import the design packages.
 * Each composable forwards its arguments, sometimes renamed (padding becomes values, the
 * visibility flags become divider flags), and fills the rest from DesignTheme dimensions, colors
 * and resource ids. A few entry points also build the models the components expect:
 * IconTextUiModel and QuickAccessUiModel are assembled from plain strings, so callers need not
 * construct them. The object holds no state, and every function is stateless and may be called in
 * any order during composition.
 */
package app.bellalin

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.design.designHorizontalDivider
import app.list.DefaultListUiModel
import app.list.DesignDefaultList
import app.list.DesignQuickAccess
import app.list.QuickAccessListContent
import app.list.QuickAccessListUiModel
import app.list.QuickAccessList
import app.list.QuickAccessSimpleUiModel
import app.list.QuickAccessUiModel
import app.progress.DesignProgressBar
import app.progress.LabeledProgressbarModel
import app.progress.ProgressColumnWithLabels
import design.DesignBannerCard
import design.DesignCard
import design.DesignSelectableCard
import design.DesignTitleCard
import design.button.DesignTertiaryButton
import design.button.DesignIconButton
import design.button.DesignPrimaryButton
import design.button.DesignSecondaryButton
import design.button.DesignSecondaryIconButton
import design.help.DesignHelpView
import design.state.DesignStateCard
import design.theme.DesignTheme
import icontext.DesignIconText
import icontext.Edge
import icontext.IconSize
import icontext.IconTextUiModel
import ui.message.DesignMessageCard

/**
 * Design-system entry points for selfcare screens, delegating to the shared
 * design components.
 */
object SelfcareDesignSystem {

    /**
     * The default modifier is Modifier.fillMaxWidth(), so the button spans its parent unless the
     * caller passes a modifier; passing plain Modifier drops the full width. The same default
     * applies to SecondaryButton and TertiaryButton.
     */
    @Composable
    fun PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) {
        DesignPrimaryButton(
            text = text,
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
        )
    }

    @Composable
    fun SecondaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) {
        DesignSecondaryButton(
            text = text,
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
        )
    }

    /**
     * Unlike the other buttons, onClick is the last parameter, so callers can pass it as a
     * trailing lambda.
     */
    @Composable
    fun TertiaryButton(text: String, modifier: Modifier = Modifier.fillMaxWidth(), enabled: Boolean = true, onClick: () -> Unit) {
        DesignTertiaryButton(
            text = text,
            modifier = modifier,
            enabled = enabled,
            onClick = onClick,
        )
    }

    /**
     * A null interactionSource is forwarded unchanged, so the shared button decides how to handle
     * it.
     */
    @Composable
    fun IconButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource? = null,
        content: @Composable () -> Unit,
    ) {
        DesignIconButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            content = content,
        )
    }

    /**
     * Mirrors IconButton with the same parameter order and defaults, so the two can be swapped by
     * changing only the function name.
     */
    @Composable
    fun SecondaryIconButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource? = null,
        content: @Composable () -> Unit,
    ) {
        DesignSecondaryIconButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            content = content,
        )
    }

    /**
     * Delegates to the shared divider, so spacing and color come from the design component and not
     * from this call.
     */
    @Composable
    fun HorizontalDivider(modifier: Modifier = Modifier) {
        designHorizontalDivider(modifier = modifier)
    }

    /**
     * Arguments are passed by position, so their order must match the DesignIconText signature;
     * this variant fixes the icon to Edge.LEFT and IconSize.MEDIUM.
     */
    @Composable
    fun TextWithLeftIcon(
        text: String? = null,
        icon: Int,
        subtitle: String? = null,
        iconDescription: String? = null,
        modifier: Modifier = Modifier,
    ) {
        DesignIconText(
            modifier,
            text,
            subtitle,
            null,
            icon,
            iconDescription,
            Edge.LEFT,
            IconSize.MEDIUM,
        )
    }

    /**
     * Only six positional arguments are given, so the icon edge and size fall back to the defaults
     * of DesignIconText, and no icon is passed.
     */
    @Composable
    fun TextWithSubtitle(label: String, subtitle: String? = null, modifier: Modifier = Modifier) {
        DesignIconText(
            modifier,
            label,
            subtitle,
            null,
            null,
            null,
        )
    }

    /**
     * Progress bar with a start and an end label.
     */
    @Composable
    fun ProgressBarWithLabels(
        progress: Float,
        title: String?,
        subtitle: String?,
        endTitle: String?,
        endSubtitle: String?,
        modifier: Modifier = Modifier,
    ) {
        // Both label models are always built, even when all four strings are null, so the bar
        // always receives a start and an end IconTextUiModel.
        DesignProgressBar(
            progress = progress,
            startIcon = IconTextUiModel(
                title = title,
                subtitle = subtitle,
            ),
            endIcon = IconTextUiModel(
                title = endTitle,
                subtitle = endSubtitle,
            ),
            modifier = modifier,
        )
    }

    /**
     * Progress bar drawn in [color], with an optional title.
     */
    @Composable
    fun ColoredProgressBar(
        progress: Float,
        title: String?,
        color: Color,
        modifier: Modifier = Modifier,
    ) {
        // A null title yields a null startIcon; no endIcon is passed, so the bar uses its own
        // default for it.
        DesignProgressBar(
            progress = progress,
            modifier = modifier,
            color = color,
            startIcon = title?.let { progressTitle ->
                IconTextUiModel(title = progressTitle)
            },
        )
    }

    @Composable
    fun ProgressBar(
        progress: Float,
        modifier: Modifier = Modifier,
    ) {
        // Both labels are passed as null, which gives a bar with no text at either end.
        DesignProgressBar(
            progress = progress,
            modifier = modifier,
            startIcon = null,
            endIcon = null,
        )
    }

    /**
     * Passes the model list through unchanged, so the list order is the order of the rows.
     */
    @Composable
    fun ProgressBarColumnWithLabels(
        model: List<LabeledProgressbarModel>,
        modifier: Modifier = Modifier,
    ) {
        ProgressColumnWithLabels(
            model = model,
            modifier = modifier,
        )
    }

    /**
     * The default padding and border read DesignTheme each time the defaults are evaluated, so
     * they follow the current theme.
     */
    @Composable
    fun BannerCard(
        modifier: Modifier = Modifier,
        padding: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
        border: BorderStroke = BorderStroke(
            width = DesignTheme.dimens.bannerBorder,
            color = DesignTheme.colors.borderColor,
        ),
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // The public names padding and border are renamed to the component's values and stroke.
        DesignBannerCard(
            modifier = modifier,
            values = padding,
            stroke = border,
            content = content,
        )
    }

    /**
     * The enabled flag is accepted here but not passed to DesignTitleCard.
     */
    @Composable
    fun TitleCard(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        enabled: Boolean = true,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        DesignTitleCard(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            content = content,
        )
    }

    /**
     * The content lambda builds a BravaTixCardContent from the same icon, description, selection
     * state and texts, then calls draw() on it within the card's content scope. The padding is
     * fixed to the medium dimension.
     */
    @Composable
    fun BravaTixCard(
        title: String,
        subtitle: String?,
        icon: Int,
        iconDescription: String?,
        selected: Boolean,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        DesignSelectableCard(
            selected = selected,
            onClick = onClick,
            modifier = modifier,
            values = PaddingValues(DesignTheme.dimens.medium),
            content = { with(BravaTixCardContent(modifier, icon, iconDescription, selected, title, subtitle)) { draw() } },
        )
    }

    /**
     * A general selectable card; interactionSource is forwarded as source and may be null.
     */
    @Composable
    fun SelectableCard(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        padding: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
        interactionSource: MutableInteractionSource? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        DesignSelectableCard(
            selected = selected,
            onClick = onClick,
            modifier = modifier,
            values = padding,
            source = interactionSource,
            content = content,
        )
    }

    /**
     * A plain card with medium padding by default and no selection or click handling.
     */
    @Composable
    fun EmptyCard(
        modifier: Modifier = Modifier,
        padding: PaddingValues = PaddingValues(DesignTheme.dimens.medium),
        content: @Composable ColumnScope.() -> Unit,
    ) {
        DesignCard(
            modifier = modifier,
            values = padding,
            content = content,
        )
    }

    /**
     * headerVisible and contentVisible switch the dividers, mapped to headerDivider and
     * contentLineDividers, not the header or content themselves; both default to true.
     */
    @Composable
    fun DefaultList(
        model: DefaultListUiModel,
        modifier: Modifier = Modifier,
        headerVisible: Boolean = true,
        contentVisible: Boolean = true,
    ) {
        DesignDefaultList(
            model = model,
            modifier = modifier,
            headerDivider = headerVisible,
            contentLineDividers = contentVisible,
        )
    }

    /**
     * The title and subtitle defaults are resolved with stringResource while composing, so these
     * defaults only work inside composition. The icon is nullable, and content defaults to null.
     */
    @Composable
    fun ErrorOrEmptyContent(
        modifier: Modifier = Modifier,
        title: String = stringResource(StringIds.errorOrEmptyTitle),
        subtitle: String = stringResource(StringIds.errorOrEmptySubtitle),
        icon: Int? = DrawableIds.errorOrEmptyIcon,
        content: (@Composable ColumnScope.() -> Unit)? = null,
    ) {
        DesignStateCard(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            icon = icon,
            content = content,
        )
    }

    /**
     * Each simple link becomes a QuickAccessUiModel whose description holds label as title and
     * sublabel as subtitle, keeping onClick and imageUrl. For example, two links yield a two-entry
     * list in the same order. The horizontal padding is fixed to the medium dimension;
     * NavigationLinkTitleList lets callers change it.
     */
    @Composable
    fun NavigationLinkList(
        links: List<QuickAccessSimpleUiModel>,
        modifier: Modifier = Modifier,
    ) {
        QuickAccessListContent(
            model = links.map { link ->
                QuickAccessUiModel(
                    description = IconTextUiModel(
                        title = link.label,
                        subtitle = link.sublabel,
                    ),
                    onClick = link.onClick,
                    imageUrl = link.imageUrl,
                )
            },
            modifier = modifier,
            values = PaddingValues(horizontal = DesignTheme.dimens.medium),
        )
    }

    /**
     * Takes a ready QuickAccessListUiModel and passes it with the caller's padding, by position.
     */
    @Composable
    fun NavigationLinkTitleList(
        model: QuickAccessListUiModel,
        modifier: Modifier = Modifier,
        padding: PaddingValues = PaddingValues(horizontal = DesignTheme.dimens.medium),
    ) {
        QuickAccessList(model, modifier, padding)
    }

    /**
     * The header title and subtitle come from model.header. A large bottom padding is appended to
     * the caller's modifier, so the caller's own modifiers are applied first.
     */
    @Composable
    fun NavigationLinkListTitleCard(
        model: QuickAccessListUiModel,
        modifier: Modifier = Modifier,
    ) {
        TitleCard(
            title = model.header.title,
            subtitle = model.header.subtitle,
            modifier = modifier.padding(bottom = DesignTheme.dimens.large),
        ) {
            // Each item gets its own column with a large top padding, so the first item is also
            // spaced from the header. Only the description fields are drawn.
            model.content.forEach { item ->
                Column(modifier = Modifier.padding(top = DesignTheme.dimens.large)) {
                    // All six icon-text fields are copied from the item's description, so the icon
                    // position and size set in the model are kept.
                    DesignIconText(
                        modifier = Modifier,
                        title = item.description.title,
                        subtitle = item.description.subtitle,
                        icon = item.description.icon,
                        iconContentDescription = item.description.iconContentDescription,
                        iconPosition = item.description.iconPosition,
                        iconSize = item.description.iconSize,
                    )
                }
            }
        }
    }

    /**
     * Builds a single QuickAccessUiModel in the same way as NavigationLinkList and passes it to
     * DesignQuickAccess.
     */
    @Composable
    fun NavigationLink(
        label: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        imageUrl: String? = null,
        onClick: () -> Unit,
    ) {
        DesignQuickAccess(
            model = QuickAccessUiModel(
                description = IconTextUiModel(
                    title = label,
                    subtitle = subtitle,
                ),
                onClick = onClick,
                imageUrl = imageUrl,
            ),
            modifier = modifier,
        )
    }

    // Message cards.

    @Composable
    fun ErrorCard(
        title: String?,
        message: String?,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        // The error icon, container color and content color are taken together from DrawableIds
        // and DesignTheme; title and message may each be null.
        DesignMessageCard(
            iconRes = DrawableIds.errorIcon,
            containerColor = DesignTheme.colors.errorContainer,
            title = title,
            message = message,
            contentColor = DesignTheme.colors.error,
            modifier = modifier,
            content = content,
        )
    }

    /**
     * Same layout as ErrorCard, with the info icon and info colors.
     */
    @Composable
    fun InfoCard(
        title: String?,
        message: String?,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        DesignMessageCard(
            iconRes = DrawableIds.infoIcon,
            containerColor = DesignTheme.colors.infoContainer,
            title = title,
            message = message,
            contentColor = DesignTheme.colors.info,
            modifier = modifier,
            content = content,
        )
    }

    /**
     * Same layout as ErrorCard, with the success icon and success colors.
     */
    @Composable
    fun SuccessCard(
        title: String?,
        message: String?,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        DesignMessageCard(
            iconRes = DrawableIds.successIcon,
            containerColor = DesignTheme.colors.successContainer,
            title = title,
            message = message,
            contentColor = DesignTheme.colors.success,
            modifier = modifier,
            content = content,
        )
    }

    /**
     * Same layout as ErrorCard, with the warning icon and warning colors.
     */
    @Composable
    fun WarningCard(
        title: String?,
        message: String?,
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        DesignMessageCard(
            iconRes = DrawableIds.warningIcon,
            containerColor = DesignTheme.colors.warningContainer,
            title = title,
            message = message,
            contentColor = DesignTheme.colors.warning,
            modifier = modifier,
            content = content,
        )
    }

    /**
     * Accepts a list of any type; filterIsInstance keeps only DesignHelpEntry elements, so other
     * elements are dropped without error. For example, a list of three entries and one string
     * shows three links, and an empty list passes an empty list.
     */
    @Composable
    fun BottomHelpView(helpLinks: List<*>, modifier: Modifier = Modifier) {
        DesignHelpView(helpLinks.filterIsInstance<design.help.DesignHelpEntry>(), modifier)
    }

}
