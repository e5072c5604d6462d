/*
 * Models one step of an activation timeline as a serializable record in which every field has a
 * default, so a payload that omits keys still decodes. Timeline position and status are decoded
 * from single-letter codes by EnumSerializer subclasses, each given a fallback entry.
 */
package com.welvelia.android.autodiag.data.model.activation

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.util2.EnumSerializer

/**
 * The list of actions is read from the JSON key "stepAction", singular, not from the property
 * name.
 */
@Serializable
data class ActivationInfoStep(
    @SerialName("stepNumber")
    val stepNumber: Int = 0,
    @SerialName("stepTimeLine")
    val stepTimeLine: StepTimeline? = null,
    @SerialName("stepStatus")
    val stepStatus: StepStatus = StepStatus.NOMINAL,
    @SerialName("stepLabel")
    val stepLabel: String? = null,
    @SerialName("stepDate")
    val stepDate: String? = null,
    @SerialName("stepDetails")
    val stepDetails: String? = null,
    @SerialName("stepInfo")
    val stepInfo: String? = null,
    @SerialName("stepId")
    val stepId: String? = null,
    @SerialName("stepAction")
    val stepActions: List<ActivationInfoStepAction> = emptyList(),
) : UpdatableData() {

    @Suppress("EnumEntryName")
    @Serializable(with = StepTimelineSerializer::class)
    enum class StepTimeline {
        @SerialName("P")
        PAST,

        /**
         * CURRENT travels as "E", not "C", so the SerialName must be kept if the entry is renamed.
         */
        @SerialName("E")
        CURRENT,

        @SerialName("F")
        FUTURE,

        @SerialName("H")
        HOME
    }

    /** Falls back to [StepTimeline.PAST] for unknown values. */
    object StepTimelineSerializer :
        EnumSerializer<StepTimeline>(StepTimeline.values(), StepTimeline.PAST)

    /**
     * NOMINAL is both the constructor default and the serializer fallback, so a missing status and
     * an unknown status both decode as NOMINAL.
     */
    @Suppress("EnumEntryName")
    @Serializable(with = StepStatusSerializer::class)
    enum class StepStatus {

        @SerialName("R")
        RETRACTATION,

        @SerialName("I")
        INCIDENT,

        @SerialName("A")
        ANNULATION,

        @SerialName("T")
        ACTIVE,

        @SerialName("N")
        NOMINAL
    }

    /** Falls back to [StepStatus.NOMINAL] for unknown values. */
    object StepStatusSerializer :
        EnumSerializer<StepStatus>(StepStatus.values(), StepStatus.NOMINAL)

}
