/*
 * Pairs history entries with an entry count that is stored as given, not computed from the list.
 */
package cockpit2

import app.account.UpdatableData

data class CockpitHistory(val numberOfEntries : Int, val history : List<CockpitHistoryEntry>) :
    UpdatableData()
