package delivery2

import text.LocalizedString

/**
 * A null info list is distinct from an empty one.
 */
data class OpeningHoursInfo(
	val label: LocalizedString,
	val info: List<LocalizedString>?,
)
