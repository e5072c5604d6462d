package com.v3d.android.library.ticket.apis

import com.google.protobuf.MessageLite

/** A GetTicket, which its builder hands as a plain message. */
class GetTicketApi(request: MessageLite) : ApiCall("/get_ticket", request)
