/*
 * Wraps a list of content blocks and returns those of one gabarit, optionally only displayed ones,
 * optionally ordered by descending finalRandomWeight.
 */
package content.blocks

import app.account.UpdatableData
import java.util.Comparator

class ContentBlockList(val stargetList: List<ContentBlock>) : UpdatableData() {
    class ByWeightComparator : Comparator<ContentBlock> {
        override fun compare(first: ContentBlock, second: ContentBlock): Int {
            // Swapped arguments give descending order; null ranks lowest, so weights 0.2, null,
            // 0.7 sort as 0.7, 0.2, null.
            return compareValues(
                    second.finalRandomWeight,
                    first.finalRandomWeight
                )
        }
    }

    fun filterByGabarit(gabarit: ContentBlock.Gabarit, displayedOnly: Boolean, sortByWeight: Boolean): List<ContentBlock> {
        val filteredList = mutableListOf<ContentBlock>()
        if (displayedOnly) {
            stargetList.forEach { if (it.gabarit == gabarit && it.display) filteredList.add(it) }
        } else {
            stargetList.forEach { if (it.gabarit == gabarit) filteredList.add(it) }
        }
        if (sortByWeight) {
            // sortWith is stable, so blocks with equal weights keep their original list order.
            filteredList.sortWith(ByWeightComparator())
        }
        return filteredList
    }
}
