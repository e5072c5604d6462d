/*
 * Shows the details of one mesh device and lets the user reboot it. Loading the network goes
 * through the topology cache, and `onDataLoaded` hands each result to `bindDetails`, which fills
 * the exposed LiveData fields from the device whose serial matches `itemId`. `setItemId` must
 * therefore run before data arrives, or nothing is bound. A reboot reads the serial back from
 * `label`, then drives a progress dialog, snackbar and `loading` from the states of the reboot
 * flow.
 */
package app.lanvador

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.UpdatableData
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.TextHelper
import app.util2.asNotEmptyFlow
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import jalsarel.model.MeshDevice
import jalsarel.model.MeshNetwork

class JalsaRelRebootViewModel(
    application: SelfcareApplication,
    dataControllerProvider: ControllerRegistry
) : BaseViewModel<MeshNetwork>(application, ComposeScreenData(data = Unit)) {

    private val repository: JalsaRelViewModel.TopologyCache =
        dataControllerProvider.notificationController.topologyCache

    private val messageManager: MessageClientManager = dataControllerProvider.messageClient

    private val tracker: StatisticsTracker = dataControllerProvider.statisticsTracker

    /**
     * Serial number looked up in the loaded network, and null until `setItemId` is called.
     */
    private var itemId: String? = null

    /**
     * Set to true by `onResult` while the network fetch runs, and reset to false by
     * `updateFetchState` once a reboot flow leaves the fetching state.
     */
    private val _loading: MutableLiveData<Boolean?> = MutableLiveData(false)

    private val _headline: MutableLiveData<String?> = MutableLiveData()
    val headline: LiveData<String?> = _headline

    private val _label: MutableLiveData<String?> = MutableLiveData()
    val label: LiveData<String?> = _label

    private val _description: MutableLiveData<String?> = MutableLiveData()
    val description: LiveData<String?> = _description

    private val _amount: MutableLiveData<String?> = MutableLiveData()
    val amount: LiveData<String?> = _amount

    private val _icon: MutableLiveData<String?> = MutableLiveData()
    val icon: LiveData<String?> = _icon

    private val _link: MutableLiveData<String?> = MutableLiveData()
    val link: LiveData<String?> = _link

    val loading: LiveData<Boolean?> = _loading

    override fun onResult(result: Resource<MeshNetwork>?) {
        super.onResult(result)
        _loading.postValue(result?.status == FetchState.fetching)
    }

    // Returns true while the reboot request is still in progress
    private fun updateFetchState(outcome: Resource<ResponseBody?>): Boolean {
        // Only a non-error status with a non-null body counts as success, so a non-error status
        // with a null body also shows the error snackbar.
        val state: FetchState = outcome.status
        val data: ResponseBody? = outcome.data
        if (state == FetchState.fetching) {
            showProgressDialog()
        } else if (state != FetchState.error && data != null) {
            clearProgressDialog()
            messageManager.showSnackbarRes(ResourceIds.rebootSuccess, false, null)
        } else {
            clearProgressDialog()
            messageManager.showSnackbarRes(ResourceIds.rebootError, true, null)
        }
        // For example, a fetching item keeps the dialog up and returns true, while a later item
        // with a body posts false to `loading` and returns false.
        val isLoading = state == FetchState.fetching
        if (!isLoading) {
            _loading.postValue(false)
        }
        return isLoading
    }

    fun rebootJalsaRel() {
        tracker.sendCustomEvent(
            "user_action",
            "jalsarel_reboot_box",
            "from_details"
        )
        // The coroutine runs in its own scope on the IO dispatcher, and `collect()` only drives
        // the flow, because the work happens inside the `filter` predicate.
        CoroutineScope(Dispatchers.IO).launch {
            // `label` holds the serial posted by `bindDetails`, so a reboot before details are
            // bound sends an empty string.
            val flow: Flow<Resource<ResponseBody?>?>? = repository.rebootNode(label.value ?: "")
            flow?.filterNotNull()?.filter { response -> updateFetchState(response) }?.collect()
        }
    }

    override fun fetchData(forceUpdate: Boolean): Flow<Resource<MeshNetwork>>? =
        repository.loadData(forceUpdate).asNotEmptyFlow()

    override fun observeData() {
        super.observeData()
    }

    fun setItemId(uid: String?) {
        itemId = uid
    }

    protected fun bindDetails(data: MeshNetwork, isUpdate: Boolean) {
        // If `itemId` is unset or no repeater matches, the LiveData fields keep their previous
        // values.
        val element: MeshDevice? = this.itemId?.let { data.findRepeaterBySerial(it) }

        element?.let {
            _headline.postValue(it.firmwareVersion)
            _label.postValue(it.serialNumber)
            _description.postValue(it.wanIp)
            _amount.postValue(it.wanIpOverride)
            _icon.postValue(it.lanIp)

            // Holds the formatted uptime, or an empty string when uptime is null or formatting
            // returns null.
            _link.postValue(
                it.upTime?.let { time ->
                    TextHelper.formatElapsedTime(time)?.resolve(getApplicationContext())
                } ?: ""
            )
        }
    }

    override fun onDataLoaded(data: MeshNetwork, isUpdate: Boolean) {
        bindDetails(data, isUpdate)
    }

}
