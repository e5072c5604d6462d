/*
 * Posts a CreateTicket to the portal's /create_ticket endpoint through ApiCall.
 */
package com.v3d.android.library.ticket.apis

import fr.v3d.model.proto.agent.CreateTicket

class CreateTicketApi(request: CreateTicket) : ApiCall("/create_ticket", request)
