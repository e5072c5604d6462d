/*
 * Drives the ticket workflow between local Room storage and the ticket server. Each operation
 * builds a protobuf request stamped with the DQA id, a Unix-seconds timestamp and a SHA-1 hash.
 * The request goes through the API client with a callback that applies the reply to the local
 * database. Callbacks reach the DAO, configuration and client through open getters, so a subclass
 * can replace them. A ticket creation that fails in transport is written to a spooler under the
 * given folder.
 */
package com.v3d.android.library.ticket

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.apis.AcknowledgeAction
import com.v3d.android.library.ticket.apis.AcknowledgeMessageApi
import com.v3d.android.library.ticket.apis.ApiCall
import com.v3d.android.library.ticket.apis.CancelTicketApi
import com.v3d.android.library.ticket.apis.CreateTicketApi
import com.v3d.android.library.ticket.apis.GetTicketApi
import com.v3d.android.library.ticket.apis.SendMessageApi
import com.v3d.android.library.ticket.apis.TicketError
import com.v3d.android.library.ticket.configuration.TicketConfiguration
import com.v3d.android.library.ticket.database.TicketDao
import com.v3d.android.library.ticket.database.TicketDatabase
import com.v3d.android.library.ticket.database.model.DatabaseTicket
import com.v3d.android.library.ticket.database.model.MessageRecord
import com.v3d.android.library.ticket.model.Message
import com.v3d.android.library.ticket.model.Ticket
import com.v3d.android.library.ticket.preferences.TicketPreferences
import com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper
import com.v3d.android.library.ticket.spooler.TicketSpooler
import fr.v3d.model.proto.agent.Attachment
import fr.v3d.model.proto.agent.CancelTicket
import fr.v3d.model.proto.agent.CreateTicket
import fr.v3d.model.proto.agent.CreateTicketMessage
import fr.v3d.model.proto.agent.GetTicket
import fr.v3d.model.proto.agent.Position
import fr.v3d.model.proto.agent.Questionnaire
import fr.v3d.model.proto.agent.QuestionnaireAnswer
import fr.v3d.model.proto.agent.Radio
import fr.v3d.model.proto.agent.TicketResponse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Log2
import app.api2.ApiClient
import numeric.DateUtils
import app.util3.HashUtils

