package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One event of an [EventHistory], Gson-mapped; its details carry the event's UTC date.
 */
class Event : Serializable {

    @Expose
    @SerializedName(value = "details")
    private var details: Details? = null

    fun getDetails(): Details? = details

    class Details : Serializable {

        @Expose
        @SerializedName(value = "date")
        private var date: String? = null

        fun getDate(): String? = date
    }
}
