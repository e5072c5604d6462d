/*
 * Holds the immutable UI state of an equipment details screen: a header name, connection-quality
 * rows, a consumption section with a period spinner, average values and a chart, and detail rows.
 * ChartState is the one mutable part, a hub of callbacks. A screen calls listen to supply the
 * date-range, formatting, selection and invalidation callbacks, and a view model calls bindTarget
 * to receive averages. Chart code then calls updateCounters, updateAverageValues,
 * notifySelectedChartPos or invalidate, which forward to those callbacks. ChannelWidth maps band
 * choices to display labels.
 */
package jalsarel.equipment.details

import android.text.SpannableString
import com.github.mikephil.charting.data.BarEntry
import app.util2.formatWithUnit
import app.allevan.Indicator
import org.slf4j.LoggerFactory
import app.appointment.slot.UiText
import jalsarel.model.TrafficStats
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import java.util.Date

/**
 * Every field has a default, so ScreenData() is a complete empty screen state that can be built up
 * with copy().
 */
data class JalsaRelEquipmentDetailsScreenData(
    val headerData: HeaderData = HeaderData(),
    val connectionQualitySection: ImmutableList<ConnectionQualityItem> = persistentListOf(),
    val consoSectionData: ConsoSectionData = ConsoSectionData(),
    val detailSectionData: DetailSectionData = DetailSectionData(),
) {

    // Header
    data class HeaderData(
        val equipmentNameTextFieldValue: String = "",
    )

    data class ConnectionQualityItem(
        val title: UiText = UiText.empty(),
        val value: UiText = UiText.empty(),
        val extra: Indicator? = null,
    )

    data class ConsoSectionData(
        val show: Boolean = true,
        val spinnerData: ConsoSpinnerData = ConsoSpinnerData(),
        val consoContentData: ConsoContentData = ConsoContentData(),
    )

    data class ConsoSpinnerData(
        val spinnerItems: ImmutableList<UiText> = persistentListOf(),
        val selectedSpinnerIndex: Int = 0,
    )

    /**
     * ChartState does not override equals, so two ConsoContentData compare equal only when they
     * share the same ChartState instance; copy() keeps that instance and its registered callbacks.
     */
    data class ConsoContentData(
        val showAverage: Boolean = true,
        val downloadValue: ConsoValue = ConsoValue(),
        val uploadValue: ConsoValue = ConsoValue(),

        // chart
        val showChartProgressIndicator: Boolean = true,
        val chartState: ChartState = ChartState(),
    )

    /**
     * The defaults "0" and "o" are what shows until updateAverageValues delivers a value.
     */
    data class ConsoValue(
        val value: String = "0",
        val unit: String = "o"
    )

    data class DetailSectionData(
        val detailItems: ImmutableList<ConnectionQualityItem> = persistentListOf(),
    )

    class ChartState {
        /**
         * This callback is nullable, unlike the others, so startEndDate can tell when listen has
         * not been called yet.
         */
        private var onRequestStartEndDate: (() -> Pair<Date, Date>?)? = null
        private var onSelectedChartPosChanged: ((Int) -> Unit) = {}
        private var onRequestFormatAverage: ((Array<TrafficStats>) -> Unit) =
            {}
        private var onInvalidate: (() -> Unit) = {}

        private var downloadValueSetter: ((ConsoValue) -> Unit) = {}
        private var uploadValueSetter: ((ConsoValue) -> Unit) = {}

        fun updateAverageValues(
            dataVolumeDownEntries: ArrayList<BarEntry>,
            dataVolumeUpEntries: ArrayList<BarEntry>
        ) {
            // Both series are summed over the download entries' indices
            var totalDownload = 0.0
            var totalUpload = 0.0
            for (i in 0 until dataVolumeDownEntries.size) {
                totalDownload += dataVolumeDownEntries[i].y
                totalUpload += dataVolumeUpEntries[i].y
            }

            // With no download entries this is 0.0 / 0, which gives NaN before formatting; the
            // upload list must have at least as many entries as the download list, or the loop
            // above goes out of bounds.
            val downloadAverage = totalDownload / dataVolumeDownEntries.size

            val averageDown = SpannableString(downloadAverage.formatWithUnit("o", 1, true))
            val uploadAverage = totalUpload / dataVolumeUpEntries.size
            val averageUp = SpannableString(uploadAverage.formatWithUnit("o", 1, true))


            // The formatted text is expected to be a number and a unit joined by one space, so
            // splitting on the space yields the value and the unit for ConsoValue.
            val averageDownList = averageDown.split(" ")
            val averageUpList = averageUp.split(" ")

            // Any other split size leaves the setter uncalled, so the previously shown value
            // stays.
            if (averageDownList.size == 2) {
                downloadValueSetter(ConsoValue(averageDownList[0], averageDownList[1]))
            }

            if (averageUpList.size == 2) {
                uploadValueSetter(ConsoValue(averageUpList[0], averageUpList[1]))
            }
        }

        /**
         * Before listen is called this forwards to an empty lambda, so the counters are dropped.
         */
        fun updateCounters(aggregatedCounters: Array<TrafficStats>) {
            onRequestFormatAverage.invoke(aggregatedCounters)
        }

        /**
         * Throws both when listen was never called and when the registered callback returns null.
         */
        val startEndDate: Pair<Date, Date>
            get() = onRequestStartEndDate?.invoke() ?: throw IllegalStateException("getStartEndDate called before ChartState is listened")

        fun invalidate() {
            onInvalidate.invoke()
        }

        /**
         * Each call replaces all four callbacks, so only the most recent listener receives events.
         */
        fun listen(
            onRequestStartEndDate: (() -> Pair<Date, Date>?),
            onRequestFormatAverage: ((Array<TrafficStats>) -> Unit),
            onSelectedChartPosChanged: ((Int) -> Unit),
            onInvalidate: (() -> Unit)
        ) {
            this.onRequestStartEndDate = onRequestStartEndDate
            this.onRequestFormatAverage = onRequestFormatAverage
            this.onSelectedChartPosChanged = onSelectedChartPosChanged
            this.onInvalidate = onInvalidate
        }

        // Routes the computed averages to the view model's setters
        fun bindTarget(target: JalsaRelEquipmentViewModel) {
            // Until the view model binds itself the computed averages are discarded.
            downloadValueSetter = target::selectStart
            // Download averages go to selectStart and upload averages go to selectEnd.
            uploadValueSetter = target::selectEnd
        }

        /**
         * Forwards the selected bar index unchanged; before listen nothing receives it.
         */
        fun notifySelectedChartPos(entryIndex: Int) {
            onSelectedChartPosChanged(entryIndex)
        }

        companion object {

            private val LOGGER = LoggerFactory.getLogger(ChartState::class.java)
        }
    }

    // getLabel() returns null for the automatic mode
    enum class ChannelWidth {
        Automatic,
        Width50G,
        Width24G;

        /**
         * The 5 GHz and 2.4 GHz values return their band names as labels.
         */
        fun getLabel(): String? {
            return when (this) {
                Automatic -> null
                Width50G -> "5 GHz"
                Width24G -> "2.4 GHz"
            }
        }
    }
}
