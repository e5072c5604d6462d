/*
 * Builds a two-tab cockpit screen and the content for managing phone lines.
 * ZenviRiaManagementScreen gets a CockpitViewModel and fills the lines tab through
 * ManagementScreenContent. It fills the history tab from the same view model's uiState.
 * ContractManagementScreenContent draws either an info card or an introduction with the login,
 * then up to three cards of lines and an add-line row. Tapping a line stores it in a remembered
 * selection, and a modal bottom sheet appears only while that line is still found in one of the
 * model's lists. The private helpers only lay out rows and pass the clicked line to callbacks,
 * holding no state of their own.
 */
package cockpit

import accounts.ProductTypes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaType
import app.ui.components.SelfcareDivider
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareSimpleDialog
import modifier.fillWidthOfParent
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.appointment.state.SelfcareComposeScreen
import selfcare.home.SelfcareTabScreen
import selfcare.home.TabScreen
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.appointment.slot.PossessiveForm
import app.appointment.slot.possessiveStringResource

/**
 * Содержимое экрана управления линиями: информационная или вводная карточка,
 * списки линий и нижняя панель действий для выбранной линии.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContractManagementScreenContent(
    uiModel: AccountLinesUiModel,
    onAddLineClicked: () -> Unit,
    onRenameLineClick: (ZenviRiaModel) -> Unit,
    onRemoveLineClick: (ZenviRiaModel) -> Unit,
    onDeleteManagementClick: (ZenviRiaModel) -> Unit,
    onCreateSecondaryAccountClick: (ZenviRiaModel, currentLogin: String) -> Unit,
    onTransferToMainLineClick: (ZenviRiaModel) -> Unit,
    onAddOwnLineClick: (ZenviRiaModel) -> Unit,
    onActionClick: (OfferRepository) -> Unit,
    onConnectedLoginInfoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The sheet state is remembered so it survives recompositions while a line stays selected; the
    // sheet itself is composed only when the selection passes the membership check further down.
    val bottomSheetState = rememberModalBottomSheetState()
    // Holds the line whose actions are offered; null means no sheet. Every line card's click sets
    // it, and dismissal or a rename clears it. Because it outlives a new uiModel, it is rechecked
    // against the current lists on each recomposition.
    val selectedLineState: MutableState<ZenviRiaModel?> = remember { mutableStateOf(null) }

    // Children are stacked in a fixed order: info or introduction card, main lines, secondary
    // lines, own lines, the add row, a divider and a bottom spacer.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Информационная карточка, если она есть, иначе вводная часть с логином.
        uiModel.infoCard?.let { infoCardRes ->
            IconInfoCard(
                infoCardRes.title.composeString(),
                infoCardRes.description.composeString(),
                infoCardRes.link?.text?.composeString(),
                null,
                infoCardRes.link?.let { { onActionClick(it.link) } },
                modifier = Modifier.padding(top = Spacing.spacing14)
            )
        }
        ?: IntroductionCard(
            uiModel.accountLogin,
            uiModel.connectedWithAnotherLogin,
            onConnectedLoginInfoClick,
            Modifier.padding(vertical = Spacing.spacing14)
        )

        // Only a null mainLines skips this card; an empty but non-null list still draws the title
        // and description with no rows, unlike the two lists below.
        uiModel.mainLines?.let {
            ContractCard(
                possessiveStringResource(
                    ResourceIds.cockpit_main_lines_title,
                    PossessiveForm.MES,
                    isCapitalized = true
                ),
                stringResource(ResourceIds.cockpit_main_lines_description),
                it,
                { line ->
                    selectedLineState.value = line
                },
                Modifier.padding(top = Spacing.spacing7)
            )
        }

        // Secondary lines need a list that is both non-null and non-empty, so with no such lines
        // even the title is left out.
        uiModel.otherLines?.let {
            if (it.isNotEmpty())
                ContractCard(
                    possessiveStringResource(
                        ResourceIds.cockpit_secondary_lines_title,
                        PossessiveForm.MES,
                        isCapitalized = true
                    ),
                    stringResource(ResourceIds.cockpit_secondary_lines_description),
                    it,
                    { line ->
                        selectedLineState.value = line
                    },
                    Modifier.padding(top = Spacing.spacing14)
                )
        }

        // Own lines get a title but no description: ContractCard receives null and then skips the
        // description text and its bottom padding.
        uiModel.ownLines?.let {
            if (it.isNotEmpty())
                ContractCard(
                    stringResource(ResourceIds.cockpit_managed_lines_title),
                    null,
                    it,
                    { line ->
                        selectedLineState.value = line
                    },
                    Modifier.padding(top = Spacing.spacing14)
                )
        }

        // Кнопка добавления линии.
        SelectableRow(
            text = possessiveStringResource(ResourceIds.cockpit_add_line, PossessiveForm.MES, isCapitalized = false),
            iconRes = DrawableIds2.ic_add_line,
            onClick = onAddLineClicked
        )

        // Uses the same spacing15 horizontal padding as the dividers inside ContractCard, so all
        // separators line up.
        SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))

        // Adds height equal to the bottom system-bar inset so the last row can scroll or sit clear
        // of the navigation bar instead of under it.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
    // Нижняя панель показывается, только если выбранная линия есть в одном из списков.
    selectedLineState.value?.takeIf { selectedLine ->
        uiModel.mainLines?.contains(selectedLine) == true
                || uiModel.otherLines?.contains(selectedLine) == true
                || uiModel.ownLines?.contains(selectedLine) == true
    }
    ?.let {
        // Dismissing the sheet sets the selection to null, which drops the sheet on the next
        // composition. If a refresh removes the selected line from all three lists, takeIf yields
        // null and the sheet disappears even without a dismissal.
        ModalBottomSheet(
            onDismissRequest = {
                selectedLineState.value = null
            },
            sheetState = bottomSheetState,
            shape = MaterialTheme.shapes.medium,
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // Arguments are positional. onRemoveLineClick goes to the parameter of the same name,
            // onDeleteManagementClick to onTransferThridPartyClick, and onAddOwnLineClick to
            // onDeleteLineClick, so reordering either list silently rewires the rows. The line is
            // read again from selectedLineState, not from the takeIf result.
            BottomSheetContent(
                uiModel.accountLogin,
                selectedLineState.value,
                {
                    // Only the rename action clears the selection after forwarding, which closes
                    // the sheet. The other actions leave it open until dismissal or until the line
                    // leaves the lists.
                    onRenameLineClick(it)
                    selectedLineState.value = null
                },
                onRemoveLineClick,
                onDeleteManagementClick,
                onCreateSecondaryAccountClick,
                onTransferToMainLineClick,
                onAddOwnLineClick
            )
        }
    }
}

/**
 * Вводная часть с логином аккаунта и, при входе через другой логин, иконкой информации.
 */
