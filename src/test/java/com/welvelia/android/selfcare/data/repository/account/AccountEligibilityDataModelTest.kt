/*
 * Decodes a sample account eligibility payload with kotlinx.serialization and maps it to the
 * internal model. Entries present in the payload carry their authorised flag, while entries given
 * as null come out as not eligible.
 */
package com.welvelia.android.selfcare.data.repository.account

import com.welvelia.android.selfcare.data.repository.account.model.eligibility.AccountEligibilityDataModel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountEligibilityDataModelTest {

    @Test
    fun readsTheAccountEligibilitiesAndDefaultsTheMissingOnesToNotEligible() {
        val json = """
            {"infosDeSecours": {"autorise": true, "extra": null},
             "transformation": {"autorise": true},
             "finalisation": null,
             "premiereConnexionSfr": null,
             "premiereConnexionRed": null,
             "donneesCompte": null}
        """
        // Keys the data model does not declare are skipped instead of failing the decode.
        val eligibility = Json { ignoreUnknownKeys = true }
            .decodeFromString(AccountEligibilityDataModel.serializer(), json)
            .toInternalModel()

        assertTrue(eligibility.rescueEligibility.genericEligibility.eligibility)
        assertNull(eligibility.rescueEligibility.rescuePhone)
        assertTrue(eligibility.transformationEligibility.genericEligibility.eligibility)
        // finalisation is null in the payload, so its eligibility reads false and its date stays
        // null.
        assertFalse(eligibility.finalizationEligibility.genericEligibility.eligibility)
        assertEquals(null, eligibility.finalizationEligibility.date)
        // Both first-connection entries are null in the payload, so the first connection is not
        // eligible.
        assertFalse(eligibility.firstConnection.genericEligibility.eligibility)
        assertNull(eligibility.metadata)
    }
}
