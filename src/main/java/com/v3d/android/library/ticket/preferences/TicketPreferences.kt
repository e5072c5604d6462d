package com.v3d.android.library.ticket.preferences

import android.content.Context
import app.prefs.SharedPreferencesWrapper
import java.util.Date

/**
 * Stores properties of the ticket service
 */
class TicketPreferences(context: Context) :
    SharedPreferencesWrapper(context, PREFERENCES_NAME, 0) {

    /**
     * Stored as milliseconds since the epoch, so whoever reads LAST_UPDATE_KEY gets a Long and
     * must rebuild the Date.
     */
    fun saveLastUpdate(date: Date) {
        edit().putLong(LAST_UPDATE_KEY, date.time).apply()
    }

    companion object {

        /**
         * Configuration of the ticket manager(shared preferences)
         */
        private const val PREFERENCES_NAME = "com.v3d.android.library.ticket.ticket_manager"

        /**
         * Key of the last update time
         */
        private const val LAST_UPDATE_KEY = "LAST_UPDATE_KEY"
    }
}
