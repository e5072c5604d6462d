package app.catalog

import app.account.UpdatableData
import ef.a_2
import ef.c

class CodeLabel: UpdatableData() {

    /**
     * Setters are private, so code and label cannot be changed from outside this class.
     */
    @c("code") @a_2 var code: String? = null
        private set
    @c("libelle") @a_2 var label: String? = null
        private set

    /**
     * Checks only for null, so any non-null code, even blank, counts as present.
     */
    fun hasCode(): Boolean = code != null

    companion object
}
