package com.v3d.android.library.ticket.model

import java.util.Date

/**
 * A message associated with a Ticket.
 *
 * A message is either sent (via the [Direction.OUTGOING]) or received
 * (via the [Direction.INCOMING]).
 *
 * A message can be read or unread, this is represented by the [isRead] property.
 *
 * The [Message] references the time at which it was created, the text and its transmission
 * direction.
 *
 * @param date The message's date.
 * @param text The message's text.
 * @param direction The [Direction] of the Message.
 * @param isRead Whether the message has been read.
 */
data class Message(

	val date: Date,

	val text: String,

	val direction: Direction,

	val isRead: Boolean

) {

	/**
	 * Alternate constructor, creating an outgoing, read message dated now.
	 *
	 * @param text The Message's text.
	 */
	constructor(

		text: String

	) : this(

		date = Date(),

		text = text,

		direction = Direction.OUTGOING,

		isRead = true

	)

	/**
	 * The message's direction. A received message is
	 * [Direction.INCOMING], a sent message is [Direction.OUTGOING].
	 */
	enum class Direction {

		INCOMING(),

		OUTGOING()

	}

	/**
	 * Overriden equals method, to compare two [Message] elements.
	 *
	 * @param other The other element that will be compared.
	 * @return true if both elements have the same properties, false otherwise.
	 */
	override fun equals(

		other: Any?

	): Boolean {

		if (this === other) return true

		if (other !is Message) return false

		// Date equality is to the millisecond. Two otherwise identical messages made a millisecond
		// apart are not equal.
		if (date != other.date) return false

		if (text != other.text) return false

		if (direction != other.direction) return false

		if (isRead != other.isRead) return false

		return true

	}

	/**
	 * Overriden hashCode method to return a reliable hash code value for this entity.
	 * @return the object's hashCode value.
	 */
	override fun hashCode(): Int {

		// This must use the same fields as equals, or equal messages could hash differently.
		var result = date.hashCode()

		result = 31 * result + text.hashCode()

		// Enum hashCode is identity-based, so this hash can differ between processes. Do not
		// persist it or compare it across runs.
		result = 31 * result + direction.hashCode()

		result = 31 * result + isRead.hashCode()

		return result

	}

	/**
	 * Overriden toString method that return the content of the object as a String.
	 * @return the object as a String.
	 */
	override fun toString(): String {

		return "Message(date=$date, text=$text, direction=$direction, read=$isRead)"

	}

}
