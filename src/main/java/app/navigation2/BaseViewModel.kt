/*
 * Base for screen view models that turns a stream of fetched Resource values into screen state,
 * toolbar events and snackbar messages. loadData starts one coroutine that collects fetchData's
 * flow and hands each result to onResult. onResult clears the error, dispatches to onUnset,
 * onError or onDataLoaded, warns on cached data and then sets the loading flags. Screen state is
 * one MutableStateFlow of ComposeScreenData changed through copy, while toolbar changes travel as
 * ViewAction values through a buffered channel.
 */
package app.navigation2

import android.content.Context
import android.os.Bundle

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.ui.components.ErrorViewData

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class BaseViewModel<T>(private val application: SelfcareApplication, initialData: ComposeScreenData) :
    AndroidViewModel(application) {

    sealed interface ViewAction {
        data class SetToolbarProgressVisibility(val visible:Boolean) : ViewAction
        data class SetToolbarTitle(val title: String?) : ViewAction
    }

    /**
     * Last accepted data, compared by equals in isNewData and returned by getCurrentData.
     */
    private var lastData: T? = null
    /**
     * While this coroutine is active, further loadData calls are ignored.
     */
    private var job: Job? = null

    private val logger: Logger = LoggerFactory.getLogger(javaClass)
    private val uiState = MutableStateFlow(initialData)
    private val uiStateFlow = uiState.asStateFlow()

    /**
     * Actions queue in the buffer until they are collected; receiveAsFlow hands each action to
     * only one collector, so two collectors split them between them.
     */
    private val eventChannel = Channel<ViewAction>(Channel.BUFFERED)
    val events : Flow<ViewAction> = eventChannel.receiveAsFlow()

    /**
     * A no-op listener, so navigateTo and navigateToLink do nothing until setNavigatorListener
     * replaces it.
     */
    private var navigator : TrackingListener = object : TrackingListener {
        override fun onEvent(link: String, source: String?) {
        }

        override fun onEventWithBundle(link: String, bundle: Bundle?) {
        }

    }


    protected abstract fun fetchData(isManualFetch: Boolean): Flow<Resource<T>>?

    protected open fun getLogger(): Logger = logger

    protected open fun onUnset(){}

    protected open fun onError(data: T?, cause: Throwable?) {
        setError(ErrorViewData.createError())
    }

    protected open fun onDataLoaded(data: T, isManualFetch: Boolean) {
    }

    protected open fun showPreviousUpdate(data: T?) {
        val date = (data as? UpdatableData)?.formattedPreviousUpdateDate ?: ""
        showWarningMessage(UiText.ResourceString(ResourceIds.previous_update_warning, arrayOf(date)))
    }

    protected open fun updateLoading(loading: Boolean, retrying: Boolean) {
        showToolbarProgress(loading)
        setLoading(loading && !retrying)
    }

    protected open fun onResult(result: Resource<T>?) {
        val state = result?.status ?: FetchState.unset
        val data = result?.data

        // Any new result clears the shown error, so an old error disappears once a later result
        // arrives; onError sets one again.
        resetLoading()

        when (state) {
            FetchState.unset -> {
                onUnset()
            }
            FetchState.error -> {
                onError(data, result?.error)
            }
            else -> {
                // Data equal to the last accepted value is skipped; the second argument is true
                // only for set_from_cache.
                if (data != null && isNewData(data)) {
                    onDataLoaded(data, state == FetchState.set_from_cache)
                }
            }
        }

        // Runs even when the cached data was a repeat; null data or data that is not UpdatableData
        // still gets the warning, with an empty date.
        if (state == FetchState.set_from_cache) {
            showPreviousUpdate(data)
        }

        // For updating, toolbar progress shows but isLoading stays false; fetching sets both;
        // every other state clears both.
        updateLoading(
            state == FetchState.updating || state == FetchState.fetching,
            state == FetchState.updating
        )
    }

    /** Loads the screen's content, asking the network for it (a cache nothing else fills stays empty otherwise). */
    protected fun loadContent() = loadData(true)

    /** Reloads the data, asking the network for it. */
    protected fun refreshData() = loadData(true)

    open fun loadData(isManualFetch: Boolean) {
        // A running fetch is not restarted: calls made meanwhile, including those from
        // observeData, are dropped.
        if (job?.isActive == true) return
        job?.cancel()

        // The job ends when the flow completes, or when viewModelScope is cancelled as the view
        // model is cleared.
        job = viewModelScope.launch {
            fetchData(isManualFetch)?.onEach {
                onResult(it)
            }?.collect()
        }
    }

    /**
     * The default carries only the generic message, with no title or image.
     */
    protected fun setError(errorData: ErrorViewData = ErrorViewData(message = UiText.ResourceString(ResourceIds.generic_error_message))) {
        uiState.update { it.copy(errorData = errorData) }
    }

    private val snackbarHostState = SnackbarHostState()

    protected fun setLoading(loading: Boolean) {
        uiState.update { it.copy(isLoading = loading) }
    }

    protected fun showProgressDialog(show: Boolean = true) {
        uiState.update { it.copy(showProgressDialog = show) }
    }

    protected fun showToolbarProgress(visible : Boolean = true) {
        sendAction(ViewAction.SetToolbarProgressVisibility(visible))
    }
    /**
     * A null message shows nothing and skips onDismissed; otherwise onDismissed gets the
     * SnackbarResult after the snackbar is dismissed or its action is taken.
     */
    protected fun showWarningMessage(message: UiText?, onDismissed: (SnackbarResult) -> Unit = {}) {
        message ?: return
        viewModelScope.launch {
            val result = snackbarHostState.showSnackbar(message = message.resolve(getApplicationContext()))
            onDismissed(result)
        }
    }

    // Reloads the data each time the application's update source emits
    protected open fun observeData() {
        viewModelScope.launch {
            application.dataManager.updateNotifier.updates().collectLatest { loadData(true) }
        }
    }

    /**
     * The block maps the current screen data to its replacement; update may run it again if the
     * state changes concurrently.
     */
    protected fun updateScreenData(block: (Any?) -> Any?) {
        uiState.update { it.copy(data = block(it.data)) }
    }

    private fun sendAction(action: ViewAction) {
        // Sending in a coroutine keeps callers from suspending on a full buffer.
        viewModelScope.launch { eventChannel.send(action) }
    }

    open fun onStart() {
    }
    protected fun showToolbarTitle(title: String?) {
        sendAction(ViewAction.SetToolbarTitle(title))
    }

    // Clears the error shown on screen
    protected fun resetLoading() {
        uiState.update { it.copy(errorData = null) }
    }

    protected fun clearLoading() {
        uiState.update { it.copy(isLoading = false) }
    }

    protected fun clearProgressDialog() {
        uiState.update { it.copy(showProgressDialog = false) }
    }

    /**
     * Only one previous value is remembered: A, B, B, A returns true, true, false, true; null
     * returns true and leaves lastData unchanged.
     */
    protected open fun isNewData(data : T?) : Boolean {
        return when {
            data == null -> true
            data == lastData -> false
            else -> {
                lastData = data
                true
            }
        }
    }

    fun setNavigatorListener(navigator : TrackingListener) {
        this.navigator = navigator
    }

    protected fun getCurrentData() : T? {
        return lastData
    }

    open fun getUiState(): StateFlow<ComposeScreenData> = uiStateFlow

    fun getSnackbarHostState(): SnackbarHostState {
        return snackbarHostState
    }

    fun getSelfcareApplication(): SelfcareApplication {
        return application
    }

    protected fun getApplicationContext(): Context {
        return application.applicationContext
    }

    /**
     * A null or empty message falls back to the generic message resource; the title and image stay
     * generic.
     */
    protected fun createErrorData(message: String?): ErrorViewData {
        return ErrorViewData(
            title = UiText.ResourceString(ResourceIds.generic_error_title),
            message = if (!message.isNullOrEmpty()) UiText.PlainText(message) else UiText.ResourceString(ResourceIds.generic_error_message),
            imageRes = DrawableIds.ic_generic_error,
        )
    }

    fun navigateTo(link: String, bundle: Bundle?) {
        navigator.onEventWithBundle(link, bundle)
    }

    fun navigateToLink(link: String, source: String?) {
        navigator.onEvent(link, source)
    }
}
