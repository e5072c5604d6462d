package com.welvelia.android.selfcare.webservice

import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.conso.fixehome.ConsoViewModel
import app.resources.SelfcareApplication
import app.util2.NumberFormatter
import com.welvelia.android.redmoncompte.FreshStores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A home (fixed) line after sign-in: the account's lines read (the ups-light load the line's
 * state is set from) against the operator stand-in, then, on the home line's page, its
 * consumption screen through the fixed-line controller: the out-of-plan calls' amount.
 */
@RunWith(RobolectricTestRunner::class)
class FixedLineConsoTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @Test
    fun homeLineReadWithTheAccountThenItsOutOfPlanCallsShown() {
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        stub.recordUsage("0512345678", 0, 12, 0)
        val session = signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")

        val user = loadAccount(app)
        val users = app.controller.lineSelectionController
        assertSame(user, users.currentAccount)
        val home = user.lignes.single { it.lineType is LineType.FixedLine }
        assertEquals(ActivationStatus.ACTIVE, home.lineStatus)

        // The home line's page selected, as the dashboard selects a page's line.
        users.setCurrentState(users.getOrCreateState(user, home, session.account.createChild(home.number)))
        val screen = app.viewModelFactory.create(ConsoViewModel::class.java, MutableCreationExtras())
        screen.loadData(true)
        val outOfPlan = await { screen.uiState.value.introHF?.ventilations?.firstOrNull() }
        assertTrue(outOfPlan.montant!!.resolve(app).startsWith(NumberFormatter.formatDouble(3.0)))
    }
}
