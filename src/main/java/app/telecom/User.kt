/*
 * Holds one customer's contact details, line lists, feature flags and backup-contact verification
 * state, and derives the other views from them once, at construction. The derived properties are
 * plain initializers, so they show the constructor lists exactly as given and never change
 * afterward. toString writes the scalar fields and list sizes on one line, then one line per fixe
 * line, mobile line and login.
 */
package app.telecom

import app.account.UpdatableData
import app.activation5.LineType
import brand.Brand
import app.config2.UiConstants
import java.util.Locale

/**
 * Property initializers run in declaration order, and filteredLines reads allLines, so allLines
 * must stay declared above it or it would still be null when filteredLines is built.
 */
open class User(
    val civilite: String,
    val nom: String,
    val prenom: String,
    val phoneFixe: String?,
    val phoneMobile: String?,
    val emailContactMobile: String?,
    val emailContactFixe: String?,
    val phoneMobSecours: String?,
    val emailSecours: String?,
    val isActive: Boolean,
    val idDesc: String?,
    val idAsc: String?,
    val lineState: LigneSource?,
    val fixeLines: List<Line>,
    val mobileLines: List<Line>,
    val connectedLines: List<Line>,
    val commandeLines: List<Line>,
    val logins: List<String>,
    val commandes: List<Any>,
    val isFixeEnabled: Boolean,
    val isMobileEnabled: Boolean,
    val isConnectedEnabled: Boolean,
    val isCommandeEnabled: Boolean,
    val isLoginsEnabled: Boolean,
    val isCommandesEnabled: Boolean,
    val dateEmailSecours: String?,
    val datePhoneMobSecours: String?,
    val isEmailSecoursVerified: Boolean,
    val isPhoneMobSecoursVerified: Boolean,
    val isEmailSecoursRequired: Boolean,
    val isPhoneMobSecoursRequired: Boolean,
) : UpdatableData() {

    // Mobile lines first, then fixe lines, each sorted by number
    val allLines: List<Line> =
        mobileLines.sortedWith { a, b -> compareValues(a.number, b.number) } +
            fixeLines.sortedWith { a, b -> compareValues(a.number, b.number) }

    /**
     * Filtering keeps the mobile-then-fixe order of allLines and only drops lines whose
     * isUsableWithoutTerminated is false.
     */
    val filteredLines: List<Line> = allLines.filter { it.isUsableWithoutTerminated }

    /**
     * False both when lineState is null and when its source is null.
     */
    val hasLineState: Boolean = lineState?.source != null

    /**
     * Takes the first match in commandeLines order and gives null when no line has that type, and
     * the same holds for the mobile lookup below.
     */
    val firstFixedLineCommande: Line? = commandeLines.firstOrNull { it.lineType is LineType.FixedLine }

    val firstMobileLineCommande: Line? = commandeLines.firstOrNull { it.lineType is LineType.MobileLine }

    private val firstLogin: String? = logins.firstOrNull()

    // Initials are only computed for these brands
    val initials: String = when (UiConstants.colorScheme) {
        Brand.SFR_MON_COMPTE, Brand.RED_ET_MOI -> {
            // The emptiness checks keep the [0] indexing in range. For example, prenom "jean" and
            // nom "dupont" give "JD", uppercased with the default locale.
            if (prenom.isNotEmpty() && nom.isNotEmpty()) {
                "${prenom[0]}${nom[0]}".uppercase(Locale.getDefault())
            } else {
                ""
            }
        }

        else -> ""
    }

    /**
     * commandes show only as a count, while lines and logins are written one per line through
     * their own string forms.
     */
    override fun toString(): String {
        return StringBuilder()
            .apply {
                append(
                    "User{civilite=$civilite, nom=$nom, prenom=$prenom, phoneFixe=$phoneFixe, phoneMob=$phoneMobile, phoneMobSecours=$phoneMobSecours, datePhoneMobSecours=$datePhoneMobSecours, emailContactMobile =$emailContactMobile, emailContactFixe =$emailContactFixe, emailSecours=$emailSecours, dateEmailSecours=$dateEmailSecours, idAsc=$idAsc, listCommandes.size=${commandes.size}, listFixeLines.size=${fixeLines.size}, listMobileLines.size=${mobileLines.size}, listLogins.size=${logins.size}}"
                )
                // Each section header appears only for a non-empty list, so an empty list shows
                // only as its size in the first line.
                if (fixeLines.isNotEmpty()) {
                    append("\nListFixeLines ==>")
                    for (line in fixeLines) {
                        append("\n-- $line")
                    }
                }
                if (mobileLines.isNotEmpty()) {
                    append("\nListMobileLines ==>")
                    for (line in mobileLines) {
                        append("\n-- $line")
                    }
                }
                if (logins.isNotEmpty()) {
                    append("\nListLogins ==>")
                    for (login in logins) {
                        append("\n-- $login")
                    }
                }
            }
            .toString()
    }
}
