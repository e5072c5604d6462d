/*
 * Lists the kinds of consumption alert; the companion object is empty.
 */
package consumption

enum class ConsoAlertType {
	TXT,
	JAUGE,

	ACTION,

	DEBLOCAGE,
	CUTOFF,

	RECHARGE,

	SURVEILLANCE_ROAMING,

	ACHATS_ABONNEMENTS_MULTIMEDIAS,

	HORS_FORFAIT,

	CARBONE,

	ACTION_CARBONE,

	EQUIVALENTS_CARBONE,

	FAKE_SPACE,

	autre,
	;

	companion object {

	}
}
