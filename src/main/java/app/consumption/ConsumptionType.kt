/*
 * Lists consumption categories, including the date_fake and error_fake entries BillingSummary
 * builds.
 */
package app.consumption

enum class ConsumptionType {
	voix,
	data,
	xms,
	voixxms,
	vod,
	god,
	horsforfait,
	mfj,
	mam,
	Achats,
	date_fake,
	error_fake,
	carbone,
	autre;

	companion object
}
