/*
 * Checks that PasswordRuleValidator turns the service's rules into screen rules, then marks each
 * one against a password and its confirmation. The rules built must be passed to validate.
 */
package password

import app.ui.password.RuleState
import domain.PasswordRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The web service's rules become unmet screen rules, then each is checked against the typed password. */
class PasswordRuleValidatorTest {

    @Test
    fun rulesAreBuiltThenCheckedAgainstThePassword() = runBlocking {
        val rules = PasswordRuleValidator.buildValidationResults(
            listOf(
                PasswordRule(group = "GRP_1", code = "LONGUEUR", description = "8 characters", regex = ".{8,}"),
                PasswordRule(group = "GRP_3", code = "HIDDEN", description = "skipped", regex = ".*"),
                PasswordRule(group = "GRP_1", code = "NO_PATTERN", description = "no pattern"),
                PasswordRule(group = "GRP_2", code = "MOT_DE_PASSE_IDENTIQUE_SA_CONFIRMATION", description = "same", regex = "x"),
            )
        )
        // Only two of the four rules stay, in their input order: the GRP_3 rule and the rule with
        // no pattern are left out.
        assertEquals(listOf("LONGUEUR", "MOT_DE_PASSE_IDENTIQUE_SA_CONFIRMATION"), rules.map { it.code })
        assertEquals(listOf(RuleState.Unvalidated, RuleState.Unvalidated), rules.map { it.status })

        val checked = PasswordRuleValidator.validate("abcdefgh", "abcdefgh", rules)
        // abcdefgh meets .{8,}. The confirmation rule passes even though its pattern x does not
        // match, so it is met when the two fields are equal.
        assertEquals(listOf(RuleState.Validated, RuleState.Validated), checked.map { it.status })
        val short = PasswordRuleValidator.validate("abc", "abd", rules)
        // abc is too short and abd differs from it, so both rules stay unvalidated.
        assertEquals(listOf(RuleState.Unvalidated, RuleState.Unvalidated), short.map { it.status })
    }
}
