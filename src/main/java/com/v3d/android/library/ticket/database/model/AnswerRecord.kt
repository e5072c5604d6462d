/*
 * Turns an answers row into a parcelable pair of labels, dropping its row and ticket identifiers.
 * The pair is written to and read from a Parcel in one fixed order.
 */
package com.v3d.android.library.ticket.database.model

import android.os.Parcel
import android.os.Parcelable
import com.v3d.android.library.ticket.database.model.entity.AnswerEntity

/** A stored ticket's questionnaire answer: the question's label and the answer's. */
data class AnswerRecord(val questionLabel: String?, val answerLabel: String?) : Parcelable {

    constructor(entity: AnswerEntity) : this(entity.questionLabel, entity.answerLabel)

    /**
     * Reads the two strings in the order writeToParcel writes them; changing the order on one side
     * only would swap question and answer.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionLabel)
        parcel.writeString(answerLabel)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerRecord> {
            override fun createFromParcel(parcel: Parcel) = AnswerRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AnswerRecord>(size)
        }
    }
}
