package app.config4

import android.content.res.Resources
import app.initstatus.model.ActionStatus
import app.initstatus.model.ConfigEntry
import app.initstatus.model.ConfigRequest
import app.initstatus.model.InitAppResponse
import app.initstatus.model.NpsRedirect
import app.initstatus.model.RequestType
import app.initstatus.model.TimeRange
import app.initstatus.model.UserIdentity
import app.init.R
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Identity
import com.dalrera.android.services.common.api.data.StatusAction
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.ws.model.ActionWsModel
import com.dalrera.android.services.core.ws.model.ConfigurationWsModel
import com.dalrera.android.services.core.ws.model.ContentWsModel
import com.dalrera.android.services.core.ws.model.FetchConfV2WsModel
import com.dalrera.android.services.core.ws.model.InitAppWsModel
import com.dalrera.android.services.core.ws.model.PollsWsModel
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel
import poll.repository.EventTracker
import org.slf4j.LoggerFactory
import kotlin.math.absoluteValue

object WsModelMapper {

    private val logger = LoggerFactory.getLogger(WsModelMapper::class.java)

    @JvmStatic
    fun toIdentities(identityList: Array<out Identity>): Array<UserIdentity> {
        // Identities with an empty userId are dropped, so the returned array can be shorter than
        // the input.
        return identityList
            .filter {
                // Id cannot be empty
                it.userId.isNotEmpty()
            }.map {
                it.toAccount()
            }.toTypedArray()
    }

    private fun Identity.toAccount(): UserIdentity {
        return UserIdentity(
            siteId = this.category,
            accountId = this.type,
            userId = this.userId,
            enabled = this.isNetworkAuthenticated,
            profile = this.userProfile
        )
    }

    private fun ignoreContent(contentItem: ContentWsModel) {
        // content without a valid key is skipped
    }

    /**
     * A "group_" name counts as a group only if at least one of the three keys parses as an Int.
     * Non-numeric values are treated as missing.
     */
    fun groupState(
        configurationWsModel: ConfigurationWsModel,
        hashCode: Int
    ): GroupState {
        // check if configuration start with group_ (if yes, it means it's a "group/multi context" configuration
        if (configurationWsModel.name.startsWith("group_")) {
            // get content item "total_size" in group config
            val totalSize = configurationWsModel.content?.firstOrNull { it.key == "group_total_size" }?.value?.toIntOrNull()
            // get content item "portion_size" in group config
            val portionSize = configurationWsModel.content?.firstOrNull { it.key == "group_portion_size" }?.value?.toIntOrNull()
            // get content item "shift" in group config
            val shift = configurationWsModel.content?.firstOrNull { it.key == "group_shift" }?.value?.toIntOrNull()

            // we check if required configuration (total_size or shift or portion_size in group) are missing
            if (totalSize == null && portionSize == null && shift == null) {
                // each key are actually missing, it's not a group and it can be manage like other configuration
                // and will not need error
                return GroupState.IsNotGroupConfiguration
            }

            // Esacpe when params are wrong
            if (
                totalSize != null &&
                portionSize != null && portionSize > 0 &&
                shift != null && shift >= 0 &&
                totalSize > 1
            ) {
                // Check if portion_size is bigger than total_size, you shouldn't have configuration that ables
                // all the instances
                if (shift + portionSize > totalSize) {
                    // We activate it for all instances due to error configuration
                    return GroupState.GroupConfigurationWithError("error_shift:${shift}+portion:${portionSize}>${totalSize}")
                }

                // Adding totalSize keeps the left operand non-negative when |hashCode| % totalSize
                // is below shift, so the device is ON when its bucket lies in [shift, shift +
                // portionSize). Example: totalSize 10, shift 3, portionSize 4, hashCode -25 gives
                // (25 + 10 - 3) % 10 = 2, and 2 < 4, so ON. Buckets 3 to 6 are ON and the others
                // are OFF.
                val applies = (hashCode.absoluteValue + totalSize - shift) % totalSize < portionSize

                // Token to consider in configuration group for the current instance
                return if (applies) {
                    // Configuration ON when "(|hashCode| + totalSize - shift) % totalSize < portionSize"
                    GroupState.GroupConfigurationToEnable
                } else {
                    // Configuration OFF when "(|hashCode| + totalSize - shift) % totalSize >= portionSize"
                    GroupState.GroupConfigurationToIgnore
                }
            } else {
                // There are wrong values in configuration check each one for more details
                return GroupState.GroupConfigurationWithError(
                    when {
                        // The first failing check in this order is the one reported. Each earlier
                        // null check smart-casts the value for the comparison after it.
                        totalSize == null -> "missing_key_group_total_size"
                        totalSize <= 1 -> "group_total_size:${totalSize}"
                        portionSize == null -> "missing_key_group_portion_size"
                        portionSize <= 0 -> "group_portion_size:${portionSize}"
                        shift == null -> "missing_key_group_shift"
                        shift < 0 -> "group_shift:${shift}"
                        else -> "other"
                    }
                )
            }
        } else {
            // It's not a group configuration
            return GroupState.IsNotGroupConfiguration
        }
    }