@Composable
private fun IntroductionCard(
    accountLogin: String,
    hasNotCompatibleFilter: Boolean?,
    onInfoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = Alignment.Start,
    ) {
        // The intro string and the bold login are appended back to back with nothing in between,
        // so any space before the login must already be part of the resource text.
        val desc = buildAnnotatedString {
            append(stringResource(ResourceIds.cockpit_introduction_text))
            append(
                AnnotatedString(
                    accountLogin,
                    SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                )
            )
            // The flag is a nullable Boolean; null and false both leave the icon out, and only
            // true adds it.
            if (hasNotCompatibleFilter == true) {
                // The id must equal the key in the inlineContent map given to Text below, or the
                // slot renders nothing; "[i]" is the text stored in the string for that slot.
                appendInlineContent("login_icon", "[i]")
            }
        }
        // The placeholder is 24 sp square, so the icon scales with the user's font size. The
        // icon's start padding is taken inside that square, which leaves the drawn icon narrower
        // than 24 sp.
        Text(
            text = desc,
            inlineContent = mapOf(
                "login_icon" to InlineTextContent(
                    Placeholder(
                        width = 24.sp,
                        height = 24.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // clickable comes after padding in the chain, so only the area to the right of
                    // the start padding reacts to taps and calls onInfoClick.
                    Icon(
                        painter = painterResource(DrawableIds2.ic_info),
                        contentDescription = stringResource(ResourceIds.cockpit_login_info_description),
                        tint = MaterialTheme.colorScheme.surfaceTint,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = Spacing.spacing7)
                            .clickable(onClick = onInfoClick),
                    )
                }
            ),
            style = SelfcareTypography.t2,
        )
    }
}

