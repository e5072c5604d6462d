/*
 * Holds an immutable record of one cell's identifiers and radio measurements, with separate fields
 * for older, LTE-style and NR values; any field that was not supplied stays null. Records are
 * normally made with the nested Builder. It starts from a required CellSource, or from an existing
 * record, collects values through chained setters and copies every slot into the constructor in
 * build(). Besides storing values, most nullable setters adjust availableKPIs, a running count
 * that starts at 4 by default, so the final count depends on which of those setters were called
 * and with what. The built record stores that count as given and does not recompute it.
 */
package cellular.band

/**
 * Every property is read-only. availableKPIs is whatever the caller or Builder passed in, so
 * building a record directly lets it be any number, unrelated to how many fields are non-null.
 */
class CellInformation(
    val source: CellSource,
    val subscriptionId: Int,
    val isRegistered: Boolean,
    val technology: NetworkGeneration,
    val networkType: NetworkType?,
    val availableKPIs: Int,
    val operatorAlphaLong: String?,
    val mcc: String?,
    val mnc: String?,
    val cid: Long?,
    val lac: Int?,
    val tac: Int?,
    val rssiDbm: Int?,
    val psc: Int?,
    val rnc: Int?,
    val servedSignal: Int?,
    val servedQuality: Int?,
    val cqi: Int?,
    val snr: Int?,
    val pci: Int?,
    val eNodeB: Int?,
    val cid4G: Int?,
    val timingAdvance: Int?,
    val earfcn: Int?,
    val bandwidth: Int?,
    val distanceFromCell: Int?,
    val band: Band?,
    val nrCi: Long?,
    val nrTac: Int?,
    val nrSsRsrp: Int?,
    val nrSsRsrq: Int?,
    val nrSsSinr: Int?,
    val nrCsiRsrp: Int?,
    val nrCsiRsrq: Int?,
    val nrCsiSinr: Int?,
    val nrPci: Int?,
    val nrArfcn: Int?,
    val timestamp: Long
) {

    /**
     * The [tac] if present, otherwise the [lac].
     */
    val tacOrLac = tac ?: lac

    /**
     * The [psc] if present, otherwise the [pci].
     */
    val pscOrPci = psc ?: pci

    /**
     * The text prefixes most field names with m. It leaves out subscriptionId, networkType and
     * timestamp, so records that differ only in those fields print identically.
     */
    override fun toString(): String {
        return "CellInformation{" +
                "mSource=" + source +
                ", mTechnology=" + technology +
                ", availableKPIs=" + availableKPIs +
                ", mOperatorAlphaLong=" + operatorAlphaLong +
                ", mRegistered=" + isRegistered +
                ", mMcc=" + mcc +
                ", mMnc=" + mnc +
                ", mCid=" + cid +
                ", mLac=" + lac +
                ", mTac=" + tac +
                ", mRssiDbm=" + rssiDbm +
                ", mPsc=" + psc +
                ", mRnc=" + rnc +
                ", mServedSignal=" + servedSignal +
                ", mServedQuality=" + servedQuality +
                ", mCqi=" + cqi +
                ", mSnr=" + snr +
                ", mPci=" + pci +
                ", mENodeB=" + eNodeB +
                ", mCid4G=" + cid4G +
                ", mTimingAdvance=" + timingAdvance +
                ", mEarfcn=" + earfcn +
                ", mBandwidth=" + bandwidth +
                ", mDistanceFromCell=" + distanceFromCell +
                ", mBand=" + band +
                ", mNrCi=" + nrCi +
                ", mNrTac=" + nrTac +
                ", mNrCsiRsrp=" + nrCsiRsrp +
                ", mNrCsiRsrq=" + nrCsiRsrq +
                ", mNrCsiSinr=" + nrCsiSinr +
                ", mNrSsRsrp=" + nrSsRsrp +
                ", mNrSsRsrq=" + nrSsRsrq +
                ", mNrSsSinr=" + nrSsSinr +
                ", mNrPci=" + nrPci +
                ", mNrArfcn=" + nrArfcn +
                '}'
    }

    /**
     * Each parameter becomes a mutable private slot with a default, so only source is required.
     * timestamp is read from the clock when the Builder is created, not when build() runs.
     * subscriptionId defaults to Int.MAX_VALUE, and availableKPIs starts at 4 before any counting
     * setter moves it.
     */
    class Builder(
        private var source: CellSource,
        private var subscriptionId: Int = Int.MAX_VALUE,
        private var registered: Boolean = false,
        private var technology: NetworkGeneration = NetworkGeneration.GENERATION_UNKNOWN,
        private var networkType: NetworkType? = null,
        private var operatorAlphaLong: String? = null,
        private var mcc: String? = null,
        private var mnc: String? = null,
        private var cid: Long? = null,
        private var lac: Int? = null,
        private var tac: Int? = null,
        private var rssiDbm: Int? = null,
        private var psc: Int? = null,
        private var rnc: Int? = null,
        private var servedSignal: Int? = null,
        private var servedQuality: Int? = null,
        private var cqi: Int? = null,
        private var snr: Int? = null,
        private var pci: Int? = null,
        private var eNodeB: Int? = null,
        private var cid4G: Int? = null,
        private var timingAdvance: Int? = null,
        private var earfcn: Int? = null,
        private var distanceFromCell: Int? = null,
        private var bandwidth: Int? = null,
        private var band: Band? = null,
        private var nrCi: Long? = null,
        private var nrTac: Int? = null,
        private var nrSsRsrp: Int? = null,
        private var nrSsRsrq: Int? = null,
        private var nrSsSinr: Int? = null,
        private var nrCsiRsrp: Int? = null,
        private var nrCsiRsrq: Int? = null,
        private var nrCsiSinr: Int? = null,
        private var nrPci: Int? = null,
        private var nrArfcn: Int? = null,
        private var timestamp: Long = System.currentTimeMillis(),
        private var availableKPIs: Int = 4
    ) {
        // Copies every field, including timestamp and availableKPIs, so the new Builder keeps the
        // old record's time and continues counting from its stored count. For example, a record
        // with count 7 followed by setCqi(3) builds with 8.
        constructor(cellInformation: CellInformation) : this(
            source = cellInformation.source,
            subscriptionId = cellInformation.subscriptionId,
            registered = cellInformation.isRegistered,
            technology = cellInformation.technology,
            networkType = cellInformation.networkType,
            operatorAlphaLong = cellInformation.operatorAlphaLong,
            mcc = cellInformation.mcc,
            mnc = cellInformation.mnc,
            cid = cellInformation.cid,
            lac = cellInformation.lac,
            tac = cellInformation.tac,
            rssiDbm = cellInformation.rssiDbm,
            psc = cellInformation.psc,
            rnc = cellInformation.rnc,
            servedSignal = cellInformation.servedSignal,
            servedQuality = cellInformation.servedQuality,
            cqi = cellInformation.cqi,
            snr = cellInformation.snr,
            pci = cellInformation.pci,
            eNodeB = cellInformation.eNodeB,
            cid4G = cellInformation.cid4G,
            timingAdvance = cellInformation.timingAdvance,
            earfcn = cellInformation.earfcn,
            distanceFromCell = cellInformation.distanceFromCell,
            bandwidth = cellInformation.bandwidth,
            band = cellInformation.band,
            nrCi = cellInformation.nrCi,
            nrTac = cellInformation.nrTac,
            nrSsRsrp = cellInformation.nrSsRsrp,
            nrSsRsrq = cellInformation.nrSsRsrq,
            nrSsSinr = cellInformation.nrSsSinr,
            nrCsiRsrp = cellInformation.nrCsiRsrp,
            nrCsiRsrq = cellInformation.nrCsiRsrq,
            nrCsiSinr = cellInformation.nrCsiSinr,
            nrPci = cellInformation.nrPci,
            nrArfcn = cellInformation.nrArfcn,
            timestamp = cellInformation.timestamp,
            availableKPIs = cellInformation.availableKPIs
        )

        // Pattern shared by every counting setter: the old value is captured before assignment
        // because the decrement depends on it. The count goes up by 1 whenever the new value is
        // non-null, down by 1 only when null clears a previously set value, and is unchanged when
        // null replaces null. Trace from the default 4: setNrSsRsrp(-90) gives 5, then
        // setNrSsRsrp(null) gives 4, and another setNrSsRsrp(null) stays at 4.
        fun setNrSsRsrp(value: Int?): Builder {
            val previous = nrSsRsrp
            nrSsRsrp = value
            // The if/else works as an expression, so exactly one of 1, -1 or 0 is added on each
            // call.
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Same counting rule as setNrSsRsrp, applied to the NR SS quality slot.
        fun setNrSsRsrq(value: Int?): Builder {
            val previous = nrSsRsrq
            nrSsRsrq = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Same counting rule as setNrSsRsrp, applied to the NR SS SINR slot.
        fun setNrSsSinr(value: Int?): Builder {
            val previous = nrSsSinr
            nrSsSinr = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Counted on its own, separately from tac. The built record's tacOrLac looks only at tac
        // and lac, so setting nrTac never changes it.
        fun setNrTac(value: Int?): Builder {
            val previous = nrTac
            nrTac = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Only null is tested, so an empty string still adds 1 to the count.
        fun setOperatorAlphaLong(value: String?): Builder {
            val previous = operatorAlphaLong
            operatorAlphaLong = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // On the built record, pci shows up in pscOrPci only when psc is null.
        fun setPci(value: Int?): Builder {
            val previous = pci
            pci = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // A non-null psc takes precedence over pci in the built record's pscOrPci.
        fun setPsc(value: Int?): Builder {
            val previous = psc
            psc = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Plain overwrite; the registration flag never affects availableKPIs.
        fun setRegistered(value: Boolean): Builder {
            registered = value
            return this
        }

        // Same counting rule as setNrSsRsrp; rnc is counted independently of psc and cid.
        fun setRnc(value: Int?): Builder {
            val previous = rnc
            rnc = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Same counting rule as setNrSsRsrp; the value is stored as given, with no range check.
        fun setRssiDbm(value: Int?): Builder {
            val previous = rssiDbm
            rssiDbm = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Counted separately from servedSignal, so setting both adds 2.
        fun setServedQuality(value: Int?): Builder {
            val previous = servedQuality
            servedQuality = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setServedSignal(value: Int?): Builder {
            val previous = servedSignal
            servedSignal = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Same counting rule as setNrSsRsrp; the value is stored unchanged.
        fun setSnr(value: Int?): Builder {
            val previous = snr
            snr = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // A non-null tac makes the built record's tacOrLac report it instead of lac.
        fun setTac(value: Int?): Builder {
            val previous = tac
            tac = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Not counted, unlike setNetworkType, which does move availableKPIs.
        fun setTechnology(generation: NetworkGeneration): Builder {
            technology = generation
            return this
        }

        // Replaces the clock reading taken when the Builder was created; it does not change the
        // count.
        fun setTimestamp(value: Long): Builder {
            timestamp = value
            return this
        }

        // Same counting rule as setNrSsRsrp. It is independent of distanceFromCell, which has its
        // own counting setter.
        fun setTimingAdvance(value: Int?): Builder {
            val previous = timingAdvance
            timingAdvance = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Copies the current slots into a new record and leaves the Builder usable. More setter
        // calls followed by another build() produce a separate record whose count continues from
        // the current value.
        fun build(): CellInformation {
            return CellInformation(
                source = source,
                subscriptionId = subscriptionId,
                isRegistered = registered,
                technology = technology,
                networkType = networkType,
                availableKPIs = availableKPIs,
                operatorAlphaLong = operatorAlphaLong,
                mcc = mcc,
                mnc = mnc,
                cid = cid,
                lac = lac,
                tac = tac,
                rssiDbm = rssiDbm,
                psc = psc,
                rnc = rnc,
                servedSignal = servedSignal,
                servedQuality = servedQuality,
                cqi = cqi,
                snr = snr,
                pci = pci,
                eNodeB = eNodeB,
                cid4G = cid4G,
                timingAdvance = timingAdvance,
                earfcn = earfcn,
                distanceFromCell = distanceFromCell,
                bandwidth = bandwidth,
                band = band,
                nrCi = nrCi,
                nrTac = nrTac,
                nrSsRsrp = nrSsRsrp,
                nrSsRsrq = nrSsRsrq,
                nrSsSinr = nrSsSinr,
                nrCsiRsrp = nrCsiRsrp,
                nrCsiRsrq = nrCsiRsrq,
                nrCsiSinr = nrCsiSinr,
                nrPci = nrPci,
                nrArfcn = nrArfcn,
                timestamp = timestamp
            )
        }

        // These read-only accessors let callers inspect chosen slots before deciding on further
        // setters; reading never changes availableKPIs.
        fun getTechnology() = technology
        fun getNrSsRsrp() = nrSsRsrp
        fun getNrSsRsrq() = nrSsRsrq
        fun getNrSsSinr() = nrSsSinr
        fun getOperatorAlphaLong() = operatorAlphaLong
        // Overwrites the running count outright, and counting setters called afterwards adjust
        // from this value. For example, setAvailableKPIs(0) followed by non-null setMcc and setMnc
        // builds with 2.
        fun setAvailableKPIs(value: Int): Builder {
            availableKPIs = value
            return this
        }
        // Same counting rule as setNrSsRsrp, applied to the nullable Band slot.
        fun setBand(value: Band?): Builder {
            val previous = band
            band = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Same counting rule as setNrSsRsrp; no unit or range is enforced here.
        fun setBandwidth(value: Int?): Builder {
            val previous = bandwidth
            bandwidth = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Takes a Long, unlike cid4G. The cid, cid4G and nrCi setters each move the count on their
        // own.
        fun setCid(value: Long?): Builder {
            val previous = cid
            cid = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setCid4G(value: Int?): Builder {
            val previous = cid4G
            cid4G = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Not counted; replaces the Int.MAX_VALUE default.
        fun setSubscriptionId(value: Int): Builder {
            subscriptionId = value
            return this
        }

        fun setCqi(value: Int?): Builder {
            val previous = cqi
            cqi = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setDistanceFromCell(value: Int?): Builder {
            val previous = distanceFromCell
            distanceFromCell = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setENodeB(value: Int?): Builder {
            val previous = eNodeB
            eNodeB = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setEarfcn(value: Int?): Builder {
            val previous = earfcn
            earfcn = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setLac(value: Int?): Builder {
            val previous = lac
            lac = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Only null is tested, so any string, including an empty one, adds 1; the same holds for
        // setMnc.
        fun setMcc(value: String?): Builder {
            val previous = mcc
            mcc = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setMnc(value: String?): Builder {
            val previous = mnc
            mnc = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Counted, so a network type contributes to availableKPIs while setTechnology does not.
        fun setNetworkType(value: NetworkType?): Builder {
            val previous = networkType
            networkType = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setNrArfcn(value: Int?): Builder {
            val previous = nrArfcn
            nrArfcn = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        // Takes a Long, like setCid, and counts separately from it.
        fun setNrCi(value: Long?): Builder {
            val previous = nrCi
            nrCi = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setNrCsiRsrp(value: Int?): Builder {
            val previous = nrCsiRsrp
            nrCsiRsrp = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setNrCsiRsrq(value: Int?): Builder {
            val previous = nrCsiRsrq
            nrCsiRsrq = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setNrCsiSinr(value: Int?): Builder {
            val previous = nrCsiSinr
            nrCsiSinr = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }

        fun setNrPci(value: Int?): Builder {
            val previous = nrPci
            nrPci = value
            availableKPIs += if (value != null) {
                1
            } else if (previous != null) {
                -1
            } else {
                0
            }
            return this
        }
    }

    /**
     * Stored with each record from the Builder's required source. The code here only stores and
     * prints it and attaches no behavior to any constant.
     */
    enum class CellSource {
        NOT_AVAILABLE,
        CELL_INFO,
        CELL_LOCATION,
        CELL_LOCATION_SIGNAL_STRENGTH,
        MULTIPLE
    }
}
