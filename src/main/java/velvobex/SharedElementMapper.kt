/*
 * Converts a raw FamilySharedElement into FamilySharedElementInternal by parsing its ISO-format
 * date string into a Date, while copying the amount and status unchanged.
 */
package velvobex

import accounts.DateFormats
import family.FamilySharedElement

object SharedElementMapper {

    fun toSharedElement(element: FamilySharedElement) : FamilySharedElementInternal {
        val sharedData = element.sharedData
        val sharedDate = DateFormats.parseDate(element.sharedDate, DateFormats.dateIsoFormat)
        val status = element.status

        return FamilySharedElementInternal(
            sharedData = sharedData,
            sharedDate = sharedDate,
            status = status
        )
    }

}
