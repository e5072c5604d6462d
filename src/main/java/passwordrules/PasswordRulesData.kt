package passwordrules

import app.account.UpdatableData
import domain.PasswordRule

/** The password rules the server sent for a Vinci account (empty when it sent none). */
class PasswordRulesData(val rules: List<PasswordRule>) : UpdatableData()
