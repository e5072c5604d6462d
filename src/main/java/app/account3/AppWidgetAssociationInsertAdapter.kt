/*
 * Gives Room the statement that writes an appWidgetAssociation row from id, lineNumber and login,
 * bound to placeholders 1 to 3.
 */
package app.account3

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.persistence.BaseEntity

class AppWidgetAssociationInsertAdapter : EntityInsertAdapter<BaseEntity>() {
    /**
     * OR REPLACE removes any row that conflicts on a unique key before inserting, instead of
     * aborting.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `appWidgetAssociation` (`id`,`lineNumber`,`login`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BaseEntity) {
        // Always fails: entity binding is not supported.
        throw NullPointerException()
    }
}
