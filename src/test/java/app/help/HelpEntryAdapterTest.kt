package app.help

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import app.resources.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import parcel.ParcelableKey

/** The help screen's settings rows show each entry's title and status; a tap hands the entry on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpEntryAdapterTest {

    @Test
    fun rowsShowTitleAndStatusAndATapHandsTheEntryOn() {
        val ctx = RuntimeEnvironment.getApplication()
        val alert = ParcelableKey(ParcelableKey.Defaults.DEFAULT, ViewIds.settings, ResourceIds.alertTitle, ResourceIds.statusOn, "/help/alert")
        val reset = ParcelableKey(ParcelableKey.Defaults.DEFAULT, ViewIds.reset, ResourceIds.resetTitle, "/help/reset")
        var tapped: ParcelableKey? = null
        val adapter = HelpEntryAdapter().apply {
            setItems(listOf(alert, reset))
            setListener { tapped = it }
        }
        val list = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }

        val alertRow = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 0) }
        val resetRow = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 1) }

        assertEquals(ctx.getString(ResourceIds.alertTitle), alertRow.title.text.toString())
        assertEquals(ctx.getString(ResourceIds.statusOn), alertRow.status.text.toString())
        assertEquals(View.GONE, resetRow.status.visibility)
        resetRow.itemView.performClick()
        assertEquals("/help/reset", tapped?.title)
    }
}
