package com.v3d.android.library.ticket.database.model.entity

import com.v3d.android.library.ticket.model.Message
import java.util.Date

/** A row of the `messages` table: a message of a ticket, sent or received. */
data class MessageEntity(
        val identifier: String,
        val ticketIdentifier: String?,
        val date: Date,
        val text: String?,
        val direction: Message.Direction,
        val isRead: Boolean
)
