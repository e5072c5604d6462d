package velvobex

import accounts.DateFormats
import family.FamilySharedElement

object SharedElementMapper {

    /**
     * Converts one response element; its date is parsed with the same ISO format as
     * sharedDataNextDate.
     */
    fun toSharedElement(element: FamilySharedElement) : FamilySharedElementInternal {
        val sharedData = element.getSharedData()
        val sharedDate = DateFormats.dateFromString(element.getSharedDate(), DateFormats.DATE_ISO_FORMAT)
        val status = element.getStatus()

        return FamilySharedElementInternal(
            sharedData = sharedData,
            sharedDate = sharedDate,
            status = status
        )
    }

}
