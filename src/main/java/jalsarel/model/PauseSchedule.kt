package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defines the pause schedule model.
 *
 * @property id A unique identifier of the schedule.
 * @property enabled A flag indicating whether if the schedule is enabled.
 * @property type The type of schedule, such as `pause`.
 * @property description The schedule description.
 */
class PauseSchedule() : Serializable {

    @Expose
    @SerializedName(value = "id")
    var id: String? = null

    @Expose
    @SerializedName(value = "enabled")
    var enabled: Boolean? = null

    @Expose
    @SerializedName(value = "type")
    var type: String? = null

    @Expose
    @SerializedName(value = "startTime")
    var startTime: String? = null

    @Expose
    @SerializedName(value = "endTime")
    var endTime: String? = null

    @Expose
    @SerializedName(value = "description")
    var description : String? = null

    @Expose
    @SerializedName(value = "days")
    var days: ArrayList<String?>? = null

    companion object {

        /**
         * Creates an enabled pause rule described by the client's name.
         *
         * @param jalsaRelClient the client the rule is created for.
         */
        fun createPauseRule(jalsaRelClient: JalsaRelClient): PauseSchedule {
            // Only type, enabled and description are set here. The id, start and end times and
            // days stay null.
            val pauseSchedule = PauseSchedule()
            pauseSchedule.type = "pause"
            pauseSchedule.enabled = true
            // The description is null when the client has no name.
            pauseSchedule.description = jalsaRelClient.name
            return pauseSchedule
        }
    }
}
