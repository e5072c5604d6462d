/*
 * Checks a typed password against the screen's rules and turns rules from the service into screen
 * rules. validate runs one coroutine per rule on Dispatchers.Default, and awaitAll returns the
 * results in input order.
 */
package password

import domain.PasswordRule as DomainPasswordRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.ui.password.PasswordRule
import app.ui.password.RuleState

object PasswordRuleValidator {

    suspend fun validate(
        newPassword: String,
        confirmation: String,
        rules: List<PasswordRule>,
    ): List<PasswordRule> = coroutineScope {
        rules.map { rule ->
            async(Dispatchers.Default) {
                // A blank password fails every rule, the confirmation rule included. Regex.matches
                // needs the whole string to match: with pattern [0-9]+, the input abc1 fails.
                val isValid = when {
                    newPassword.isBlank() -> false

                    // This rule compares the two fields and never reads its pattern.
                    rule.code == "MOT_DE_PASSE_IDENTIQUE_SA_CONFIRMATION" ->
                        newPassword == confirmation

                    else ->
                        Regex(rule.pattern).matches(newPassword)
                }

                // Only status is changed; the other fields are taken from the rule as given.
                rule.copy(
                    status = if (isValid) {
                        RuleState.Validated
                    } else {
                        RuleState.Unvalidated
                    },
                )
            }
        }.awaitAll()
    }

    // Skips rules of group "GRP_3" and rules missing a label, code or pattern.
    fun buildValidationResults(rules: List<DomainPasswordRule>): List<PasswordRule> =
        rules
            .filter { domainRule ->
                domainRule.group != "GRP_3"
            }
            .mapNotNull { domainRule ->
                PasswordRule(
                    status = RuleState.Unvalidated,
                    label = domainRule.description ?: return@mapNotNull null,
                    code = domainRule.code ?: return@mapNotNull null,
                    pattern = domainRule.regex ?: return@mapNotNull null,
                )
            }
}
