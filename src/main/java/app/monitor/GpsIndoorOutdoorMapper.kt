/*
 * Copies an indoor/outdoor classification's status value and confidence onto a GPS KPI part, and
 * leaves the part untouched when no classification is given.
 */
package app.monitor

import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorInformation
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart

class GpsIndoorOutdoorMapper {

    fun applyIndoorOutdoor(output: EQGpsKpiPart, information: IndoorOutdoorInformation?): EQGpsKpiPart {
        information?.let {
            output.setDetailedLocation(it.status.value)
            output.setLocationConfidence(it.confidence)
        }
        return output
    }

}
