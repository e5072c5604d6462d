/*
 * Gives Room the statement that deletes one appWidgetAssociation row matched by id, the value bind
 * would place in the single placeholder at index 1.
 */
package app.account3

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.persistence.BaseEntity

class AppWidgetAssociationDeleteAdapter : EntityDeleteOrUpdateAdapter<BaseEntity>() {
    protected override fun createQuery(): String =
        "DELETE FROM `appWidgetAssociation` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: BaseEntity) {
        // Always fails: entity binding is not supported.
        throw NullPointerException()
    }
}
