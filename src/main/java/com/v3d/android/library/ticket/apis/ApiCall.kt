package com.v3d.android.library.ticket.apis

import app.api2.ApiRequest
import com.google.protobuf.MessageLite
import fr.v3d.model.proto.agent.TicketResponse
import okhttp3.Response
import java.util.Base64

/**
 * A ticket call to the portal: the protobuf request, posted as a form whose `data` is the request
 * in Base64 (as the portal's other protobuf services take it), to the endpoint named after the
 * request's kind (the names TicketSpooler keeps a request under); the answer is a TicketResponse,
 * none when the portal refuses the call (an HTTP error), which the callbacks take as its error.
 */
abstract class ApiCall(endpoint: String, val request: MessageLite) :
    ApiRequest(endpoint, HttpMethod.POST_FORM_DATA, mapOf("data" to Base64.getEncoder().encodeToString(request.toByteArray())), emptyMap()) {

    override fun parseResponse(response: Response): Any? =
        response.takeIf { it.isSuccessful }?.body?.bytes()?.let { TicketResponse.parseFrom(it) }
}
