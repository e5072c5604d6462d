package com.mitanix.dimelosdk.main

import android.content.Context
import org.robolectric.RuntimeEnvironment
import model.Message2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A chat push reaches the chat SDK: its message is stored and its notification shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatPushTest {

    @Test
    fun chatPushIsStoredAndShownOthersAreNot() {
        val context: Context = RuntimeEnvironment.getApplication()
        val shown = mutableListOf<String>()
        val renderer = MessengerCore.NotificationRenderer { _, message -> shown.add(message) }

        assertFalse(MessengerCore.handleMapWithDefault(context, mapOf("title" to "not for the chat"), renderer))

        val push = mapOf("mitanix" to "2", "mid" to "m-1", "message" to "Bonjour, comment puis-je aider ?")
        assertTrue(MessengerCore.handleMapWithDefault(context, push, renderer))

        assertEquals(listOf("Bonjour, comment puis-je aider ?"), shown)
        // The SDK is process-wide: an earlier test's conversation may stand beside the push's message.
        val stored = MessengerCore.getInstance().config.chatClient.getMessages().map { it as Message2 }.filter { it.messageId == "m-1" }
        assertEquals(1, stored.size)
    }
}