/**
 * Creates the tab pair around one CockpitViewModel. The lines tab renders AccountLinesUiModel
 * through ManagementScreenContent and shows the view model's dialog when one is set. The history
 * tab renders the view model's uiState.
 */
@Composable
fun ZenviRiaManagementScreen(
    onAddLineClick: () -> Unit,
    onRenameLineClick: (ZenviRiaModel) -> Unit,
    onCreateSecondaryAccountClick: (ZenviRiaModel, currentLogin: String) -> Unit,
    onAddOwnLineClick: (ZenviRiaModel) -> Unit,
    onActionClick: (OfferRepository) -> Unit,
    onTransferLineConfirmed: (ResultInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel returns the instance scoped to the current ViewModelStoreOwner, so both tabs and
    // all recompositions share it; the factory is used only when no instance exists yet.
    val cockpitViewModel: CockpitViewModel = viewModel(factory = CockpitViewModel.factory)
    // getUiState feeds the lines tab while the history tab collects uiState directly. Both
    // collections are lifecycle-aware and pause while the lifecycle is below STARTED.
    val uiModel by cockpitViewModel.getUiState().collectAsStateWithLifecycle()


    // This tab passes a null viewStatKey, while the history tab passes "cockpit_historique"; each
    // tab carries its own omnitureKey string.
    val cockpitTab = SelfcareTabScreen(
        tabTitle = possessiveStringResource(
            ResourceIds.cockpit_lines_tab_title,
            PossessiveForm.MES,
            isCapitalized = true
        ),
        viewStatKey = null,
        omnitureKey = "Cockpit",
        content = {
            SelfcareComposeScreen(
                uiModel,
                cockpitViewModel.getSnackbarHostState()
            ) {
                // The state handed in by SelfcareComposeScreen must be an AccountLinesUiModel,
                // otherwise the cast throws. ManagementScreenContent gets the view model itself
                // plus the callbacks, rather than the per-action lambdas
                // ContractManagementScreenContent takes.
                ManagementScreenContent(
                    onAddLineClick,
                    onRenameLineClick,
                    cockpitViewModel,
                    onCreateSecondaryAccountClick,
                    onTransferLineConfirmed,
                    onAddOwnLineClick,
                    onActionClick
                ).renderContent(it as AccountLinesUiModel)
            }

            cockpitViewModel.dialog?.let {
                    // Composed after the screen content for as long as the view model's dialog
                    // property is non-null.
                    SelfcareSimpleDialog(it)
                }
            }
    )
    // Tab order is fixed, lines first and history second, and both tabs share the caller's
    // modifier through TabScreen.
    TabScreen(
        tabs = listOf(
            cockpitTab,
            SelfcareTabScreen(
                tabTitle = stringResource(ResourceIds.cockpit_history_tab_title) ,
                viewStatKey = "cockpit_historique",
                omnitureKey = "CockpitHistorique",
                content = {
                    ZenviRiaHistoryScreen(
                        cockpitViewModel.uiState.collectAsStateWithLifecycle().value
                    )
                }
            )
        ),
        modifier = modifier
    )
}

/**
 * Draws one titled group of lines. Each row is clickable and followed by a divider, and a click
 * only reports the line to onLineClick, leaving selection to the caller.
 */
@Composable
private fun ContractCard(
    title: String,
    description: String?,
    lines: List<ZenviRiaModel>,
    onLineClick: (ZenviRiaModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
    ) {
        // Заголовок и описание объединяются в один элемент для специальных возможностей.
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
        ) {
            // Marked as a heading so screen readers can jump between groups; the merged parent
            // column reads title and description as one node.
            Text(
                title,
                modifier = Modifier.semantics { heading() },
                style = SelfcareTypography.h1
            )
            // Only null skips the description; an empty string still adds the Text and its bottom
            // padding.
            if (description != null) {
                Text(
                    description,
                    modifier = Modifier.padding(bottom = Spacing.spacing14),
                    style = SelfcareTypography.t2,
                )
            }
        }
        // Rows follow list order, and every row, the last included, gets its own divider; an empty
        // list draws only the header.
        lines.forEach { line ->
            Box(
                modifier = Modifier
                    .fillWidthOfParent(Spacing.spacing15)
                    .clickable { onLineClick(line) }
            ) {
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = Spacing.spacing15,
                            vertical = Spacing.spacing14
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The line's own icon is tinted with surfaceTint and has no content
                    // description, so screen readers announce only the texts beside it.
                    Icon(
                        painter = painterResource(line.iconResId),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.surfaceTint,
                        modifier = Modifier.padding(end = Spacing.spacing15)
                    )
                    Column(
                        modifier = Modifier.weight(1F),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The managed-by-another tag and the secondary tag are independent checks.
                        // A SECONDARY line that is also managed by another shows both tags
                        // stacked.
                        if (line.isManagedByAnother) {
                            Text(
                                stringResource(ResourceIds.cockpit_managed_by_another_tag),
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(Spacing.spacingSmall)
                                    )
                                    .padding(
                                        horizontal = Spacing.spacing8,
                                        vertical = 2.dp
                                    ),
                                color = MaterialTheme.colorScheme.surface,
                                style = SelfcareTypography.t4()
                            )
                        }
                        if (line.lineType == ZenviRiaType.SECONDARY) {
                            Text(
                                stringResource(ResourceIds.cockpit_secondary_tag),
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(Spacing.spacingSmall)
                                    )
                                    .padding(
                                        horizontal = Spacing.spacing8,
                                        vertical = 2.dp
                                    ),
                                color = MaterialTheme.colorScheme.surface,
                                style = SelfcareTypography.t4()
                            )
                        }
                        // The number is passed through ProductTypes.normalizePhone, as in the
                        // bottom sheet header, so both places format it the same way.
                        Text(
                            ProductTypes.normalizePhone(line.number),
                            style = SelfcareTypography.h3,
                        )
                        // The pseudo line appears only when the line has one; null adds nothing.
                        line.pseudo?.let {
                            Text(
                                it,
                                style = SelfcareTypography.t1,
                            )
                        }
                        // The plan name is shown only for OWN lines; a plan set on any other type
                        // is ignored here.
                        if (line.lineType == ZenviRiaType.OWN) {
                            // Copying plan into a local lets the null check smart-cast it to
                            // String for the Text below.
                            val planName = line.plan
                            if (planName != null) {
                                Text(
                                    planName,
                                    style = SelfcareTypography.t1Grey,
                                )
                            }
                        }
                    }
                    // Color.Unspecified draws the arrow drawable with its own colours instead of
                    // tinting it.
                    Icon(
                        modifier = Modifier
                            .padding(end = Spacing.spacing15),
                        painter = painterResource(DrawableIds2.ic_arrow_right),
                        tint = Color.Unspecified,
                        contentDescription = null
                    )
                }
            }
            SelfcareDivider(
                Modifier.padding(horizontal = Spacing.spacing15)
            )
        }
    }
}
/**
 * Выбираемая лейабут-строка.
 */
