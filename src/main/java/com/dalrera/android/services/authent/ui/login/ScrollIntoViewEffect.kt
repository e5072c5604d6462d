/*
 * Composable effect that scrolls the requester's target into view once.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

@ExperimentalFoundationApi
@Composable
internal fun ScrollIntoViewEffect(requester: BringIntoViewRequester) {

    // Keyed on Unit, so it runs once per entry into composition, 100 ms after starting.
    LaunchedEffect(Unit) {
        delay(100)
        requester.bringIntoView()
    }
}
