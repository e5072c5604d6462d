/*
 * Inflates a location message row in a plain AppCompatActivity and attaches a LocationViewHolder
 * with a ChatFragment whose confirmDelete succeeds at once. It then picks the retry-delete menu
 * item. The message must end up deleted, and the address text must take the theme's time-text
 * colour.
 */
package com.mitanix.dimelosdk.main

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.welvelia.android.redmoncompte.R
import location.MessageLocation
import model.Message2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** A location message's row in the chat (the chat SDK's LocationViewHolder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocationViewHolderTest {

    @Test
    fun aDeletedLocationMessageTakesTheDeletedStyle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val row = LayoutInflater.from(activity).inflate(R.layout.dmx_location_message_item, null)
        row.findViewById<AppCompatImageView>(R.id.dmx_retry_icon).setImageDrawable(ColorDrawable())
        // The server confirms the delete as soon as it is asked.
        val chat = object : ChatFragment() {
            // onSuccess runs synchronously with an empty JSON object, so the holder's success path
            // finishes inside onMenuItemClick and the asserts need no looper step.
            override fun confirmDelete(callback: ChatClient.DeleteCallback, message: Message2) {
                callback.onSuccess(JSONObject())
            }
        }
        // The same theme object is given to the holder and used for the final colour check.
        val theme = ChatBaseFragment.getCurrentTheme()
        val holder = LocationViewHolder(row, theme, null, chat)
        // A message from the user carrying a location, not deleted to begin with.
        holder.message = Message2("thread", false, "", "Me", "me", MessageLocation(48.85, 2.35, "Paris"), "user")

        // RoboMenuItem supplies a menu item with just this id, with no popup menu shown.
        holder.onMenuItemClick(RoboMenuItem(R.id.msx_menu_message_action_retry_delete))

        assertTrue(holder.message.isDeleted)
        // The deleted style is checked through the address text's current colour.
        assertEquals(theme.timeTextColor, holder.addressText.currentTextColor)
    }
}
