package com.v3d.android.library.ticket.apis

import com.google.protobuf.MessageLite

/** A CreateTicketMessage, which its builder hands as a plain message. */
class SendMessageApi(request: MessageLite) : ApiCall("/create_ticket_message", request)
