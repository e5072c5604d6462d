package app.eligibility

import app.account.UpdatableData

/**
 * Whether a phone number can receive the one-time code of an account transformation.
 */
class VinciEligibility(val isEligible: Boolean) : UpdatableData()
