/*
 * Builds the Compose screen for one extender, reading all of its data from the view model on every
 * recomposition. A header card shows the icon with an optional spinner, an optional text line and
 * the editable name field. A details card lists the info items and can show a reboot button. Help
 * banners, or a spacer the height of the system bars, end the column. Local flags open the rename
 * and reboot confirmation dialogs, and only their confirm buttons call into the view model.
 * DetailItem is public and picks a row layout from its DetailItemType.
 */
package app.allevan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareOutlinedSpinnerDropdown
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.SelfcareSnackbar
import app.ui.components.SelfcareTitleCard
import app.ui.components.SeparatedColumnItems
import app.ui.components.SeparatorPlacement
import app.bellalin.SelfcareDesignSystem
import app.wifi5.IconResource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData
import app.theme.SelfcareTypography
import app.theme.Spacing

@Composable
fun JalsaRelEquipmentExtenderScreen(viewModel: JalsaRelRenameViewModel) {
    // The dialog flags live in remembered local state, not in the view model, so they survive
    // recomposition but reset when the screen leaves composition. Destructuring gives the current
    // value and a setter.
    val (isNameDialogShown, setNameDialogShown) = remember { mutableStateOf(false) }
    val (isRebootPopupShown, setRebootPopupShown) = remember { mutableStateOf(false) }

    // The whole column scrolls as one unit, so the banners or bottom spacer can be reached on
    // short screens.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        // The text under the icon comes from getErrorMessage and is drawn only when non-null. The
        // value-change callback is remembered per view model, so the same lambda is passed on each
        // recomposition. Pressing Done opens the rename dialog only if shouldConfirmRename returns
        // true; a false result sets the flag to false.
        JalsaRelEquipmentExtenderHeader(
            iconResource = viewModel.getExtenderType(),
            isLoading = viewModel.isLoading(),
            macAddress = viewModel.getErrorMessage(),
            isEditEnabled = viewModel.isRenameSupported(),
            extenderName = viewModel.getNameFieldValue(),
            onValueChanged = remember(viewModel) { viewModel::onEquipmentTextFieldValueChanged },
            onCommitName = {
                setNameDialogShown(viewModel.shouldConfirmRename())
            },
        )

        // The reboot button follows isSaveEnabled. Clicking it only raises the dialog flag, so
        // nothing reaches the view model until the user confirms.
        JalsaRelEquipmentExtenderDetailSection(
            items = viewModel.getInfoItems(),
            isDiagnosticsEnabled = viewModel.isSaveEnabled(),
            onRebootClicked = { setRebootPopupShown(true) },
        )

        // When there are no banners, the spacer as tall as the system bars keeps the last card
        // clear of the system navigation area.
        if (viewModel.getBanners().isNotEmpty()) {
            SelfcareDesignSystem.BottomHelpView(viewModel.getBanners())
        } else {
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
    }

    // The dialogs are drawn outside the scrolling Column. If getEquipment returns null, the
    // current name falls back to an empty string through orEmpty. The new name is read from the
    // field's current text at composition time.
    if (isNameDialogShown) {
        val equipment = viewModel.getEquipment()
        ConfirmNewNameDialog(
            currentName = equipment?.getDisplayName(LocalContext.current).orEmpty(),
            newName = viewModel.getNameFieldValue().text,
            onConfirm = {
                viewModel.submitRename()
                setNameDialogShown(false)
            },
            onDismiss = { setNameDialogShown(false) },
        )
    }

    // Confirming calls loadSettings and then hides the dialog. Dismissing only hides it.
    if (isRebootPopupShown) {
        ConfirmRebootNodeDialog(
            onConfirm = {
                viewModel.loadSettings()
                setRebootPopupShown(false)
            },
            onDismiss = { setRebootPopupShown(false) },
        )
    }

    // The snackbar is composed last, after the column and any open dialog, and its state is owned
    // by the view model.
    SelfcareSnackbar(viewModel.getSnackbarState())
}

/**
 * Focus changes are tracked on the whole card and passed down, so the name field can show its
 * clear button only while focus is inside the card.
 */
