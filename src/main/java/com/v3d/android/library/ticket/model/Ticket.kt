package com.v3d.android.library.ticket.model

import com.v3d.android.library.ticket.configuration.Questionnaire
import java.util.Date

/**
 * A new ticket as the user fills it: when it was made and when the issue was seen, the
 * questionnaire answered and its answers, where, and the files sent with it.
 */
data class Ticket(
        val creationDate: Date,
        val issueDate: Date,
        val questionnaire: Questionnaire,
        val answers: List<Answer>,
        val position: Position?,
        val attachments: List<Attachment>?
) {

    /** A question of the questionnaire and the answer given to it. */
    data class Answer(val question: Question, val value: Value)

    data class Question(val id: Int, val label: String)

    /** A chosen answer (its id and label), or a free text. */
    data class Value(val id: Int, val label: String?, val text: String?) {
        val isText: Boolean
            get() = text != null
    }
}
