/*
 * Renders a scrollable catalogue screen that shows each component of SelfcareDesignSystem with
 * fixed sample data, so the components can be checked by eye side by side. A single composable
 * builds one outer column holding a section per component family. Each section has a titleSmall
 * heading followed by one or more calls that vary a single argument, such as enabled, selected, a
 * null sublabel or an optional icon. Icons come from ShowcaseIcons, read once at the top of the
 * composable, and every click handler is an empty lambda, so interacting with the screen changes
 * no state.
 */
package app.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.appointment.slot.UiTextArgs
import app.bellalin.SelfcareDesignSystem
import app.list.DefaultListUiModel
import app.list.ListHeaderUiModel
import app.list.ListLineUiModel
import app.list.QuickAccessListUiModel
import app.list.QuickAccessSimpleUiModel
import app.list.QuickAccessUiModel
import app.resources.DrawableIds2
import design.help.DesignHelpEntry
import design.theme.DesignTheme
import icontext.IconTextUiModel

/**
 * Stateless holder for the preview composable; it keeps no fields, so calling Content from several
 * places yields independent copies of the same screen.
 */
internal object DesignSystemPreview {
    /**
     * Builds the whole catalogue in one composition pass; the only remembered state is the scroll
     * position of the outer column.
     */
    @Composable
    fun Content() {
        // Read once and reused by every section below, so each icon accessor is called on the same
        // ShowcaseIcons.icons value.
        val icons = ShowcaseIcons.icons
        // Modifier order matters: the horizontal screen-edge padding is applied outside the scroll
        // container, so the scroll area itself is inset, while safeDrawingPadding comes after
        // verticalScroll and pads the scrolled content, so the system-bar insets scroll away with
        // it instead of staying fixed. Sections are separated by 10dp from spacedBy.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignTheme.dimens.screenEdge)
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Top and Start match Column's own defaults, so this section stacks its heading and
            // button row with no extra gap, unlike the outer column.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("PrimaryButton", style = MaterialTheme.typography.titleSmall)

                // Both buttons get weight(1f), so they split the row's width equally; weight is
                // only available in RowScope, which is why the modifier is built inside this Row.
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    SelfcareDesignSystem.primaryButton(
                        "Primary", onClick = {}, modifier = Modifier.weight(1f)
                    )
                    // Same button with enabled = false, placed next to the enabled one so the two
                    // states can be compared at equal width.
                    SelfcareDesignSystem.primaryButton(
                        "Primary (Disabled)",
                        onClick = {},
                        enabled = false,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("SecondaryButton", style = MaterialTheme.typography.titleSmall)

                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    SelfcareDesignSystem.secondaryButton(
                        "Secondary", onClick = {}, modifier = Modifier.weight(1f)
                    )
                    // Disabled variant paired with the enabled one, again splitting the row
                    // equally through weight(1f).
                    SelfcareDesignSystem.secondaryButton(
                        "Secondary (Disabled)",
                        onClick = {},
                        enabled = false,
                        modifier = Modifier.weight(1f)
                    )
                }

                // Shown below the row at its own width, since it is outside the Row and receives
                // no weight modifier.
                SelfcareDesignSystem.secondaryIconButton(
                    onClick = {}, startIcon = icons.sectionIcon()
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("TertiaryButton", style = MaterialTheme.typography.titleSmall)

                SelfcareDesignSystem.tertiaryButton("Tertiary", onClick = {})
                // Disabled counterpart of the tertiary button; this column has no row, so the two
                // buttons stack vertically.
                SelfcareDesignSystem.tertiaryButton(
                    "Tertiary (Disabled)", enabled = false, onClick = {}
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("IconButton", style = MaterialTheme.typography.titleSmall)

                SelfcareDesignSystem.iconButton(
                    onClick = {}, icon = icons.iconButtonIcon()
                )
                SelfcareDesignSystem.tertiaryButton(
                    "Tertiary (Disabled)", enabled = false, onClick = {}
                )
            }


            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("ProgressBar", style = MaterialTheme.typography.titleSmall)

                // Both bars are given current = 0.5f, so the plain bar and the labelled bar can be
                // compared at the same fill.
                SelfcareDesignSystem.progressBar(current = 0.5f)
                // A Spacer has no size of its own, so vertical padding of 10dp makes it 20dp tall;
                // that is the whole gap here because this column has no spacedBy.
                Spacer(modifier = Modifier.padding(vertical = 10.dp))
                // Passes null for leftSubLabel and text for rightSubLabel, so one call covers both
                // the with and without sublabel argument shapes.
                SelfcareDesignSystem.progressBarWithLabels(
                    current = 0.5f,
                    leftLabel = "Left",
                    leftSubLabel = null,
                    rightLabel = "Right",
                    rightSubLabel = "Sub right"
                )
            }

            // Between two sections this adds its 20dp height on top of the outer column's 10dp
            // spacing on each side, giving 10 + 20 + 10 = 40dp instead of the usual 10dp.
            Spacer(modifier = Modifier.padding(vertical = 10.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("HorizontalDivider", style = MaterialTheme.typography.titleSmall)

                SelfcareDesignSystem.horizontalDivider()
            }

            Spacer(modifier = Modifier.padding(vertical = 10.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("TextWithLeftIcon", style = MaterialTheme.typography.titleSmall)

                // Called first without a sublabel and then with one, using the same drawable, so
                // only the sublabel differs between the two rows.
                SelfcareDesignSystem.textWithLeftIcon(
                    label = "Label", iconId = DrawableIds2.icon
                )
                SelfcareDesignSystem.textWithLeftIcon(
                    label = "Label", iconId = DrawableIds2.icon, sublabel = "Sublabel"
                )

                // This heading shares the TextWithLeftIcon column, so it follows the previous row
                // with no added gap.
                Text("TextWithSubtitle", style = MaterialTheme.typography.titleSmall)
                SelfcareDesignSystem.textWithSubtitle(label = "label", sublabel = "sublabel")
            }

            Spacer(modifier = Modifier.padding(vertical = 10.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("NavigationLink", style = MaterialTheme.typography.titleSmall)

                // The two links differ only in faviconUrl, which the first call omits and the
                // second supplies.
                SelfcareDesignSystem.navigationLink(
                    label = "Label",
                    sublabel = "Sublabel",
                    onClick = {}
                )
                SelfcareDesignSystem.navigationLink(
                    label = "Label",
                    sublabel = "Sublabel",
                    faviconUrl = "https://static.operator.example/favicon.ico",
                    onClick = {}
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("NavigationLinkTitleList", style = MaterialTheme.typography.titleSmall)

                // The header is followed by two elements: the first has an icon URL and a click
                // handler, the second has neither icon nor handler (onClick = null), so both
                // element shapes appear in one list.
                SelfcareDesignSystem.navigationLinkTitleList(
                    uiModel = QuickAccessListUiModel(
                        headerUiModel = ListHeaderUiModel(
                            headingTitle = "title",
                            headingDescription = "subtitle",
                            headingAriaLabel = "tag"
                        ),
                        elementsUiModelList = listOf(
                            QuickAccessUiModel(
                                iconTextUiModel = IconTextUiModel(
                                    title = "title",
                                    subtitle = "subtitle",
                                    ariaLabel = "tag"
                                ),
                                icon = "https://static.operator.example/favicon.ico",
                                onClick = {}
                            ), QuickAccessUiModel(
                                iconTextUiModel = IconTextUiModel(
                                    title = "title",
                                    subtitle = "subtitle",
                                    ariaLabel = "tag"
                                ),
                                onClick = null
                            )
                        )
                    )
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("NavigationLinkList", style = MaterialTheme.typography.titleSmall)

                // Four entries cover the argument shapes in turn: no icon, icon with both texts,
                // icon with null text, and icon with null description.
                SelfcareDesignSystem.navigationLinkList(
                    model = listOf(
                        QuickAccessSimpleUiModel(
                            text = "title",
                            description = "subtitle",
                            onClick = {}
                        ),
                        QuickAccessSimpleUiModel(
                            text = "title",
                            description = "subtitle",
                            icon = "https://static.operator.example/favicon.ico",
                            onClick = {}
                        ),
                        QuickAccessSimpleUiModel(
                            text = null,
                            description = "subtitle",
                            icon = "https://static.operator.example/favicon.ico",
                            onClick = {}
                        ),
                        QuickAccessSimpleUiModel(
                            text = "title",
                            description = null,
                            icon = "https://static.operator.example/favicon.ico",
                            onClick = {}
                        )
                    ),
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("DefaultList", style = MaterialTheme.typography.titleSmall)

                // The first line fills both start and end, the second passes end = null, so the
                // list shows a line with and without trailing content.
                SelfcareDesignSystem.defaultList(
                    uiModel = DefaultListUiModel(
                        headerUiModel = ListHeaderUiModel(
                            headingTitle = "title",
                            headingDescription = "subtitle",
                            headingAriaLabel = "tag"
                        ),
                        elementsUiModelList = listOf(
                            ListLineUiModel(
                                start = IconTextUiModel(
                                    title = "title", subtitle = "subtitle", ariaLabel = "tag"
                                ), end = IconTextUiModel(
                                    title = "title", subtitle = "subtitle", ariaLabel = "tag"
                                )
                            ), ListLineUiModel(
                                start = IconTextUiModel(
                                    title = "title", subtitle = "subtitle", ariaLabel = "tag"
                                ), end = null
                            )
                        )
                    )
                )
            }

            // Unlike the other sections, this column spaces its children by 10dp, so the four
            // cards do not touch.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Message cards", style = MaterialTheme.typography.titleSmall)

                // The four message cards take identical title and message text and differ only in
                // the composable called and the icon passed.
                SelfcareDesignSystem.infoCard(
                    title = "Title", message = "Description", icon = icons.infoIcon()
                )

                SelfcareDesignSystem.warningCard(
                    title = "Title", message = "Description", icon = icons.warningIcon()
                )

                SelfcareDesignSystem.errorCard(
                    title = "Title", message = "Description", icon = icons.errorIcon()
                )

                SelfcareDesignSystem.successCard(
                    title = "Title", message = "Description", icon = icons.successIcon()
                )
            }

            // Also spaced by 10dp between children, matching the message cards section.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Cards", style = MaterialTheme.typography.titleSmall)
                SelfcareDesignSystem.emptyCard(icon = icons.emptyIcon())
                // showChevron = true together with a subtitle and icon, so this one call shows
                // every optional part that appears here.
                SelfcareDesignSystem.titleCard(
                    title = "title", showChevron = true, icon = icons.titleIcon(), subtitle = "subtitle"
                )
                SelfcareDesignSystem.bannerCard(icon = icons.bannerIcon())
                // Shown once with selected = true and once with selected = false, each with its
                // own icon accessor.
                SelfcareDesignSystem.selectableCard(
                    selected = true, onClick = {}, icon = icons.selectableIcon()
                )
                SelfcareDesignSystem.selectableCard(
                    selected = false, onClick = {}, icon = icons.selectableDisabledIcon()
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("BottomHelpView", style = MaterialTheme.typography.titleSmall)

                // Three entries that differ only in label; each onClick takes two parameters that
                // the preview ignores.
                SelfcareDesignSystem.bottomHelpView(
                    bottomHelpData = listOf(
                        DesignHelpEntry(
                            label = UiTextArgs.toPlainText("label"),
                            icon = "",
                            onClick = { _, _ -> }),
                        DesignHelpEntry(
                            label = UiTextArgs.toPlainText("label 2"),
                            icon = "",
                            onClick = { _, _ -> }),
                        DesignHelpEntry(
                            label = UiTextArgs.toPlainText("label 3"),
                            icon = "",
                            onClick = { _, _ -> })
                    )
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("ErrorOrEmptyContent", style = MaterialTheme.typography.titleSmall)

                // requiredHeight forces exactly 500dp regardless of the incoming constraints,
                // which inside the vertically scrolling outer column are unbounded in height; this
                // gives the content a fixed box to lay out in.
                SelfcareDesignSystem.errorOrEmptyContent(
                    modifier = Modifier.requiredHeight(500.dp),
                    icon = icons.errorOrEmptyIcon()
                )
            }
        }
    }
}
