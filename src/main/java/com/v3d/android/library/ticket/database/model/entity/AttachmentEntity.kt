package com.v3d.android.library.ticket.database.model.entity

import android.net.Uri
import com.v3d.android.library.ticket.model.Attachment

/** A row of the `attachments` table: a file sent with a ticket (identifier 0: a new row). */
data class AttachmentEntity(
        val identifier: Int,
        val ticketIdentifier: String?,
        val uri: Uri,
        val name: String?,
        val size: Float,
        val type: Attachment.MimeType
)
