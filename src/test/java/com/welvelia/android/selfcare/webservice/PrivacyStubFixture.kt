package com.welvelia.android.selfcare.webservice

import org.junit.After
import org.junit.Before
import setup.ServicesSetup

/**
 * What the consent tests share: the operator stand-in of [OperatorStubFixture], also set as the
 * services' base URL (where the privacy SDK sends its calls) until the test ends.
 */
abstract class PrivacyStubFixture : OperatorStubFixture() {

    private val setup = ServicesSetup.current

    @Before
    fun pointServicesAtTheStandIn() {
        ServicesSetup.current = setup.copy(baseUrl = stub.baseUrl())
    }

    @After
    fun restoreServicesSetup() {
        ServicesSetup.current = setup
    }
}
