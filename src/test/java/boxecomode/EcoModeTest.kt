package boxecomode

import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.ResourceIds
import box.HomeBoxFixture
import login4.ComposeScreen
import login4.windows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import routing.open
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * The box's eco mode ("/jalsarel/ecomode") on the home line's box: its home shows the mode and its schedule (off,
 * no rule), its schedule link opens the rules, and a rule created there (a day, a start and an end picked in the
 * menus) is sent to the box and listed when the schedule comes back (on a phone's height: the list takes the
 * height its buttons leave).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class EcoModeTest : HomeBoxFixture() {

    private fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }

    private fun nodes(view: View?): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> walk(view.semanticsOwner.unmergedRootSemanticsNode)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the main thread's tasks due within [millis], one at a time, then moves the clock to its end: an open menu
     * asks a frame on every frame to follow its field, so the looper is never idle while it shows.
     */
    private fun runDueTasks(millis: Long = 100) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + millis
        while (SystemClock.uptimeMillis() <= end && (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..end)) looper.runOneTask()
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    }

    /** Presses the clickable element of [view] that shows [label], as a menu's field or item is pressed. */
    private fun press(view: () -> View?, label: String) {
        var node: SemanticsNode? = null
        for (i in 1..100) {
            node = nodes(view()).lastOrNull {
                SemanticsActions.OnClick in it.config && walk(it).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
            }
            if (node != null) break
            runDueTasks()
            Thread.sleep(50)
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        runDueTasks(500)
    }

    @Test
    fun aRuleCreatedFromTheHomeShowsInTheSchedule() {
        val main = startOnHomeLineBox()

        val content = { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        val screen = ComposeScreen(content)
        // The home: the eco mode's card, and the schedule's card saying the schedule is off; its schedule link (a row
        // with no text of its own) opens the schedule.
        val openSchedule = {
            main.open("/jalsarel/ecomode")
            screen.waitForText(app.getString(ResourceIds.ng))
            screen.waitForText(app.getString(ResourceIds.yf))
            nodes(content()).last {
                SemanticsActions.OnClick in it.config && SemanticsProperties.ToggleableState !in it.config &&
                    SemanticsProperties.Disabled !in it.config && walk(it).none { n -> SemanticsProperties.Text in n.config }
            }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        openSchedule()
        // No rule yet: a new one, Monday from 22:00 to 23:00 (each time picked in its field's menu), saved.
        screen.click(app.getString(ResourceIds.ecoModeCreateRuleButton))
        screen.click(DayOfWeek.MONDAY.getDisplayName(TextStyle.FULL, Locale.getDefault()))
        press(content, app.getString(ResourceIds.startTimeLabel))
        press({ windows().last() }, "22:00")
        press(content, app.getString(ResourceIds.endTimeLabel))
        press({ windows().last() }, "23:00")
        screen.click(app.getString(ResourceIds.save))
        // Back on the schedule, which has a rule now (its delete-all link shows).
        screen.waitForText(app.getString(ResourceIds.ecoModeDeleteAllRulesButton))
        // The box's home, then the eco mode again: the router brings its screen back as it was left, the schedule, read
        // from the box, listing the rule with its day and hours (laid out anew: the schedule the rule screen went back
        // to is not laid out again under Robolectric, as the cockpit's management screen after a rename).
        main.open("/jalsarel/v2")
        main.open("/jalsarel/ecomode")
        screen.waitForText("22h00")
        screen.waitForText(DayOfWeek.MONDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
    }

    /** A new rule left with a day picked asks first; the leave dialog's button leaves it for the schedule. */
    @Test
    fun theLeaveDialogsButtonLeavesTheRule() {
        val main = startOnHomeLineBox()
        val content = { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        val screen = ComposeScreen(content)
        main.open("/jalsarel/ecomode")
        screen.waitForText(app.getString(ResourceIds.yf))
        nodes(content()).last {
            SemanticsActions.OnClick in it.config && SemanticsProperties.ToggleableState !in it.config &&
                SemanticsProperties.Disabled !in it.config && walk(it).none { n -> SemanticsProperties.Text in n.config }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        screen.click(app.getString(ResourceIds.ecoModeCreateRuleButton))
        screen.click(DayOfWeek.MONDAY.getDisplayName(TextStyle.FULL, Locale.getDefault()))
        main.onBackPressedDispatcher.onBackPressed()
        press({ windows().last() }, app.getString(ResourceIds.leaveDialogConfirm))
        screen.waitForText(app.getString(ResourceIds.ecoModeCreateRuleButton))
    }
}