@Composable
private fun SelectableRow(
    text: String,
    iconRes: Int?,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = Spacing.spacing15,
    onClick: () -> Unit
) {
    // The caller's modifier is chained after clickable. Vertical padding passed in, as the sheet
    // rows do, therefore enlarges the row inside its click area rather than adding space outside
    // it.
    Box(
        modifier = Modifier
            .fillWidthOfParent(horizontalPadding)
            .clickable { onClick() }
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing14
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null iconRes draws the text alone, as every sheet row does; the add-line row
            // supplies an icon drawn at 32 dp.
            iconRes?.let {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .padding(end = Spacing.spacing15)
                        .size(32.dp)
                )
            }
            Text(
                text = text,
                style = SelfcareTypography.t1,
            )
        }
    }
}

/**
 * Sheet body for one line: a header with icon, number and pseudo, then action rows chosen from the
 * line's type and flags. Each row calls its callback with the line, and only the secondary-account
 * action also receives the account login. A null line leaves the column empty.
 */
@Composable
private fun BottomSheetContent(
    accountLogin: String,
    selectedLineModel: ZenviRiaModel?,
    onRenameLineClick: (ZenviRiaModel) -> Unit,
    onRemoveLineClick: (ZenviRiaModel) -> Unit,
    onTransferThridPartyClick: (ZenviRiaModel) -> Unit,
    onCreateSecondaryAccountClick: (ZenviRiaModel, currentLogin: String) -> Unit,
    onTransferToMainLineClick: (ZenviRiaModel) -> Unit,
    onDeleteLineClick: (ZenviRiaModel) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding (horizontal = Spacing.spacing15),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller only opens the sheet for a non-null line, but the parameter is nullable; for
        // null nothing inside the column is drawn.
        selectedLineModel?.let { selectedLine ->
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing14
                    )
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(selectedLine.iconResId),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.surfaceTint,
                    modifier = Modifier.padding(end = Spacing.spacing15)
                )
                Column(
                    modifier = Modifier.weight(1F),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing7)
                ) {
                    // Formatted with the same normalizePhone call as the list rows, so the header
                    // matches the tapped row.
                    Text(
                        ProductTypes.normalizePhone(selectedLine.number),
                        style = SelfcareTypography.h3,
                    )
                    selectedLine.pseudo?.let {
                        Text(
                            it,
                            style = SelfcareTypography.t1,
                        )
                    }
                }
            }
            SelfcareDivider()
            // Предложим возможность переименования только, если это линия от другого
            // логона.
            if (selectedLine.lineType == ZenviRiaType.OWN) {
                // Exactly one of these two rows appears. For OWN lines it is labelled
                // cockpit_add_own_line and calls onDeleteLineClick; every other type gets the
                // rename row calling onRenameLineClick.
                SelectableRow(
                    text = stringResource(ResourceIds.cockpit_add_own_line),
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onDeleteLineClick(selectedLine) },
                )
            } else {
                SelectableRow(
                    text = stringResource(ResourceIds.cockpit_rename_line),
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onRenameLineClick(selectedLine) },
                 )
            }
            // Each optional row below draws a divider before itself, so dividers appear only
            // between rows that exist. A line with only isRemovable true shows the first row, one
            // divider, then the remove row.
            if (selectedLine.isTransferToMainAllowed) {
                SelfcareDivider()
                SelectableRow(
                    text = stringResource(ResourceIds.cockpit_transfer_to_main_line),
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onTransferToMainLineClick(selectedLine) }
                )
            }
            // Only this action receives accountLogin, passed on as the currentLogin argument of
            // onCreateSecondaryAccountClick.
            if (selectedLine.isTranformableToTiersAllowed) {
                SelfcareDivider()
                SelectableRow(
                    text = stringResource(ResourceIds.cockpit_create_secondary_account),
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onCreateSecondaryAccountClick(selectedLine, accountLogin) },
                )
            }
            // Shown for lines managed by another login; the row uses the cockpit_delete_management
            // label and calls onTransferThridPartyClick.
            if (selectedLine.isManagedByAnother) {
                SelfcareDivider()
                SelectableRow(
                    text = stringResource(ResourceIds.cockpit_delete_management),
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onTransferThridPartyClick(selectedLine) },
                )
            }
            // The remove label depends on the type. MANAGED and SECONDARY each get their own
            // string, and any other type, OWN included, falls back to cockpit_remove_line.
            if (selectedLine.isRemovable) {
                SelfcareDivider()
                SelectableRow(
                    text = when {
                        selectedLine.lineType == ZenviRiaType.MANAGED -> stringResource(
                            ResourceIds.cockpit_remove_managed_line
                        )
                        selectedLine.lineType == ZenviRiaType.SECONDARY ->
                            stringResource(ResourceIds.cockpit_remove_secondary_line)
                        else -> stringResource(ResourceIds.cockpit_remove_line)
                    },
                    iconRes = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing7),
                    onClick = { onRemoveLineClick(selectedLine) },
                )
            }
        }
    }
}
