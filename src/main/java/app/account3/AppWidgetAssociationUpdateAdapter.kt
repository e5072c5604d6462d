/*
 * Gives Room the statement that rewrites an appWidgetAssociation row's id, lineNumber and login.
 */
package app.account3

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.persistence.BaseEntity

class AppWidgetAssociationUpdateAdapter : EntityDeleteOrUpdateAdapter<BaseEntity>() {
    /**
     * Placeholders 1 to 3 take the new values and placeholder 4 takes the id that selects the row;
     * OR REPLACE resolves a key conflict by deleting the other row.
     */
    protected override fun createQuery(): String =
        "UPDATE OR REPLACE `appWidgetAssociation` SET `id` = ?,`lineNumber` = ?,`login` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: BaseEntity) {
        // Always fails: entity binding is not supported.
        throw NullPointerException()
    }
}
