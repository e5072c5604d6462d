/*
 * Enumerates quota kinds as plain constants with an empty companion object.
 */
package app.consumption

enum class QuotaKind {
	min,
	max,
	consomme,
	restant,
	autre;

	companion object
}
