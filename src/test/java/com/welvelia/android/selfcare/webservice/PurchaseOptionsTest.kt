package com.welvelia.android.selfcare.webservice

import android.app.Application
import app.billing3.CreditRecord
import app.billing3.PurchasePlafond
import app.billing3.PurchaseRight
import app.billing3.PurchaseState
import app.billing3.Subscription
import app.billing3.SubscriptionStatus
import app.billing3.ThirdPartyBilling
import app.model.contact.ContactRequest
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The third-party purchases through the app's PaymentWebService against the stand-in: a
 * subscription ended and read back as ended; the purchase options read as the app's
 * PurchaseState, changed with a PurchasePlafond, read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseOptionsTest : OperatorStubFixture() {

    @Before
    fun addPurchases() {
        stub.setPurchaseRight("0612345678", "AUTORISE_ACHAT", false)
        stub.addSubscription("0612345678", "A-17", "Music+", java.time.LocalDate.now().minusMonths(2), "MENSUELLE")
    }

    private fun read(service: PaymentWebService): PurchaseState = runBlocking {
        GsonBuilder().registerTypeAdapter(PurchaseState::class.java, JsonResponseDeserializer<PurchaseState>()).create()
            .fromJson(service.consultOptionsAchat("0612345678") as String, PurchaseState::class.java)
    }

    private fun subscriptions(service: PaymentWebService): List<*> = runBlocking {
        GsonBuilder().registerTypeAdapter(ThirdPartyBilling::class.java, JsonResponseDeserializer<ThirdPartyBilling>()).create()
            .fromJson(service.consulterAchats("0612345678") as String, ThirdPartyBilling::class.java).subscriptions
    }

    @Test
    fun subscriptionEndedThenReadAsEnded() {
        val service = PaymentWebService(clients, RuntimeEnvironment.getApplication())
        assertEquals(SubscriptionStatus.ACTIF, (subscriptions(service).single() as Subscription).status)

        runBlocking { service.resilierAbonnement("0612345678", "A-17") }

        assertEquals(SubscriptionStatus.RESILIE, (subscriptions(service).single() as Subscription).status)
    }

    @Test
    fun capAndPurchaseRightChangedThenReadBack() {
        val service = PaymentWebService(clients, RuntimeEnvironment.getApplication())
        val before = read(service)
        assertFalse(before.isAchatAutorise())
        assertEquals(20, before.plafondAchat?.credit)

        val change = PurchasePlafond().apply {
            setPlafondAchat(CreditRecord().apply { setCredit(50) })
            setDroitsAchat(mutableListOf(PurchaseRight().apply { setCode("AUTORISE_ACHAT"); setAutorise(true) }))
        }
        val answer = service.modifyOptionsAchat("0612345678", ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT, null, change)
        assertEquals(0, answer?.returnCode)

        val after = read(service)
        assertTrue(after.isAchatAutorise())
        assertEquals(50, after.plafondAchat?.credit)
    }
}
