package com.v3d.android.library.ticket.configuration

/** The questionnaire a new ticket answers, named by its id. */
data class Questionnaire(val id: Int)