@Composable
private fun JalsaRelEquipmentExtenderHeader(
    iconResource: IconResource?,
    isLoading: Boolean,
    macAddress: String?,
    isEditEnabled: Boolean,
    extenderName: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    onCommitName: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // This holds the latest FocusState reported by onFocusChanged. It is null until the first
    // callback, and the text field treats null as not focused.
    val hasFocus = remember { mutableStateOf<FocusState?>(null) }

    SelfcareEmptyCard(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { state -> hasFocus.value = state },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                // When iconResource is null, the whole icon block is skipped, including its top
                // padding.
                if (iconResource != null) {
                    ConstraintLayout(modifier = Modifier.padding(top = Spacing.spacing21)) {
                        // ConstraintLayout lets the spinner overlap the image: the image is pinned
                        // to the parent's top-start corner and the spinner is centred on the
                        // image.
                        val (image, spinner) = createRefs()

                        Image(
                            painter = iconResource.asPainter(),
                            contentDescription = null,
                            modifier = Modifier.constrainAs(image) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            },
                        )

                        // The spinner is drawn over the image while loading and does not replace
                        // it.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.constrainAs(spinner) {
                                    centerTo(image)
                                }
                            )
                        }
                    }
                }

                // A null value removes this Text entirely, so no empty line or padding is left
                // behind.
                if (macAddress != null) {
                    Text(
                        text = macAddress,
                        style = SelfcareTypography.t3(),
                        modifier = Modifier.padding(top = Spacing.spacing7)
                    )
                }

                JalsaRelEquipmentExtenderNameTextField(
                    modifier = Modifier.padding(vertical = Spacing.spacing21),
                    hasFocus = hasFocus.value,
                    focusManager = focusManager,
                    isEditEnabled = isEditEnabled,
                    extenderName = extenderName,
                    onValueChanged = onValueChanged,
                    onCommitName = onCommitName,
                )
            }
        }
    )
}

/**
 * When rename is unsupported the field is readOnly, so it can still take focus but cannot be
 * edited. Text changes flow out through onValueChanged, and the shown value is whatever the caller
 * passes back in.
 */
@Composable
private fun JalsaRelEquipmentExtenderNameTextField(
    modifier: Modifier = Modifier,
    hasFocus: FocusState?,
    focusManager: FocusManager,
    isEditEnabled: Boolean,
    extenderName: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    onCommitName: () -> Unit,
) {
    // The clear button needs a non-null focus state that is focused, and editing must be enabled.
    // Clearing sends an empty TextFieldValue through onValueChanged rather than changing local
    // state. On Done, onCommitName runs before clearFocus; clearing focus then hides the keyboard
    // and, through the focus callback, the clear button.
    OutlinedTextField(
        value = extenderName,
        readOnly = !isEditEnabled,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.spacing15),
        onValueChange = onValueChanged,
        label = {},
        trailingIcon = {
            if (hasFocus != null && hasFocus.isFocused && isEditEnabled) {
                // Clears the current name
                IconButton(onClick = { onValueChanged(TextFieldValue()) }) {
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                onCommitName()
                focusManager.clearFocus()
            }
        ),
        maxLines = 1,
        colors = OutlinedTextFieldDefaults.colors(
            unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
            selectionColors = TextSelectionColors(
                handleColor = MaterialTheme.colorScheme.primary,
                backgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
            ),
        ),
    )
}

/**
 * Each item is passed to DetailItem with only its title, value and type. That means the default
 * no-op channel-width callback applies to rows in this card. Separators are turned off.
 */
@Composable
private fun JalsaRelEquipmentExtenderDetailSection(
    items: List<InfoPairItem>,
    isDiagnosticsEnabled: Boolean,
    onRebootClicked: () -> Unit,
) {
    SelfcareTitleCard(
        title = stringResource(ResourceIds.equipmentDetailsTitle),
        content = {
            SeparatedColumnItems(
                items = items,
                separatorPlacement = SeparatorPlacement.None,
                modifier = Modifier.padding(horizontal = Spacing.spacing15),
                itemContent = { item -> DetailItem(title = item.title, value = item.value, type = item.type) },
            )

            if (isDiagnosticsEnabled) {
                // The button sits after the item list and appears only when isDiagnosticsEnabled
                // is true.
                selfcareButtonPrimaryCard(
                    text = stringResource(ResourceIds.rebootNodeButton),
                    onClick = onRebootClicked,
                )
            }
        },
    )
}

/**
 * Items of type null, Status or Message get a title/value row. ChannelWidthSelection gets an info
 * card plus a dropdown instead. A Message type also adds a boxed message below its row.
 */
