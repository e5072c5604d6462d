package com.v3d.android.library.ticket.apis

/** The error the portal answered a ticket call with: its code and message. */
data class TicketError(val code: Int?, val message: String?)
