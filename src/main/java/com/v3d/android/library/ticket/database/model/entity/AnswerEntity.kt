package com.v3d.android.library.ticket.database.model.entity

/** A row of the `answers` table: a questionnaire answer of a ticket (identifier 0: a new row). */
data class AnswerEntity(
        val identifier: Int,
        val ticketIdentifier: String?,
        val questionLabel: String?,
        val answerLabel: String?
)
