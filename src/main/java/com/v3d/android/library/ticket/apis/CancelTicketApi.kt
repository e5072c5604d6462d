package com.v3d.android.library.ticket.apis

import com.google.protobuf.MessageLite

/** A CancelTicket, which its builder hands as a plain message. */
class CancelTicketApi(request: MessageLite) : ApiCall("/cancel_ticket", request)
