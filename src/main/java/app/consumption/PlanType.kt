/*
 * Enumerates plan kinds as plain constants with an empty companion object.
 */
package app.consumption

enum class PlanType {
	j1,
	j2,
	voix,
	data,
	voixxms,
	xms,
	voixillimite,
	dataillimite,
	voixxmsillimite,
	xmsillimite,
	autre;

	companion object
}
