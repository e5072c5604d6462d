/*
 * Holds one parsed shared-data entry, made up of an integer amount, a Date and a status string.
 */
package velvobex

import java.util.Date

data class FamilySharedElementInternal(
    private val sharedData: Int,
    private val sharedDate: Date,
    private val status: String
)
