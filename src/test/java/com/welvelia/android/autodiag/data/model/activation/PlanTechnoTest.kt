package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class PlanTechnoTest {

    @Test
    fun knownTechnologyReadsByWireNameAndUnknownOneReadsAsDefault() {
        val fibre = Json.decodeFromString(Plan.serializer(), """{"ptaId":"p1","techno":"FTTH"}""")
        val other = Json.decodeFromString(Plan.serializer(), """{"ptaId":"p2","techno":"VDSL"}""")

        assertEquals(TechnoEnum.FTTH, fibre.techno)
        assertEquals(TechnoEnum.DEFAULT, other.techno)
        assertEquals("""{"ptaId":"p1","techno":"FTTH"}""", Json.encodeToString(Plan.serializer(), fibre))
    }
}
