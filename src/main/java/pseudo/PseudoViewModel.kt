/*
 * Lets the user rename their phone lines. At construction it builds the editable lines, either the
 * single line passed in or the session user's usable lines, and exposes them through uiStateFlow.
 * savePseudos sends only the edited names to the repository, reports the outcome as a one-off
 * PseudoEvent, and keeps isSaving true while the work runs.
 */
package pseudo

import accounts.ProductTypes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.CockpitRepository
import app.cockpit.PseudoLigneSource
import app.resources.ResourceIds
import app.telecom.UserCogere
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.appointment.slot.UiText
import org.slf4j.LoggerFactory

class PseudoViewModel(
	sessionUserController: SessionUserController,
	private val repository: CockpitRepository,
	private val statManager: StatisticsTracker,
	line: PseudoLineModel?
) : ViewModel() {
	companion object {
		private val logger = LoggerFactory.getLogger(PseudoViewModel::class.java)
	}


	/**
	 * Compose-backed so the screen redraws on change; written only through updateSaving and read
	 * through isSaving.
	 */
	private var isSaving_ : Boolean by mutableStateOf(false)
	private fun updateSaving(value:Boolean) { isSaving_ = value }
	val isSaving get() = isSaving_

	// Output
	private val eventFlow = Channel<PseudoEvent>()
	val events = eventFlow.receiveAsFlow()

	// Output
	private val uiState = MutableStateFlow(
		PseudoUiModel(
			displayLineCount = line == null,
			pseudoLines = initialPseudoLines(sessionUserController, line)
		)
	)
	/**
	 * Built once from the constructor arguments; displayLineCount is true only when no line was
	 * passed, that is when the full list is shown.
	 */
	val uiStateFlow = uiState.asStateFlow()

	// A given line is shown alone; otherwise every usable line of the session user is listed
	private fun initialPseudoLines(
		sessionUserController: SessionUserController,
		line: PseudoLineModel?
	) : PersistentList<PseudoLineModel> {

		if (line != null) {
			// The passed line is copied with its number formatted and its other fields kept.
			return listOf(
				line.copy(
					number = ProductTypes.formatPhoneNumber(line.number)
				)
			).toPersistentList()
		}
		val session = sessionUserController.currentState
		val uc = session?.settings as? UserCogere
		// A missing session, settings of another type or no lines give an empty list.
		val lines = uc?.lignes ?: return persistentListOf()

		return lines.filter { l -> l.isUsable && !l.isInActivation }.map { l ->
			PseudoLineModel(
				number = ProductTypes.formatPhoneNumber(l.number),
				pseudo = l.pseudo,
				contrat = l.contractNumber,
				icon = l.getStatusIcon()
			)
		}.toPersistentList()
	}

	fun savePseudos(model: PseudoUiModel) {
		updateSaving(true)
		// The statistics event is sent before any check, so it is counted even when nothing
		// changed or the save fails.
		statManager.sendCustomEvent(
			"user_action",
			"set_pseudos",
			null
		)
		viewModelScope.launch {
			// Only the pseudos edited by the user are sent
			val changes = model.pseudoLines.mapNotNull { pl ->
				if (pl.pseudo.orEmpty() != pl.mutablePseudo.value) {
					PseudoLigneSource(pl.contrat, pl.mutablePseudo.value)
				} else {
					null
				}
			}
			when {
				changes.isEmpty() -> {
					updateSaving(false)
					eventFlow.send(PseudoEvent.NoChanges)
				}
				else -> when (val r = repository.modifyPseudos(changes)) {
					is DataResult.Success -> {
						// Saving is cleared before each send, since send suspends until the event
						// is collected.
						updateSaving(false)
						eventFlow.send(PseudoEvent.Saved)
					}
					is DataResult.Failure -> {
						updateSaving(false)
						val error = r.error
						// The repository's message is shown as is when present, otherwise a
						// resource string.
						if (error.isNotEmpty()) {
							eventFlow.send(PseudoEvent.Error(UiText.PlainText(error)))
						} else {
							eventFlow.send(PseudoEvent.Error(UiText.ResourceString(ResourceIds.T5)))
						}
					}
				}
			}
		}
	}
}
