package app.cellular

import indicator.IndicatorDetector
import indicator.IndicatorSettings

/**
 * A TD-SCDMA cell's readers, in the slots of the fields they read (CPID as the PSC, UARFCN as the
 * EARFCN, RSCP as the served signal). CellInformation has no field for the raw RSCP and the level,
 * so they take no slot. CellInfoConverter runs them and reads none back.
 */
class TdscdmaConfig(
    operatorAlphaLong: IndicatorDetector? = null,
    mcc: IndicatorDetector? = null,
    mnc: IndicatorDetector? = null,
    cid: IndicatorDetector? = null,
    lac: IndicatorDetector? = null,
    cpid: IndicatorDetector? = null,
    uarfcn: IndicatorDetector? = null,
    rscpRaw: IndicatorDetector? = null,
    dbm: IndicatorDetector? = null,
    level: IndicatorDetector? = null,
    rscp: IndicatorDetector? = null
) : IndicatorSettings(
    indicatorDetector30 = operatorAlphaLong,
    indicatorDetector18 = mcc,
    indicatorDetector19 = mnc,
    indicatorDetector11 = cid,
    indicatorDetector17 = lac,
    indicatorDetector1 = cpid,
    indicatorDetector16 = uarfcn,
    indicatorDetector3 = dbm,
    indicatorDetector5 = rscp
)
