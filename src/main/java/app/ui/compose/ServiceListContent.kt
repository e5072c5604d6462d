/*
 * Draws the debug list of web-service categories from the view model's CategoryState. While
 * loading it only asks the view model to reset the web services. Once loaded, a lazy column shows
 * a tappable sticky header for each category, followed by one item whose details animate in when
 * that category's expanded flag is set, with a fixed button row over the bottom. Each service
 * offers a read-only environment dropdown and an editable URL field, and every choice goes back to
 * the view model with the context and category name. The expanded flag is mutable state held in
 * each Category, so a header tap recomposes both its icon and its details.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.appointment.slot.UiText
import app.endpoints2.Environment
import com.welvelia.android.redmoncompte.R
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.category.Category
import app.ui.category.CategoryState
import app.ui.category.WebServiceDebugConfiguration
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonsRow
import app.util.findActivity
import autosize.OutlinedTextFieldDropdown
import androidx.compose.material3.OutlinedTextField
import ids.DrawableIds

/* render the content of the service list */
internal class ServiceListContent(
	private val viewModel: WebServicesViewModel,
	private val context: Context,
	private val state: State<CategoryState>,
	private val keyboardController: SoftwareKeyboardController?,
	private val focusManager: FocusManager
) {

	@Composable
	fun renderContent() {
		// Only the two states below are handled; nothing is drawn while loading.
		when (val uiState = state.value) {
			// The reset call runs during composition whenever this state is read, and the view
			// model is expected to move the state on to loaded.
			CategoryState.LoadingState -> {
				viewModel.resetWebServices(context)
			}

			is CategoryState.LoadedState -> {
				Box(contentAlignment = Alignment.TopStart) {
					// The 100.dp bottom padding lets the last rows scroll clear of the button row
					// overlaid below.
					LazyColumn(
						modifier = Modifier.fillMaxWidth(),
						contentPadding = PaddingValues(bottom = 100.dp)
					) {
						populateServiceList(uiState)
					}

					// Aligned to the bottom of the enclosing Box and padded above the navigation
					// bar, so the buttons stay fixed while the list scrolls beneath them.
					Box(
						modifier = Modifier
							.align(Alignment.BottomCenter)
							.padding(bottom = Spacing.spacing7)
							.navigationBarsPadding()
					) {
						selfcareButtonsRow(
							primaryButtonText = UiText.ResourceString(R.string.ws_debug_reset_production),
							onPrimaryClick = { onRetry() },
							secondaryButtonText = UiText.ResourceString(R.string.ws_debug_close_app),
							onSecondaryClick = { onContactSupport() }
						)
					}
				}
			}
		}
	}

	/**
	 * For each category, adds a sticky header and one content item, in that order, then one
	 * divider after all categories.
	 */
	private fun LazyListScope.populateServiceList(uiState: CategoryState.LoadedState) {
		uiState.model.categories.forEachIndexed { index, category ->
			stickyHeader {
				StickyHeaderContent(index, category).renderStickyHeader(this)
			}
			item {
				ServiceItemContent(category, viewModel, context, keyboardController, focusManager).renderServiceItem(this)
			}
		}

		item {
			SelfcareDivider()
		}

	}

	private class StickyHeaderContent(
		private val index: Int,
		private val category: Category
	) {
		@Composable
		fun renderStickyHeader(scope: LazyItemScope) {
			// Alternates row colours by position: index 0 uses surface, index 1 background, index
			// 2 surface again.
			val backgroundColor = if (index % 2 == 0) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.background(backgroundColor)
					.clickable { toggleExpanded(category) }
					.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing21),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.Top
			) {
				Text(
					text = category.name,
					style = SelfcareTypography.h2()
				)
				// Shows the expand icon while collapsed and the collapse icon while expanded.
				Icon(
					painter = painterResource(if (!category.isExpended.value) DrawableIds.expandIcon else DrawableIds.collapseIcon),
					contentDescription = null,
					modifier = Modifier.size(25.dp),
					tint = MaterialTheme.colorScheme.primary
				)
			}
		}

		/**
		 * Writing the shared state flag triggers recomposition of both this header and the
		 * matching details item.
		 */
		private fun toggleExpanded(category: Category) {
			category.isExpended.value = !category.isExpended.value
		}

	}

	private class ServiceItemContent(
		private val category: Category,
		private val viewModel: WebServicesViewModel,
		private val context: Context,
		private val keyboardController: SoftwareKeyboardController?,
		private val focusManager: FocusManager) {
		@Composable
		fun renderServiceItem(scope: LazyItemScope) {
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// The details stay in composition only while the flag is true and animate in and
				// out as it changes.
				AnimatedVisibility(visible = category.isExpended.value) {
					AnimatedServiceDetails(category, viewModel, context, keyboardController, focusManager).renderServiceDetails(this)
				}
			}
		}

		private class AnimatedServiceDetails(
			private val category: Category,
			private val viewModel: WebServicesViewModel,
			private val context: Context,
			private val keyboardController: SoftwareKeyboardController?,
			private val focusManager: FocusManager) {
			@Composable
			fun renderServiceDetails(scope: AnimatedVisibilityScope) {
				Column(
					modifier = Modifier
						.padding(horizontal = Spacing.spacing15),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					category.webServices.forEach { webService ->
						Text(
							text = webService.name,
							modifier = Modifier
								.padding(vertical = Spacing.spacing14),
							style = SelfcareTypography.h2()
						)
						// Read-only with a no-op value callback, so the shown flavour changes only
						// when a suggestion is picked and the view model updates the
						// configuration.
						OutlinedTextFieldDropdown(
							value = webService.config.name,
							onValueChanged = { },
							suggestion = Environment.getSupportedNames().toList(),
							onSuggestionClicked = { option -> submitQuery(webService, option) },
							suggestionToString = { it },
							leadingIcon = null,
							label = stringResource(R.string.ws_debug_flavor_label),
							placeholder = null,
							enabled = true,
							singleLine = true,
							readOnly = true,
							supportingText = null
							)
						// Keyed on the service, so local edits are discarded and reloaded from its
						// url when the service object changes; edits are only sent on Done.
						var text by remember(webService) { mutableStateOf(webService.url) }
						OutlinedTextField(
							value = text,
							onValueChange = { text = it },
							label = { Text(stringResource(R.string.ws_debug_url_label)) },
							isError = false,
							modifier = Modifier
								.fillMaxWidth()
								.padding(vertical = Spacing.spacing14),
							singleLine = false,
							supportingText = null,
							keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
							keyboardActions = KeyboardActions(
								onDone = { onSearchAction(webService, text) }
							)
						)

						// Puts a divider between services but not after the final one; the check
						// uses equality with the last element.
						if (webService != category.webServices.last()) {
							SelfcareDivider()
						}
					}
				}
			}

			/**
			 * Passes the picked environment name on as the new flavour for this service within its
			 * category.
			 */
			private fun submitQuery(d: WebServiceDebugConfiguration, text: String) {
				viewModel.updateFlavor(context, category.name, d, text)
			}

			/**
			 * Saves the typed URL, then hides the keyboard and clears focus so the field stops
			 * editing.
			 */
			private fun onSearchAction(d: WebServiceDebugConfiguration, text: String) {
				viewModel.setCustomUrl(context, category.name, d, text)
				keyboardController?.hide()
				focusManager.clearFocus()
			}
		}
	}


	/**
	 * Bound to the primary button, which resets every service to production.
	 */
	private fun onRetry() {
		viewModel.resetToProduction(context)
	}

	/**
	 * Bound to the secondary button, which asks the view model to close the app using the activity
	 * found from the context.
	 */
	private fun onContactSupport() {
		viewModel.closeApp(context.findActivity())
	}
}
