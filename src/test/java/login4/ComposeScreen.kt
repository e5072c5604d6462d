package login4

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * Lays the Compose roots under [v] out, as a frame's draw would: Robolectric draws none, and Compose
 * composes a pager's pages and a lazy list's rows there.
 */
fun laidOut(v: View?): View? = v?.also {
    when (it) {
        is ViewRootForTest -> it.measureAndLayoutForTest()
        is ViewGroup -> (0 until it.childCount).forEach { i -> laidOut(it.getChildAt(i)) }
    }
}

/** The text view under [this] (itself included) that shows [text], if one does. */
fun View.withText(text: String): android.widget.TextView? = (this as? android.widget.TextView)?.takeIf { it.text.toString() == text }
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

/** The windows shown, the last opened last (a bottom sheet, dialog or menu opens its own). */
@Suppress("UNCHECKED_CAST")
fun windows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
}

/**
 * Reads and drives a screen's Compose content the way a user would (type into a field, press a
 * button by its label), through the semantics tree that Compose keeps for accessibility.
 */
class ComposeScreen(private val view: () -> View?) {

    private fun composeRoots(v: View?): List<ViewRootForTest> = when {
        v == null -> emptyList()
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The semantics nodes of the Compose roots under the view, each root's tree in order. */
    fun nodes(): List<SemanticsNode> =
        composeRoots(view()).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    private fun describe(v: View?): String = when (v) {
        null -> "null"
        is ViewRootForTest -> "${v.javaClass.simpleName}(${walk(v.semanticsOwner.unmergedRootSemanticsNode).size} nodes)"
        is ViewGroup -> v.javaClass.simpleName + (0 until v.childCount).joinToString(",", "[", "]") { describe(v.getChildAt(it)) }
        else -> v.javaClass.simpleName
    }

    /** Every text shown, in tree order. */
    fun shownTexts(): List<String> = nodes().flatMap { texts(it) }

    /** Lets the main thread and the frames run for [millis] (the background calls go on meanwhile). */
    fun idle(millis: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(millis)
    }

    /** Waits (20 s at most) until [condition] holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("$what; the screen shows ${shownTexts()} in ${describe(view())}")
            idle()
        }
    }

    fun waitForText(text: String) = waitUntil("no \"$text\" shown") { shownTexts().any { it.contains(text) } }

    /** Scrolls the screen's list down, item by item as a user does, until [text] shows (20 s at most). */
    fun scrollTo(text: String) {
        // Scrolled to an item at once: the ScrollBy action's animated scroll never moves the list under paused frames.
        var item = 0
        waitUntil("no \"$text\" shown") {
            shownTexts().any { it.contains(text) } ||
                false.also {
                    val list = nodes().firstOrNull { SemanticsActions.ScrollToIndex in it.config } ?: return@also
                    item = if (runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(item) }.isSuccess) item + 1 else 0
                }
        }
    }

    /** Types [text] into the [index]th editable field. */
    fun type(text: String, index: Int = 0) {
        waitUntil("no field to type in") { nodes().count { SemanticsActions.SetText in it.config } > index }
        val field = nodes().filter { SemanticsActions.SetText in it.config }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Presses the clickable element that shows [label] (itself or a child). */
    fun click(label: String) {
        var target: SemanticsNode? = null
        waitUntil("nothing clickable shows \"$label\"") {
            target = nodes().lastOrNull { node ->
                SemanticsActions.OnClick in node.config &&
                    node.config.getOrNull(SemanticsProperties.Disabled) == null &&
                    walk(node).any { n -> texts(n).any { it.equals(label, ignoreCase = true) } }
            }
            target != null
        }
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