@Composable
fun DetailItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    type: DetailItemType? = null,
    onChannelWidthSelected: (JalsaRelEquipmentDetailsScreenData.ChannelWidth) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The !is check is also true for a null type, so untyped items take the plain row layout.
        if (type !is DetailItemType.ChannelWidthSelection) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = modifier.fillMaxWidth()
            ) {
                // Merging descendants lets accessibility services read the title and value as one
                // node.
                Column(
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacingSmall),
                    modifier = Modifier.semantics(mergeDescendants = true) {},
                ) {
                    Text(title, style = SelfcareTypography.t3Grey())
                    Text(value, style = SelfcareTypography.t1())
                }

                // Example: isActive true shows the active icon. isActive false with value "Off"
                // shows the inactive icon. isActive false with an empty value shows the empty
                // icon.
                if (type is DetailItemType.Status) {
                    Image(
                        painter = painterResource(
                            if (type.isActive) DrawableIds2.icStatusActive
                            else if (value.isNotEmpty()) DrawableIds2.icStatusInactive
                            else DrawableIds2.icStatusEmpty
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(25.dp),
                    )
                }
            }
        } else {
            // The expanded flag is remembered per item, and each option click sets it back to
            // false before the callback runs.
            var isExpanded by remember { mutableStateOf(false) }

            // The info text depends only on whether the current width is Automatic; every other
            // width shows the manual text.
            SelfcareDesignSystem.InfoCard(
                null,
                stringResource(if (type.channelWidth == JalsaRelEquipmentDetailsScreenData.ChannelWidth.Automatic) ResourceIds.channelWidthAutomaticInfo
                else ResourceIds.channelWidthManualInfo),
                Modifier.padding(
                    start = Spacing.spacing15,
                    top = Spacing.spacingMedium,
                    end = Spacing.spacing15,
                ),
            ) {}

            // The dropdown is fully controlled: onExpandRequest stores whatever expanded value the
            // component asks for.
            SelfcareOutlinedSpinnerDropdown(
                title = title,
                value = value,
                expanded = isExpanded,
                onExpandRequest = { isExpanded = it },
            ) {
                // The three options are fixed, and each label is the enum constant's name. The
                // check icon goes only on the option equal to type.channelWidth. For example,
                // Width24G puts the check on the third item alone.
                DropdownMenuItem(
                    text = { Text(text = JalsaRelEquipmentDetailsScreenData.ChannelWidth.Automatic.name) },
                    onClick = {
                        isExpanded = false
                        onChannelWidthSelected(JalsaRelEquipmentDetailsScreenData.ChannelWidth.Automatic)
                    },
                    trailingIcon = if (type.channelWidth == JalsaRelEquipmentDetailsScreenData.ChannelWidth.Automatic) {
                        { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
                    } else null,
                )
                // This option has the same close-then-notify order as the first, for Width50G.
                DropdownMenuItem(
                    text = { Text(text = JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width50G.name) },
                    onClick = {
                        isExpanded = false
                        onChannelWidthSelected(JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width50G)
                    },
                    trailingIcon = if (type.channelWidth == JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width50G) {
                        { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
                    } else null,
                )
                // This is the last option, Width24G, with the same behaviour.
                DropdownMenuItem(
                    text = { Text(text = JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width24G.name) },
                    onClick = {
                        isExpanded = false
                        onChannelWidthSelected(JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width24G)
                    },
                    trailingIcon = if (type.channelWidth == JalsaRelEquipmentDetailsScreenData.ChannelWidth.Width24G) {
                        { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
                    } else null,
                )
            }
        }

        // This is checked on its own after the if/else. A Message type is never
        // ChannelWidthSelection, so the box always sits under a plain row.
        if (type is DetailItemType.Message) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(horizontal = Spacing.spacing15)
                    .padding(bottom = Spacing.spacingMedium)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Spacing.spacingTiny))
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // composeString turns the message into display text during composition. Because
                // the clip comes before the background in the modifier chain, the background gets
                // the rounded corners.
                Text(
                    type.message.composeString(),
                    modifier = Modifier.padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacingMedium,
                    ),
                    style = SelfcareTypography.t1()
                )
            }
        }
    }
}

/**
 * The message resource is formatted with the current name as its first argument and the new name
 * as its second. Confirm and cancel just forward to the caller's callbacks.
 */
@Composable
private fun ConfirmNewNameDialog(
    currentName: String,
    newName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    SelfcareSimpleDialog(
        title = stringResource(ResourceIds.confirmNewNameTitle),
        message = stringResource(ResourceIds.confirmNewNameMessage, currentName, newName),
        confirmButtonText = stringResource(ResourceIds.confirmButton),
        onConfirm = onConfirm,
        cancelButtonText = ResourceIds.cancelButton,
        onCancel = onDismiss,
    )
}

/**
 * This dialog shows fixed strings and has no arguments. It forwards confirm and cancel to the
 * caller.
 */
@Composable
private fun ConfirmRebootNodeDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    SelfcareSimpleDialog(
        title = stringResource(ResourceIds.confirmRebootNodeTitle),
        message = stringResource(ResourceIds.confirmRebootNodeMessage),
        confirmButtonText = stringResource(ResourceIds.confirmButton),
        onConfirm = onConfirm,
        cancelButtonText = ResourceIds.cancelButton,
        onCancel = onDismiss,
    )
}
