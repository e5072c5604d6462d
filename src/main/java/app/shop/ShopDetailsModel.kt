/*
 * Shop record filled by Gson, each field taking its JSON key from @SerializedName. Ten fields are
 * fully private, with getters only for the coordinates and the two address lines. postalCode,
 * openingHours, name and city are publicly readable but assignable only inside the class, so
 * values come only from deserialization. equals, hashCode and toString each cover all fourteen
 * fields, giving value semantics over the whole record.
 */
package app.shop

import com.google.gson.annotations.SerializedName

class ShopDetailsModel {
    @SerializedName("deprecated")
    private var deprecated: Boolean = false

    /**
     * Defaults to 0.0 when the JSON omits the key, which cannot be told apart from a real zero
     * coordinate.
     */
    @SerializedName("latitude")
    private var latitude: Double = 0.toDouble()

    @SerializedName("longitude")
    private var longitude: Double = 0.toDouble()

    @SerializedName("adresse1")
    private var address1: String? = null

    @SerializedName("adresse2")
    private var address2: String? = null

    @SerializedName("code")
    private var code: String? = null

    /**
     * Public getter, private setter: Gson sets the backing field reflectively, and other code can
     * only read it.
     */
    @SerializedName("codePostal")
    var postalCode: String? = null
        private set

    @SerializedName("horaires")
    var openingHours: String? = null
        private set

    @SerializedName("nom")
    var name: String? = null
        private set

    @SerializedName("telephone")
    private var phone: String? = null

    @SerializedName("ville")
    var city: String? = null
        private set

    @SerializedName("competencePro")
    private var proCompetence: Boolean = false

    @SerializedName("competenceRdv")
    private var appointmentCompetence: Boolean = false

    @SerializedName("pretMobile")
    private var mobileLoanAvailable: Boolean = false

    fun getLatitude() = latitude

    fun getLongitude() = longitude

    fun getAddress1() = address1

    fun getAddress2() = address2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopDetailsModel) return false

        if (deprecated != other.deprecated) return false
        // Doubles are compared with compareTo, which orders NaN and -0.0 like Double.compare and
        // so matches Double.hashCode.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (code != other.code) return false
        if (postalCode != other.postalCode) return false
        if (openingHours != other.openingHours) return false
        if (name != other.name) return false
        if (phone != other.phone) return false
        if (city != other.city) return false
        if (proCompetence != other.proCompetence) return false
        if (appointmentCompetence != other.appointmentCompetence) return false
        if (mobileLoanAvailable != other.mobileLoanAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from Boolean's hash, 1237 for false or 1231 for true, then applies result = 31 *
        // result + fieldHash for each field in the same order as equals.
        var result = deprecated.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        // The nullable String hashCode extension returns 0 for null, so null addresses and names
        // hash without throwing.
        result = 31 * result + address1.hashCode()
        result = 31 * result + address2.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + postalCode.hashCode()
        result = 31 * result + openingHours.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + proCompetence.hashCode()
        result = 31 * result + appointmentCompetence.hashCode()
        result = 31 * result + mobileLoanAvailable.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels use the JSON key names, such as adresse1 and codePostal, rather than the property
        // names.
        return "ShopDetailsModel(" +
                "deprecated=$deprecated, " +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "adresse1=$address1, " +
                "adresse2=$address2, " +
                "code=$code, " +
                "codePostal=$postalCode, " +
                "horaires=$openingHours, " +
                "nom=$name, " +
                "telephone=$phone, " +
                "ville=$city, " +
                "competencePro=$proCompetence, " +
                "competenceRdv=$appointmentCompetence, " +
                "pretMobile=$mobileLoanAvailable)"
    }


}