    fun collectConfigs(
        configs: List<ConfigurationWsModel>?,
        device: Device,
        application: Application,
        resources: Resources,
        eventRepository: EventTracker
    ): List<ConfigEntry> {

        // Entries keep the order of the configurations and of the content inside each one.
        val result = mutableListOf<ConfigEntry>()

        // The hash is the same on every run for a given device and application, so the group
        // decision does not change between launches. A null device id counts as 0, and every such
        // device then falls in the same bucket.
        val deviceHashCode = (device.id?.hashCode() ?: 0) + application.id.hashCode()

        // Null configs give an empty result.
        configs?.let { configList ->

            // Need to have an extra step and create an intermediate list to filter some configurationWsModel for many reasons
            val updatedConfList = mutableListOf<ConfigurationWsModel>()

            // Check if configuration is a "group/multi" configuration to apply
            configList.forEach loop@{ // "loop@" name is to use "continue()" instruction
                // Both enabled and error results fall through and keep the configuration. Only
                // GroupConfigurationToIgnore drops it.
                val isConfigToGenerateOrReturnError = groupState(it, deviceHashCode)

                // The stat falls back to the configuration name when group_stat is absent or
                // empty.
                val stat =
                    it.content?.firstOrNull { configContentItem -> configContentItem.key == "group_stat" }?.value?.takeIf { statKey -> statKey.isNotEmpty() }
                        ?: it.name

                // Events are tracked only for the enabled and error states. Ignored and non-group
                // configurations send nothing.
                when (isConfigToGenerateOrReturnError) {
                    GroupState.GroupConfigurationToEnable -> {
                        eventRepository.onEvent(
                            Event.newBuilder()
                                .type(resources.getString(R.string.group_configuration_event_type))
                                .key(resources.getString(R.string.group_configuration_enabled_event_key))
                                .value(stat)
                                .build()
                        )
                    }

                    is GroupState.GroupConfigurationWithError -> {
                        // The message is appended straight after the stat, with no separator.
                        eventRepository.onEvent(
                            Event.newBuilder()
                                .type(resources.getString(R.string.group_configuration_event_type))
                                .key(resources.getString(R.string.group_configuration_error_event_key))
                                .value(stat + isConfigToGenerateOrReturnError.message)
                                .build()
                        )
                    }

                    // This skips updatedConfList.add, so none of this configuration's keys reach
                    // the result.
                    GroupState.GroupConfigurationToIgnore -> {
                        // skip this configuration if not in group portion to ignore it from tokens generation
                        return@loop
                    }

                    GroupState.IsNotGroupConfiguration -> {
                        // nothing to do
                    }
                }

                updatedConfList.add(it)
            }

            // The group_* keys are copied as ConfigEntry items like any other content, because
            // they are not filtered out.
            updatedConfList.forEach { configurationWsModel ->
                configurationWsModel.content?.forEach { contentItem ->
                    // each key of each config must not be null or empty
                    contentItem.key?.apply {
                        // Items whose key is null or empty never become ConfigEntry items.
                        if (isNotEmpty()) {
                            // For all valid data we add the token configuration
                            val data = ConfigEntry(
                                configurationWsModel.name,
                                contentItem.key,
                                contentItem.value,
                            )
                            result.add(data)
                        } else {
                            ignoreContent(contentItem)
                        }
                    } ?: ignoreContent(contentItem)
                }
            }
        }
        return result
    }

    internal fun toPollDefault(
        model: PollsWsModel?,
        timeRange: String?
    ): InitAppResponse {
        return InitAppResponse(
            polls = TimeRange.parse(timeRange),
            nps = model?.let { NpsRedirect(it.nps, it.redirectToStore) }
        )
    }

    internal fun toPollDelayed(
        model: PollsWsModel?,
        timeRange: String?
    ): InitAppResponse {
        return InitAppResponse(
            polls = TimeRange.parseStored(timeRange),
            nps = model?.let { NpsRedirect(it.nps, it.redirectToStore) }
        )
    }

    /**
     * A null model gives null. Any action string not listed here, including null, maps to
     * ACTION_OK.
     */
    fun toActionStatus(model: ActionWsModel?): ActionStatus? {
        return model?.let {
            ActionStatus(
                0,
                action = when (model.action) {
                    "SHOULD_WORK" -> StatusAction.ACTION_SHOULD_WORK
                    "SHOULD_UPGRADE" -> StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED
                    "MUST_UPGRADE" -> StatusAction.ACTION_UPGRADE_MODE_MANDATORY
                    "NOT_COMPATIBLE" -> StatusAction.ACTION_NOT_COMPATIBLE
                    else -> StatusAction.ACTION_OK
                },
                message = model.message,
                url = model.downloadUrl,
                count = model.count,
            )
        }
    }

    sealed class GroupState {

        /**
         * This configuration is not a group configuration
         */
        data object IsNotGroupConfiguration : GroupState()

        /**
         * This configuration is a group configuration and the device must consider it
         */
        data object GroupConfigurationToEnable : GroupState()

        /**
         * This configuration is a group configuration and the device must ignore it
         */
        data object GroupConfigurationToIgnore : GroupState()

        /**
         * This configuration is a group configuration and this configuration has errors
         */
        data class GroupConfigurationWithError(val message: String) : GroupState()
    }

    ///
    /// Mapping functions
    ///
    fun FetchConfV2WsModel.toFetchConfRequest(): ConfigRequest {
        return ConfigRequest.Builder(RequestType.FETCH_CONF, true)
            .timestamp(timestamp)
            .build()
    }

    internal fun InitAppWsModel.toInitAppRequest(): ConfigRequest {
        return ConfigRequest.Builder(RequestType.INIT_APP, true)
            .timestamp(ts)
            .build()
    }

    internal fun UpdateAppWsModel.toUpdateAppRequest(): ConfigRequest {
        return ConfigRequest.Builder(RequestType.UPDATE_APP, true)
            .timestamp(ts)
            .build()
    }
}
