package app.family2

import app.account.UpdatableData

/**
 * The family bills screen's data: one entry per family line that has a bill.
 */
data class FamilyBillsUiComponent(
    val bills: List<TorraLor>
) : UpdatableData()