open class TicketManager(
        private var configuration: TicketConfiguration,
        private val client: ApiClient,
        ticketDatabase: TicketDatabase,
        folder: File,
        val preferences: TicketPreferences,
        private val contentResolver: ContentResolver
) {

    /**
     * Spooled requests are stored under folder; saveApiCall is the only use of it in this class.
     */
    private val spooler = TicketSpooler(folder, this)

    /**
     * Only the DAO is kept; callbacks reach it through getDatabase().
     */
    private val database = ticketDatabase.ticketDao()

    // Builds the database, preferences and content resolver from the given context
    constructor(context: Context, configuration: TicketConfiguration, client: ApiClient, folder: File) : this(
            configuration,
            client,
            createDatabase(context),
            folder,
            TicketPreferences(context),
            context.contentResolver
    )

    companion object {

        // A single Room database named ticket_database. allowMainThreadQueries lets the
        // synchronous DAO calls in this class and its callbacks run on the main thread without
        // Room throwing. Multi-instance invalidation propagates changes between instances opened
        // on the same file.
        private fun createDatabase(context: Context) = Room.databaseBuilder(
                context.applicationContext,
                TicketDatabase::class.java,
                "ticket_database"
        ).enableMultiInstanceInvalidation().allowMainThreadQueries().build()
    }

    /**
     * Wraps the message, ticket identifier, action and DQA id in a request; AcknowledgeCallback
     * decides the outcome. markAsRead is the only caller here.
     */
    private fun acknowledgeMessage(message: MessageRecord, identifier: String, action: AcknowledgeAction,
                                   handler: Handler? = null, callback: ((ApiResult<Unit>) -> Unit)? = null) {

        val request = AcknowledgeMessageApi(message, identifier, action, getConfiguration().dqaId)
        getClient().send(request, handler, AcknowledgeCallback(action, this, message, callback))
    }

    open fun markAsRead(message: MessageRecord, ticket: DatabaseTicket, callback: ((ApiResult<Unit>) -> Unit)?) {
        // The main-looper handler is passed to the client along with the request.
        acknowledgeMessage(message, ticket.identifier, AcknowledgeAction.READ, Handler(Looper.getMainLooper()), callback)
    }

    open fun sendMessage(message: Message, ticket: DatabaseTicket, callback: ((ApiResult<Unit>) -> Unit)?) {
        // Closed or canceled tickets are rejected locally with no request and no error code.
        if (ticket.status == DatabaseTicket.Status.CLOSED || ticket.status == DatabaseTicket.Status.CANCELED) {
            callback?.invoke(ApiResult.Failure(null, null, "Invalid ticket status"))
            return
        }

        // The message id is the message time in milliseconds followed by the ticket id, e.g.
        // 1700000000000 and T42 give 1700000000000T42. Two messages on one ticket in the same
        // millisecond share an id.
        val identifier = (message.date.time.toString()) + ticket.identifier
        val dqaId = getConfiguration().dqaId
        // The hash below joins dqaId and this seconds value as text, e.g. id abc at 1700000000
        // hashes abc1700000000 followed by the salt string.
        val timestamp = DateUtils.toUnixSeconds(message.date)

        // Requests carry a hash of the DQA id, the timestamp and a shared salt
        val ticketMessage = CreateTicketMessage.newBuilder()
                .setDqaId(dqaId)
                .setTicketId(ticket.identifier)
                .setMessageId(identifier)
                .setContent(message.text)
                .setTimestamp(timestamp)
                .setHash(ProtobufValueWrapper.wrapBytes(HashUtils.sha1(dqaId + timestamp + "HASH_SALT_PLACEHOLDER"))).build()
        val info = SendMessageApi(ticketMessage)
        // No handler is given here; the message reaches the database only through
        // MessageAcknowledgeCallback on a 200 reply.
        getClient().send(info, callback = MessageAcknowledgeCallback(this, message, identifier, ticket, callback))
    }

    open fun createTicket(ticket: Ticket, position: Radio?, callback: ((ApiResult<Unit>) -> Unit)?) {
        val dqaId = getConfiguration().dqaId
        // The local ticket id is the DQA id followed by the creation time in milliseconds.
        // submitCreateTicket recomputes the same value, so the two formulas must stay in step.
        val identifier = dqaId + ticket.creationDate.time

        val requestDqaId = getConfiguration().dqaId
        // The configuration's scenarioId is sent both as the wrapped campaign id and as the
        // scenario id; scenarioVersion goes out as the scenario version.
        val campaignId = getConfiguration().scenarioId
        val scenarioId = getConfiguration().scenarioVersion
        val resolver = contentResolver

        val timestamp = DateUtils.toUnixSeconds(ticket.creationDate)
        var builder = CreateTicket.newBuilder()
                .setDqaId(requestDqaId)
                .setTicketId(identifier)
                .setTimestamp(timestamp)
                .setIssueTimestamp(DateUtils.toUnixSeconds(ticket.issueDate))
                .setCampaignId(ProtobufValueWrapper.wrapInt32(campaignId))
                .setScenarioId(campaignId)
                .setScenarioVersion(scenarioId)
        val questionnaire = Questionnaire.newBuilder().setQuestionnaireId(ticket.questionnaire.id)
        val answers = ticket.answers

        val destination = ArrayList<QuestionnaireAnswer>()

        // Each answer carries either free text or a chosen answer id, as isText decides. With no
        // answers, the questionnaire holds only its id.
        for (element in answers) {
            val answerBuilder = QuestionnaireAnswer.newBuilder()
                    .setQuestionId(element.question.id)
            if (element.value.isText) {
                answerBuilder.setAnswerText(ProtobufValueWrapper.wrapString(element.value.text))
            } else {
                answerBuilder.setAnswerId(element.value.id)
            }

            destination.add(answerBuilder.build())
        }

        // The hash uses the same recipe as the other requests: SHA-1 of the DQA id, the seconds
        // timestamp and the salt, joined as text.
        builder = builder
                .setQuestionnaire(questionnaire.addAllAnswers(destination))
                .setHash(ProtobufValueWrapper.wrapBytes(HashUtils.sha1(requestDqaId.plus(timestamp).plus("HASH_SALT_PLACEHOLDER"))))

        val location = ticket.position
        // Latitude, longitude and radius are always set when a position exists; each address field
        // is added only when it is non-null.
        if (location != null) {
            val positionBuilder = Position.newBuilder().setLatitude(ProtobufValueWrapper.wrapDouble(location.latitude))
                    .setLongitude(ProtobufValueWrapper.wrapDouble(location.longitude))
                    .setRadius(ProtobufValueWrapper.wrapDouble(location.radius.toDouble()))
            val address = location.address
            if (address != null) {
                positionBuilder.setAddress(ProtobufValueWrapper.wrapString(address))
            }
            val postalCode = location.zipCode
            if (postalCode != null) {
                positionBuilder.setZipCode(ProtobufValueWrapper.wrapString(postalCode))
            }
            val city = location.city
            if (city != null) {
                positionBuilder.setCity(ProtobufValueWrapper.wrapString(city))
            }
            val countryCode = location.countryCode
            if (countryCode != null) {
                positionBuilder.setCountryCode(ProtobufValueWrapper.wrapString(countryCode))
            }
            builder.setPosition(positionBuilder)
        }

        val ticketAttachments = ticket.attachments
        if (ticketAttachments != null) {
            val attachments = ArrayList<Attachment>()
            for (e in ticketAttachments) {
                // A null stream skips this attachment. Exceptions thrown by openInputStream, such
                // as for a missing file, propagate out of createTicket.
                val inputStream = resolver.openInputStream(e.uri)
                val attachment: Attachment?
                if (inputStream != null) {
                    // Read the whole attachment content into memory
                    val outputStream = ByteArrayOutputStream()
                    // Copies in 1 KB chunks until read returns -1, and use closes the stream even
                    // if reading throws.
                    val data = ByteArray(1024)
                    inputStream.use {
                        while (true) {
                            val nRead = it.read(data)
                            if (nRead == -1) break
                            outputStream.write(data, 0, nRead)
                        }
                    }

                    val content = ProtobufValueWrapper.wrapBytes(outputStream.toByteArray())
                    // Attachments whose wrapped content is null are dropped without failing the
                    // ticket.
                    if (content != null) {
                        attachment = Attachment.newBuilder()
                                .setName(e.name)
                                .setContent(content)
                                .build()
                    } else {
                        attachment = null
                    }
                } else {
                    attachment = null
                }

                if (attachment != null) {
                    attachments.add(attachment)
                }
            }

            // A null attachment list adds nothing; a list whose entries all fail adds an empty
            // list.
            builder.addAllAttachments(attachments)
        }

        // Radio information is attached only when given.
        if (position != null) {
            builder.setRadio(position)
        }

        submitCreateTicket(CreateTicketApi(builder.build()), ticket, callback)
    }

    open fun submitCreateTicket(request: CreateTicketApi, ticket: Ticket?, callback: ((ApiResult<Unit>) -> Unit)?) {
        // Recomputes the local identifier from the ticket. A null ticket gives a null identifier,
        // so the callback skips every local update.
        getClient().send(request, callback = CreateTicketCallback(callback, ticket, ticket?.let { getConfiguration().dqaId + it.creationDate.time }, this, request))
    }

    open fun cancelTicket(ticket: DatabaseTicket, callback: ((ApiResult<Unit>) -> Unit)?) {

        val dqaId = getConfiguration().dqaId
        // The hash timestamp comes from the ticket's creation time, not the current time, so
        // repeated cancels of one ticket send the same hash.
        val timestamp = DateUtils.toUnixSeconds(ticket.creationDate)

        val request = CancelTicket.newBuilder()
                .setDqaId(dqaId)
                .setTicketId(ticket.identifier)
                .setTimestamp(timestamp)
                .setHash(ProtobufValueWrapper.wrapBytes(HashUtils.sha1(dqaId.plus(timestamp).plus("HASH_SALT_PLACEHOLDER")))).build()
        // The ticket is deleted locally only after a 200 reply.
        getClient().send(CancelTicketApi(request), callback = CancelTicketCallback(this, ticket, callback))
    }

    open fun getClient(): ApiClient = client

    open fun getConfiguration(): TicketConfiguration = configuration

    open fun getTicket(identifier: String): DatabaseTicket? {
        // Returns null when no ticket with this identifier is stored; otherwise wraps the stored
        // record and its relations.
        return getDatabase().getTicketWithRelations(identifier)?.let { DatabaseTicket(it) }
    }

    open fun getDatabase(): TicketDao = database

    open fun getTickets(): List<DatabaseTicket> = getDatabase().getAllTicketsWithRelations().map { DatabaseTicket(it) }

    open fun fetchUpdates(callback: ((ApiResult<*>, Any?) -> Unit)?) {

        // Captured before sending and handed to FetchUpdatesCallback with the caller's callback.
        val lastUpdate = Date()
        // Ask only for changes since the stored update date
        val lastFetch = Date(preferences.getLong("LAST_UPDATE_KEY", 0L))
        // With no stored value, the default of 0 gives the epoch, so the first fetch sends a
        // timestamp of 0.
        val dqaId = getConfiguration().dqaId
        val request = GetTicket.newBuilder()
                .setDqaId(dqaId)
                .setTimestamp(ProtobufValueWrapper.wrapInt32(DateUtils.toUnixSeconds(lastFetch))).build()
        getClient().send(GetTicketApi(request), callback = FetchUpdatesCallback(callback, this, lastUpdate))
    }

    open fun buildResult(response: TicketResponse?): TicketError {
        // Both fields are null for a null response; the message is read from its wrapped value.
        return TicketError(response?.code, response?.message?.value)
    }

    open fun deleteExpiredTickets() {

        // With no retention configured, nothing is deleted.
        val retentionDays = getConfiguration().retentionDays?.toInt() ?: return
        // The cutoff is now minus the retention period, e.g. 30 days puts it 30 × 86,400,000 ms
        // before now.
        val date = Date(Date().time - TimeUnit.DAYS.toMillis(retentionDays.toLong()))

        // Loads every ticket with its relations, then deletes the expired ones by identifier, one
        // call each; turning an empty list into null only skips the loop.
        getDatabase().getAllTicketsWithRelations()
                .filter { it.ticket.lastUpdate < date }
                .let { if (it.isNotEmpty()) it else null }
                ?.forEach { getDatabase().deleteTicket(it.ticket.identifier) }
    }

    /**
     * Returns false instead of throwing when the spooler raises IOException, and
     * CreateTicketCallback uses that to choose between pending and failure. Other exceptions
     * propagate.
     */
    open fun saveApiCall(api: ApiCall): Boolean {
        try {
            spooler.spool(api.request)
            return true
        } catch (exception: IOException) {
            Log2.error("TicketManager", "Failed to save API call $api")
        }

        return false
    }
}
