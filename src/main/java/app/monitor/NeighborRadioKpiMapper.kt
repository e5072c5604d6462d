/*
 * Ranks the neighbor cells seen through cell info that are not registered, and turns at most a
 * configured number of them into radio KPI parts. Each nested comparator asks the comparator it
 * wraps first and breaks ties only with its own key. The comparators reach the private rank
 * functions through the mapper instance they are given. Nothing is filled until setLimit stores a
 * positive value.
 */
package app.monitor

import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import cellular.band.RadioInformation
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart
import com.v3d.equalcore.internal.plugin.RadioBandPlugin

class NeighborRadioKpiMapper(pRadioPlugins: List<RadioBandPlugin>) {

    private var limit: Int? = null;
    private val radioMapper = RadioKpiFiller(pRadioPlugins, false)
    // Registered cells first, then by network type, technology and signal
    private val cellComparator : Comparator<Pair<CellInformation, RadioInformation>> =  ChainedComparator(TechnologyComparator(BandComparator(StrengthComparator(), this), this))

    class StrengthComparator : Comparator<Pair<CellInformation, RadioInformation>> {
        override fun compare(a: Pair<CellInformation, RadioInformation>, b: Pair<CellInformation, RadioInformation>): Int {
            // The arguments are swapped so that true sorts before false, which puts registered
            // cells first.
            return compareValues(b.first.isRegistered,a.first.isRegistered)
        }
    }

    class BandComparator (private val inner: Comparator<in Pair<CellInformation, RadioInformation>>, private val mapper: NeighborRadioKpiMapper) : Comparator<Pair<CellInformation, RadioInformation>> {
        override fun compare(a: Pair<CellInformation, RadioInformation>, b: Pair<CellInformation, RadioInformation>): Int {
            val primary = inner.compare(a, b);
            if (primary != 0) return primary;
            // Sorts ascending on the subscription rank, so subscription 1 (rank 0) comes before
            // subscription 2 (rank 1), which comes before subscription 0 (rank 3).
            return compareValues(networkTypeOf(mapper, a.first.subscriptionId), networkTypeOf(mapper,b.first.subscriptionId))
        }
    }

    class TechnologyComparator  (private val inner: Comparator<in Pair<CellInformation, RadioInformation>>, private val mapper: NeighborRadioKpiMapper) : Comparator<Pair<CellInformation, RadioInformation>> {
        override fun compare(a: Pair<CellInformation, RadioInformation>, b: Pair<CellInformation, RadioInformation>): Int {
            val primary = inner.compare(a, b);
            if (primary != 0) return primary;
            // The swapped arguments give descending codes, so 5G comes before 4G and unknown (code
            // 0) comes last.
            return compareValues(generationCodeOf(mapper, b.first.technology),generationCodeOf(mapper,a.first.technology))
        }
    }

    class ChainedComparator (private val inner: Comparator<in Pair<CellInformation, RadioInformation>>) : Comparator<Pair<CellInformation, RadioInformation>> {
        override fun compare(a: Pair<CellInformation, RadioInformation>, b: Pair<CellInformation, RadioInformation>): Int {
            val primary = inner.compare(a, b);
            if (primary != 0) return primary;
            // This is the last tie-break: the higher served signal comes first, again by swapping
            // the arguments.
            return compareValues(b.first.servedSignal, a.first.servedSignal)
        }
    }

    companion object {
        fun networkTypeOf(mapper: NeighborRadioKpiMapper, i: Int) = mapper.toNetworkType(i)
        fun generationCodeOf(mapper: NeighborRadioKpiMapper, generation: NetworkGeneration) = mapper.toGenerationCode(generation)
    }

    // Sort rank of the network type, lower ranks first
    private fun toNetworkType(i1:Int)= when (i1) {
        in (0..0) -> 3
        in (1..1) -> 0
        in (2..2)-> 1
        else -> 4
    }

    /**
     * The codes are only used as descending sort keys, so unknown ranks below 2G.
     */
    private fun toGenerationCode(generation:NetworkGeneration)=  when (generation) {
        NetworkGeneration.GENERATION_2G -> 2
        NetworkGeneration.GENERATION_3G -> 3
        NetworkGeneration.GENERATION_4G -> 4
        NetworkGeneration.GENERATION_5G -> 5
        NetworkGeneration.GENERATION_UNKNOWN ->0
    }

    fun fillNeighborRadios(pOutput: NeighborRadioKpiPart, neighborRadios: List<RadioInformation>?): NeighborRadioKpiPart {
        if (neighborRadios != null) {
            val limit = limit
            if (limit != null && 0 < limit) {
                // A radio counts only when isRegistered is false and the source is cell info. A
                // null cellInformation or a null isRegistered excludes the radio.
                val nonCI = neighborRadios.filter { radio -> radio.cellInformation?.isRegistered?.not() ?: false && radio.cellInformation?.source == CellInformation.CellSource.CELL_INFO }
                // The list is sorted before take so that the limit keeps the best-ranked cells;
                // for example, a limit of 3 over 5 candidates keeps the top 3.
                val rank = nonCI.map { item -> item.cellInformation?.let { Pair(it, item) } }.filterNotNull().sortedWith(cellComparator).take(limit)

                // toMap keys on CellInformation, so equal cells collapse into one entry while rank
                // order is kept. Each remaining radio gets its own KPI part.
                val neighbors = rank.toMap().values.map { item -> radioMapper.fillRadioKpi(EQRadioKpiPart(), listOf(item)) }
                pOutput.count = neighbors.size
                // available counts every candidate before the limit is applied, so it can exceed
                // count (5 against 3 in the example above).
                pOutput.available = nonCI.size
                pOutput.radios = neighbors
            }
        }
        return pOutput
    }

    fun setLimit(pLimit: Int?) {
        limit = pLimit
    }

}
