/*
 * DatabaseTicket carries one ticket, with its answers, messages and attachments, in a form that
 * can be passed between Android components as a Parcel. One constructor builds it from a
 * TicketWithRelations database row, turning the stored status number into a Status and wrapping
 * each related record. The other constructor rebuilds it from a Parcel by reading fields in the
 * same order that writeToParcel writes them. CREATOR exposes the Parcel constructor to the
 * framework.
 */
package com.v3d.android.library.ticket.database.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import com.v3d.android.library.ticket.database.model.relation.TicketWithRelations
import com.v3d.android.library.ticket.model.Position
import java.util.Date

data class DatabaseTicket(

	val identifier: String,

	val creationDate: Date,

	val issueDate: Date,

	val position: Position?,

	val status: Status,

	val externalStatus: ExternalStatus,

	val answers: List<AnswerRecord>,

	val messages: List<MessageRecord>,

	val attachments: List<AttachmentRecord>

) : Parcelable {

    constructor(

		ticket: TicketWithRelations

	) : this(

        identifier = ticket.ticket.identifier,

        creationDate = ticket.ticket.creationDate,

        issueDate = ticket.ticket.issueDate,

        position = ticket.ticket.position?.let { Position(it) },

        status = Status.values().first {

            // first throws NoSuchElementException when no Status has the stored value, for example
            // a stored 2.
            it.value == ticket.ticket.status

        },

        externalStatus = ExternalStatus(

            code = ticket.ticket.externalStatusCode,

            text = ticket.ticket.externalStatusText

        ),

        answers = ticket.answers.map { record ->

            AnswerRecord(record)

        },

        messages = ticket.messages.map { record ->

            MessageRecord(record)

        },

        attachments = ticket.attachments.map { record ->

            AttachmentRecord(record)

        }

    )

	/**
	 * The reads must keep writeToParcel's order: identifier, both dates, position, status,
	 * external status, then answers, messages and attachments. Only position may come back null;
	 * every other field uses !! and throws if the Parcel holds null there.
	 */
	constructor(

		parcel: Parcel

	) : this(

		identifier = parcel.readString()!!,

		creationDate = ParcelCompat.readSerializable(parcel, Date::class.java.classLoader, Date::class.java)!!,

		issueDate = ParcelCompat.readSerializable(parcel, Date::class.java.classLoader, Date::class.java)!!,

		position = ParcelCompat.readParcelable(parcel, Position::class.java.classLoader, Position::class.java),

		// The status value is read once, then matched against the known statuses.
		status = parcel.readInt().let { value -> Status.values().first { it.value == value } },

		externalStatus = ParcelCompat.readParcelable(parcel, ExternalStatus::class.java.classLoader, ExternalStatus::class.java)!!,

		answers = parcel.createTypedArrayList(AnswerRecord.CREATOR)!!,

		messages = parcel.createTypedArrayList(MessageRecord.CREATOR)!!,

		attachments = parcel.createTypedArrayList(AttachmentRecord.CREATOR)!!

	)

	/**
	 * Returning 0 declares that no special contents, such as file descriptors, are flattened.
	 */
	override fun describeContents(): Int {

		return 0

	}

	override fun writeToParcel(

		parcel: Parcel,

		flags: Int

	) {

		parcel.writeString(identifier)

		parcel.writeSerializable(creationDate)

		parcel.writeSerializable(issueDate)

		parcel.writeParcelable(position, flags)

		// The status is stored by its value, not its ordinal, so the Parcel constructor can look
		// it up again by value.
		parcel.writeInt(status.value)

		parcel.writeParcelable(externalStatus, flags)

		parcel.writeTypedList(answers)

		parcel.writeTypedList(messages)

		parcel.writeTypedList(attachments)

	}

	/**
	 * The values are 1, 3, 4 and 5, so no status matches 2.
	 */
	enum class Status(

        val value: Int

    ) {

        OPENED(1),

        CLOSED(3),

        REOPENED(4),

        CANCELED(5);

        companion object

    }

	companion object {

		@JvmField
		val CREATOR = ParcelCreator()

	}

	/**
	 * newArray only allocates an array of nulls of the requested size, for the framework to fill.
	 */
	class ParcelCreator : Parcelable.Creator<DatabaseTicket> {

		override fun createFromParcel(

			parcel: Parcel

		): DatabaseTicket {

			return DatabaseTicket(parcel)

		}

		override fun newArray(

			size: Int

		): Array<DatabaseTicket?> {

			return arrayOfNulls(size)

		}

	}

}
