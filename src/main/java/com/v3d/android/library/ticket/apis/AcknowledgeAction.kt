package com.v3d.android.library.ticket.apis

/** What an acknowledgement of a ticket's message tells the portal: that the user read it. */
enum class AcknowledgeAction {
    READ
}
