package serializers

import app.util2.EnumSerializer
import com.welvelia.android.autodiag.data.model.activation.TechnoEnum

/**
 * Reads and writes an offer's access technology under its wire name ("ADSL", "FTTH", "FTTB");
 * a technology the app does not know reads as DEFAULT.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object. app/catalog/TechnoEnumSet.java is the same set in another version's form.)
 */
object TechnoEnumSerializer : EnumSerializer<TechnoEnum>(TechnoEnum.entries.toTypedArray(), TechnoEnum.DEFAULT)
