/*
 * Gson-mapped consumption data for one msisdn. Its list getters replace a missing JSON list with
 * an empty one, so reads never return null.
 */
package consumption

import app.account.UpdatableData
import com.welvelia.android.selfcare.data.model.conso.Encours
import com.welvelia.android.selfcare.data.model.conso.Zone
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

class Conso : UpdatableData() {

    @Expose
    @SerializedName("msisdn")
    private var msisdn: String? = null

    @Expose
    @SerializedName("reinitialisationForfait")
    private var _reinitialisationForfait: List<Encours>? = null
    val reinitialisationForfait : List<Encours>?
        get() {
            // A fresh empty LinkedList is built on each call while the backing field is null, and
            // it is never stored back.
            return _reinitialisationForfait ?: LinkedList()
        }

    @Expose
    @SerializedName("zones")
    private var _zones: List<Zone>? = null
    var zones: List<Zone>
        get() {
            return _zones ?: LinkedList()
        }
        set(value) {
            _zones = value
        }

    override fun toString(): String {
        return "conso for $msisdn"
    }

}
