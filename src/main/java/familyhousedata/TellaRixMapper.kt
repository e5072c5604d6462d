package familyhousedata

import family.FamilyUserData
import tellarix.TellaRixLine

object TellaRixMapper {

    /**
     * Builds a line from one response entry. Gson leaves absent keys null whatever the declared
     * types, so an entry missing its id, type, title or names gives null; only the pseudo may be
     * absent.
     */
    fun toLine(item: FamilyUserData?): TellaRixLine? {
        val lineId: String? = item?.lineId
        val lineType: Any? = item?.lineType
        val title = item?.civilite
        val name = item?.nom
        val surname = item?.prenom
        if (lineId == null || lineType == null || title == null || name == null || surname == null) {
            return null
        }
        return TellaRixLine(
            lineId = lineId,
            title = title,
            name = name,
            surname = surname,
            pseudo = item.pseudo,
            lineType = item.lineType,
        )
    }
}
