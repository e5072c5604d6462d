package com.v3d.android.library.ticket.database.model.relation

import com.v3d.android.library.ticket.database.model.entity.AnswerEntity
import com.v3d.android.library.ticket.database.model.entity.AttachmentEntity
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.database.model.entity.TicketEntity

/** A ticket's row with the rows of its answers, messages and attachments. */
data class TicketWithRelations(
        val ticket: TicketEntity,
        val answers: List<AnswerEntity>,
        val messages: List<MessageEntity>,
        val attachments: List<AttachmentEntity>
)
