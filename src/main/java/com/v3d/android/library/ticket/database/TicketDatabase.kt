package com.v3d.android.library.ticket.database

import androidx.room.RoomDatabase

/** The ticket library's Room database, "ticket_database" (TicketDatabase_Impl is Room's form of it). */
abstract class TicketDatabase : RoomDatabase() {
    abstract fun ticketDao(): TicketDao
}
