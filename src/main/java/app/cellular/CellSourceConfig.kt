/*
 * Bundles the optional detectors for NR cells into an IndicatorSettings. CellInfoConverter reads
 * its resolved values as the NR extractor, and any detector left out defaults to null.
 */
package app.cellular

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * The fourteen detectors reach the superclass by position, so reordering these parameters changes
 * which slot each detector fills.
 */
class CellSourceConfig(
    operatorAlphaLong: IndicatorDetector? = null,
    band: IndicatorDetector? = null,
    mcc: IndicatorDetector? = null,
    mnc: IndicatorDetector? = null,
    nrCi: IndicatorDetector? = null,
    nrTac: IndicatorDetector? = null,
    nrCsiRsrp: IndicatorDetector? = null,
    nrCsiRsrq: IndicatorDetector? = null,
    nrCsiSINR: IndicatorDetector? = null,
    nrSsRsrp: IndicatorDetector? = null,
    nrSsRsrq: IndicatorDetector? = null,
    nrSsSINR: IndicatorDetector? = null,

    nrPci: IndicatorDetector? = null,
    nrArfcn: IndicatorDetector? = null
) : IndicatorSettings(
    operatorAlphaLong,
    band,
    mcc,
    mnc,
    nrCi,
    nrTac,
    nrCsiRsrp,
    nrCsiRsrq,
    nrCsiSINR,
    nrSsRsrp,
    nrSsRsrq,
    nrSsSINR,
    nrPci,
    nrArfcn
)
