package repository

import kotlinx.coroutines.runBlocking
import model.ButtonAction
import model.InAppMessage
import model.MessageType
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiRepositoryTest {

    @Test
    fun messagesShowOnTheirScreenUntilClosed() = runBlocking {
        val banner = InAppMessage.BannerMessage("b1", "promo", setOf("/home"), "Hello")
        val popup = InAppMessage.PopupConfig("p1", "survey", setOf("/home", "/conso"), "Title", "Text", null)
        val repository = ApiRepository({ listOf(banner, popup) })

        assertEquals(listOf("b1", "p1"), repository.loadFlows("/home", refresh = false).map { it.id() })
        assertEquals(listOf("p1"), repository.loadFlows("/conso", refresh = false).map { it.id() })

        repository.reportAction(MessageType.BANNER, "b1", ButtonAction.CloseAction)
        repository.reportAction(MessageType.POPUP, "p1", ButtonAction.CloseForeverAction)
        assertEquals(emptyList<String>(), repository.loadFlows("/home", refresh = false).map { it.id() })

        // A reload brings the closed banner back; the popup closed for good stays away.
        assertEquals(listOf("b1"), repository.loadFlows("/home", refresh = true).map { it.id() })
    }
}
