package app.telecom

import accounts.ProductTypes
import app.activation5.ActivationStatus
import app.activation5.LineType

/**
 * Utilisateur avec ses lignes en gestion et ses lignes tiers.
 */
class UserCogere(
        civilite: String,
        nom: String,
        prenom: String,
        identifiantInterne: String?,
        phoneMobile: String?,
        emailContactMobile: String?,
        emailContactFix: String?,
        mobileContactPhone: String?,
        contactMail: String?,
        isFixeEnabled: Boolean,
        contactBy: String?,
        contactPhone: String?,
        contactType: LigneSource?,
        listFixeLines: List<Line>,
        listMobileLines: List<Line>,
        listConnectedLines: List<Line>,
        listCommandeLines: List<Line>,
        listLogins: List<String>,
        listCommandes: List<Command>,
        contactNDC: Boolean,
        isOptin: Boolean,
        isOptout: Boolean,
        isBreveteSurMesure: Boolean,
        isNonAutorisedCall: Boolean,
        isNonAutorisedSMS: Boolean,
        hasDevice: Boolean,
        isRaeEnabled: Boolean,
        isFixeGroupBox: Boolean,
        isGroupBox: Boolean,
        callBtoC: String?,
        smsBtoC: String?,
        listLignesEnGestion: List<User>,
        listLignesTiers: List<User>) : User(civilite, nom, prenom, identifiantInterne, phoneMobile, emailContactMobile, emailContactFix, mobileContactPhone, contactMail, isFixeEnabled, contactBy, contactPhone, contactType, listFixeLines, listMobileLines,
        listConnectedLines, listCommandeLines, listLogins, listCommandes, contactNDC, isOptin, isOptout, isBreveteSurMesure, isNonAutorisedCall, isNonAutorisedSMS, callBtoC, smsBtoC, hasDevice, isRaeEnabled, isFixeGroupBox, isGroupBox) {

    // The property initializers below read this list during construction, so it must stay declared
    // before them.
    val lignesEnGestion: List<User> = listLignesEnGestion

    val lignesTiers: List<User> = listLignesTiers

    /**
     * The total mobile of lines of the lignesEnGestion
     */
    val totalHEnGestion = lignesEnGestion.sumOf { it.mobileLines.size }

    /**
     * The total mobile lines of the lignesTiers
     */
    val totalHTiers = lignesTiers.sumOf { it.mobileLines.size }
    /**
     * The total fixed lines of the lignesEnGestion
     */
    val totalFEnGestion = lignesEnGestion.sumOf { it.fixeLines.size }
    /**
     * The total fixed lines of the lignesTiers
     */
    val totalFTiers = lignesTiers.sumOf { it.fixeLines.size }

    // false sorts before true, so a WRONG_APP line (status != WRONG_APP is false) comes before any
    // other. For example, WRONG_APP against TERMINATED gives -1.
    class WrongAppFirstComparator : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            // Les WRONG_APP passent en premier
            return (o1.lineStatus != ActivationStatus.WRONG_APP).compareTo(
                o2.lineStatus !=
                        ActivationStatus.WRONG_APP
            )
        }
    }

    // Order matters: ligneDefaut and findLigneByNumero take the first match, so the user's own
    // lines win over lignes en gestion, then tiers, then commandes and connected lines, and
    // TERMINATED or WRONG_APP lines come last.
    val lignes: List<Line> = buildList {
        // il doit y avoir toutes , y compris terminated et wrongApp car la recherche de la ligne par défaut est faire par filtre plus fin
        addAll(allLines.filter { it.lineStatus != ActivationStatus.TERMINATED && it.lineStatus != ActivationStatus.WRONG_APP })
        // les lignes En gestion, triées par numéro
        addAll(lignesEnGestion.flatMap { it.allLines.filter { it.lineStatus != ActivationStatus.TERMINATED && it.lineStatus != ActivationStatus.WRONG_APP } }.sortedWith(
            NumeroComparatorOne()
        ))
        // Les lignes Tiers, triées par numéro
        addAll(lignesTiers.flatMap { it.allLines.filter { it.lineStatus != ActivationStatus.TERMINATED && it.lineStatus != ActivationStatus.WRONG_APP } }
            .sortedWith(NumeroComparatorTwo()))
        // Commande and connected lines get no status filter here, so a TERMINATED one stays in
        // this group instead of moving to the end.
        addAll(listCommandeLines)
        // les lignes commandes En gestion
        addAll(lignesEnGestion.flatMap(User::commandeLines))
        // les lignes commandes Tiers
        addAll(lignesTiers.flatMap(User::commandeLines))
        addAll(listConnectedLines)
        // puis les lignes terminated et wrongApp de tous, les WRONG_APP en premier puis par numéro
        addAll((allLines.filter { it.lineStatus == ActivationStatus.TERMINATED || it.lineStatus == ActivationStatus.WRONG_APP }
                + lignesEnGestion.flatMap { it.allLines.filter { it.lineStatus == ActivationStatus.TERMINATED || it.lineStatus == ActivationStatus.WRONG_APP } }
                + lignesTiers.flatMap { it.allLines.filter { it.lineStatus == ActivationStatus.TERMINATED || it.lineStatus == ActivationStatus.WRONG_APP } })
            .sortedWith(ChainedComparator(WrongAppFirstComparator())))
    } // fin de lignes


    /**
     * L'utilisateur suivi de ses lignes en gestion et de ses lignes tiers.
     */
    private val allUsers: List<User> = listOf(this, *(lignesEnGestion.toTypedArray() + lignesTiers.toTypedArray()))

    /**
     * La liste des lignes non commandees Toutes categories confondues.
     */
    val lignesNonCommandees: List<Line> = buildList {
        // Removal uses equality, so every line equal to a commande line is dropped, wherever it
        // sits in lignes. The commande lists are rebuilt for each line tested.
        addAll(lignes.filter { it !in listCommandeLines }
            .filter { it !in lignesEnGestion.flatMap(User::commandeLines) }
            .filter { it !in lignesTiers.flatMap(User::commandeLines) })
    }

    /**
     * Liste les lignes actives d'une UEB (dans les listes compose des lignes totales, des lignes des enGestion ou des userTiers associes. En respectant cet ordre !
     */
    val lignesActives: List<Line> = buildList {
        // The user's own active lines keep the order of allLines. Only the en gestion and tiers
        // groups are sorted by number.
        addAll(allLines.filter { it.lineStatus === ActivationStatus.ACTIVE })
        addAll(lignesEnGestion.flatMap {
            it.allLines.filter { it.lineStatus === ActivationStatus.ACTIVE }
        }.sortedWith(
            NumeroComparatorThree()
        ))
        addAll(lignesTiers.flatMap {
            it.allLines.filter { it.lineStatus === ActivationStatus.ACTIVE }
        }.sortedWith(
            NumeroComparatorFour()
        ))
    }


    // compareValues ranks a null number before any non-null one.
    class NumeroComparatorOne : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            return compareValues(o1.number, o2.number)
        }
    }


    class NumeroComparatorTwo : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            return compareValues(o1.number, o2.number)
        }
    }

    // Ties on the primary comparator are broken by number, so TERMINATED and WRONG_APP lines each
    // stay grouped and sorted by number.
    class ChainedComparator(private val primary: Comparator<Line>) : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            val compare = primary.compare(o1, o2)
            if (compare != 0) {
                return compare
            }
            return compareValues(o1.number, o2.number)
        }
    }

    class NumeroComparatorThree : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            return compareValues(o1.number, o2.number)
        }
    }

    class NumeroComparatorFour : Comparator<Line> {
        override fun compare(o1: Line, o2: Line): Int {
            return compareValues(o1.number, o2.number)
        }
    }

    // Commandes whose type is none of these four are not counted anywhere.
    val countMobile: Int = listCommandes.count { it.type === CommandType.MOBILE }
    val countFixe: Int = listCommandes.count { it.type === CommandType.FIXE }
    val countDevice: Int = listCommandes.count { it.type === CommandType.DEVICE }
    val countDefault: Int = listCommandes.count { it.type === CommandType.DEFAULT }

    fun countJarvis(): Int = lignes.count { it.lineStatus === ActivationStatus.JARVIS }

    // These counts run over lignes, so lines of en gestion and tiers users, commande lines and
    // connected lines are all included.
    fun countActiveWithCommandeA(): Int = lignes.count { it.isRed && it.isUsable && it.lineType is LineType.FixedLine }

    fun countActiveWithCommandeB(): Int = lignes.count { it.isRed && it.isUsable && it.lineType is LineType.MobileLine }

    fun countTerminatedWithCodeA(): Int =
        lignes.count { ln -> ln.lineStatus === ActivationStatus.TERMINATED && ProductTypes.isRedResiliated(ln.extraLabel) }

    fun countPendingWithCommandeA(): Int =
        lignes.count { ln -> ln.isSfr && ln.isUsable && ln.lineType is LineType.FixedLine }

    fun countPendingWithCommandeB(): Int =
        lignes.count { ln -> ln.isSfr && ln.isUsable && ln.lineType is LineType.MobileLine }

    fun countTerminatedWithCodeB(): Int =
        lignes.count { ln -> ln.lineStatus === ActivationStatus.TERMINATED && ProductTypes.isNonRedResiliated(ln.extraLabel) }

    fun countTerminated(): Int = lignes.count { it.lineStatus === ActivationStatus.TERMINATED }

    // A null account gives null. An account without a line number (validToken) falls back to
    // ligneDefaut. Otherwise the search uses that line number.
    fun findLigneForLine(account: app.account.Line?): Line? {
        if (account == null) return null
        return if (account.validToken.isEmpty()) {
            ligneDefaut
        } else findLigneByNumero(account.validToken)
    }

    // A number with no usable match still yields the first usable line of any number. The result
    // is null only when no line is usable.
    private fun findLigneByNumero(numero: String): Line? {
        // Recherche exacte (dans l'ordre des lignes) en privilégiant une ligne utilisable avec un status différent de TERMINATED,
        // puis parmi les lignes utilisables
        val lineMatched = lignes.firstOrNull { x: Line -> x.isUsableWithoutTerminated && x.number == numero }
            ?: lignes.firstOrNull { x: Line -> x.isUsable && x.number == numero }
        if (lineMatched != null) {
            return lineMatched
        }
        // Sinon la première ligne utilisable, quel que soit son numéro
        return lignes.firstOrNull { it.isUsable }
    }

    /*
    Recherche exacte (dans l'ordre des lignes) par numéro
     */
    fun findLigneParNumero(numero: String): Line? {
        // Unlike findLigneByNumero, this ignores usability and status, so it may return a
        // TERMINATED or WRONG_APP line.
        return lignes.firstOrNull { ligne: Line -> numero == ligne.number }
    }

    /**
     * Donne la ligne par défaut d'une UEB : la première ligne utilisable avec un status différent de TERMINATED,
     * sinon la première ligne utilisable.
     */
    val ligneDefaut: Line? = lignes.firstOrNull { it.isUsableWithoutTerminated } ?: lignes.firstOrNull(Line::isUsable)

    /** The user's own usable lines (primary), then those of the users it manages or follows (secondary). */
    fun hasPrimaryLines(): Boolean = filteredLines.isNotEmpty()

    fun getFirstPrimaryLine(): Line? = filteredLines.firstOrNull()

    fun hasSecondaryLines(): Boolean = (lignesEnGestion + lignesTiers).any { it.filteredLines.isNotEmpty() }

    fun getFirstSecondaryLine(): Line? = (lignesEnGestion + lignesTiers).firstNotNullOfOrNull { it.filteredLines.firstOrNull() }

    /** The account holds a mobile line in its own name (not a third party's). */
    fun isMobileAdmin(): Boolean = mobileLines.any { !it.isThirdParty }

    /** The web account administers a fixed contract (compteWebFixeAdmin) or a mobile line. */
    fun isAdmin(): Boolean = isActive || isMobileAdmin()

    /** No line at all, in any group. */
    fun isLineless(): Boolean = lignes.isEmpty()

    /** A fixed or mobile order is still initiated, so its line may not exist yet. */
    fun isLineOptional(): Boolean = isLoginsEnabled || isCommandesEnabled

    // The parent's description follows the two list sizes.
    override fun toString(): String {
        return "UserCogere : " +
                "lignes en gestion.size=" + lignesEnGestion.size + ", " +
                "lignes tiers.size=" + lignesTiers.size + ", " +
                super.toString()
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(UserCogere::class.java)
    }

}
