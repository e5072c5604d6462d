/*
 * Holds the account payload that Gson fills from JSON keys such as "commandes" or "lignesFixes",
 * and turns it into a User through toAccountModel. The conversion passes most strings through
 * cleanupApiString, so a literal "null" becomes a real null, maps orders and line lists to domain
 * objects, and adds placeholder lines for orders that are still in progress. It also derives flags
 * from the order list and from the creation and backup-confirmation dates. Once the User exists,
 * every line collects its options from it, and connected lines in JARVIS status are numbered when
 * there are several. The private helpers keep no state of their own, though buildLines writes into
 * the fixed lines it is given.
 */
package app.account.model

import accounts.DateFormats

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import app.activation5.ActivationStatus
import app.activation5.LineType
import app.telecom.CommandStatus
import app.telecom.CommandType
import app.telecom.Command
import app.telecom.Line
import app.telecom.LigneSource
import app.telecom.User

/**
 * Modèle de données de session utilisateur
 */
open class AccountData : Serializable {

    @Expose
    @SerializedName("srr")
    private var strongAuthRequired = false

    @Expose
    @SerializedName("may")
    private var mayAuthenticate = false

    /**
     * Passed to User as is; unlike most string fields it gets no cleanup.
     */
    @Expose
    @SerializedName("empreinte")
    private var fingerprint: LigneSource? = null

    @Expose
    @SerializedName("datePremiereAuthentification")
    private var firstAuthenticationDate: String? = null

    @Expose
    @SerializedName("dateCreationCompte")
    private var accountCreationDate: String? = null

    /**
     * Mapped to Command objects in toAccountModel; those commands drive buildLines and both
     * "initiated line" flags.
     */
    @Expose
    @SerializedName("commandes")
    private var orders: List<SubscriptionItem>? = null

    @Expose
    @SerializedName("logins")
    private var logins: List<String>? = null

    @Expose
    @SerializedName("emailPrimaire")
    private var primaryEmail: String? = null

    @Expose
    @SerializedName("lignesFixes")
    private var fixedLines: List<SubscriptionDetails>? = null

    @Expose
    @SerializedName("lignesMobiles")
    private var mobileLines: List<SubscriptionDetails>? = null

    @Expose
    @SerializedName("lignesConnectees")
    private var connectedLines: List<SubscriptionDetails>? = null

    @Expose
    @SerializedName("compteTiers")
    private var thirdPartyAccount = false

    @Expose
    @SerializedName("loginPersonnalise")
    private var customLogin: String? = null

    /**
     * Read twice: cleaned and passed to User as text, and parsed as an RFC date with time zone by
     * isBackupEmailConfirmationOld.
     */
    @Expose
    @SerializedName("dateConfirmationEmailDeSecours")
    private var backupEmailConfirmationDate: String? = null

    @Expose
    @SerializedName("dateConfirmationMobileDeSecours")
    private var backupMobileConfirmationDate: String? = null

    @Expose
    @SerializedName("civilite")
    private var civility: String? = null

    @Expose
    @SerializedName("nom")
    private var lastName: String? = null

    @Expose
    @SerializedName("prenom")
    private var firstName: String? = null

    @Expose
    @SerializedName("emailDeContactFixe")
    private var fixedContactEmail: String? = null

    @Expose
    @SerializedName("emailDeContactMobile")
    private var mobileContactEmail: String? = null

    @Expose
    @SerializedName("emailDeSecours")
    private var backupEmail: String? = null

    @Expose
    @SerializedName("telephoneFixeDeContact")
    private var fixedContactPhone: String? = null

    @Expose
    @SerializedName("telephoneMobileDeContact")
    private var mobileContactPhone: String? = null

    @Expose
    @SerializedName("telephoneMobileDeSecours")
    private var backupMobilePhone: String? = null

    @Expose
    @SerializedName("idAsc")
    private var idAsc: String? = null

    /**
     * The default of true stays only when the payload leaves this key out.
     */
    @Expose
    @SerializedName("compteWebFixeAdmin")
    private var webFixedAdminAccount = true

    /**
     * Builds a placeholder line for an order not yet fulfilled: status IN_ACTIVATION and range
     * INCONNU. Callers then copy in the order's reference and status.
     */
    private fun createInactivationLine(type: LineType): Line {
        return Line(
                lineType = type,
                lineStatus = ActivationStatus.IN_ACTIVATION,
                gammeLigne = Line.LineRange.INCONNU
        )
    }

    /**
     * Returns only the new placeholder lines: one per MOBILE or FIXE order in initiee status. A
     * FIXE order in finie status adds nothing, but stamps its id and status onto the matching
     * existing fixed lines. Example: orders [MOBILE initiee id A, FIXE finie id B, lineNumber 123]
     * with a fixed line whose contract is 123 give a one-item list (the mobile placeholder
     * numbered A), and the 123 line gets refCommand B. Any other type or status is ignored.
     */
    private fun buildLines(orders: List<Command>, lines: List<Line>): List<Line> {
        return mutableListOf<Line>().apply {
            orders.forEach { command ->
                val line: Line?
                when (command.type) {
                    CommandType.MOBILE -> {
                        line = if (command.status == CommandStatus.initiee) {
                            createInactivationLine(LineType.MobileLine.MobileStandard).apply {
                                refCommand = command.id
                                commandStatus = command.status
                                // With no line behind the order yet, the placeholder's number
                                // takes the order id.
                                number = command.id
                            }
                        } else {
                            null
                        }
                    }
                    CommandType.FIXE -> {
                        when (command.status) {
                            CommandStatus.initiee -> {
                                line = createInactivationLine(LineType.FixedLine.FixedLineStandard).apply {
                                    refCommand = command.id
                                    commandStatus = command.status
                                    number = command.id
                                }
                            }
                            CommandStatus.finie -> {
                                line = null
                                // Every fixed line whose contract number matches is updated, not
                                // just the first. These are the same objects later handed to User,
                                // so the change shows in the account.
                                lines.forEach {
                                    if (it.contractNumber == command.lineNumber) {
                                        it.refCommand = command.id
                                        it.commandStatus = command.status
                                        //Pas de ligne dédiée : mise à jour des lignes existantes
                                    }
                                }
                            }
                            else -> {
                                line = null
                            }
                        }
                    }
                    else -> {
                        line = null
                    }
                }
                if (line != null) {
                    add(line)
                }
            }
        }
    }

    /**
     * True as soon as one FIXE order is in initiee status; any number of other orders does not
     * matter.
     */
    private fun hasFixedInitiatedLine(orders: List<Command>): Boolean {
        if (orders.isEmpty()) {
            return false
        }
        orders.forEach { command ->
            if (command.type == CommandType.FIXE && command.status == CommandStatus.initiee) {
                return true
            }
        }
        return false
    }

    /**
     * Same test as hasFixedInitiatedLine, for MOBILE orders.
     */
    private fun hasMobileInitiatedLine(orders: List<Command>): Boolean {
        if (orders.isEmpty()) {
            return false
        }
        orders.forEach { command ->
            if (command.type == CommandType.MOBILE && command.status == CommandStatus.initiee) {
                return true
            }
        }
        return false
    }

    /**
     * True when now is later than the confirmation date plus one calendar month. A confirmation
     * one month and one day old counts as old; one three weeks old does not. A null field, a
     * literal "null" (turned into null, so the !! throws) or an unparsable date all land in the
     * catch and count as old.
     */
    private val isBackupEmailConfirmationOld: Boolean
        get() {
            return try {
                val cleanupDate = cleanupApiString(backupEmailConfirmationDate)
                val date = DateFormats.rfcDateTimeZoneFormat.parse(cleanupDate!!)
                val cal = GregorianCalendar()
                cal.time = date
                cal.add(Calendar.MONTH, 1)
                Date().after(cal.time)
            } catch (e: Exception) {
                //Date nulle ou format date errronné => Ancien
                true
            }
        }

    private val isBackupMobileConfirmationOld: Boolean
        get() {
            return try {
                val cleanupDate = cleanupApiString(backupMobileConfirmationDate)
                val date = DateFormats.rfcDateTimeZoneFormat.parse(cleanupDate!!)
                val cal = GregorianCalendar()
                cal.time = date
                cal.add(Calendar.MONTH, 1)
                Date().after(cal.time)
            } catch (e: Exception) {
                //Date nulle ou format date errronné => Ancien
                true
            }
        }

    /**
     * Vérifier si le compte existe depuis plus d'un mois
     *
     * @return true s'il existe depuis plus d'un mois, false si non puisqu'il est nouveau
     */
    private val isAccountCreatedOverMonthAgo: Boolean
        get() {
            // Uses the same one-month arithmetic as the backup checks, but any failure yields
            // false, the opposite default.
            return try {
                val cleanupDate = cleanupApiString(accountCreationDate)
                val date = DateFormats.rfcDateTimeZoneFormat.parse(cleanupDate!!)
                val cal = GregorianCalendar()
                cal.time = date
                cal.add(Calendar.MONTH, 1)
                Date().after(cal.time)
            } catch (e: Exception) {
                //Date nulle ou format date errronné => Dans le doute on considère que compte nouveau
                false
            }
        }

    /**
     * Les API peuvent retourner littéralement "null" : cette valeur est convertie en null
     */
    private fun cleanupApiString(string: String?): String? {
        // The comparison ignores case, so "NULL" or "Null" also become null. A null input is
        // returned as null.
        return if (string.equals("null", true)) {
            null
        } else {
            string
        }
    }

    /**
     * Conversion vers le modèle interne
     *
     */
    fun toAccountModel(managedViaApp: Boolean, byPassAccount: Boolean): User {

        // Missing civility defaults to "M", and missing names to empty strings, so User always
        // receives non-null values for these three.
        val lCivility = cleanupApiString(civility) ?: "M"
        val lLastName = cleanupApiString(lastName) ?: ""
        val lFirstname = cleanupApiString(firstName) ?: ""

        val lFixedContactPhone = cleanupApiString(fixedContactPhone)
        val lMobileContactPhone = cleanupApiString(mobileContactPhone)
        val lMobileContactEmail = cleanupApiString(mobileContactEmail)
        val lFixedContactEmail = cleanupApiString(fixedContactEmail)

        val lBackupPhone = cleanupApiString(backupMobilePhone)
        val lBackupPhoneDate = cleanupApiString(backupMobileConfirmationDate)
        val lBackupEmail = cleanupApiString(backupEmail)
        val lBackupEmailDate = cleanupApiString(backupEmailConfirmationDate)

        val lWebFixedAdminAccount = webFixedAdminAccount
        // Primary email and idAsc skip cleanupApiString: a literal "null" would pass through
        // unchanged here.
        val lPrimaryEmailStr = primaryEmail
        val lIdAsc = idAsc ?: ""
        val lFingerprint = fingerprint

        val lThirdPartyAccount = thirdPartyAccount
        val lCustomLogin = cleanupApiString(customLogin)
        val lHasCustomLogin = lCustomLogin != null

        //Autres conversions

        val lCommands = orders?.map { it.toDomain() } ?: emptyList()
        // Only fixed lines are told whether a FIXE order is initiated; mobile and connected lines
        // are mapped without that argument.
        val lFixedLines = fixedLines?.map { it.toDomain(managedViaApp, byPassAccount, lIdAsc, hasFixedInitiatedLine(lCommands)) } ?: emptyList()
        val lMobileLines = mobileLines?.map { it.toDomain(managedViaApp, byPassAccount, lIdAsc) } ?: emptyList()
        val lConnectedLines = connectedLines?.map { it.toDomain(managedViaApp, byPassAccount, lIdAsc) } ?: emptyList()

        val lLogins = logins ?: emptyList()
        val lStrongAuthRequired = strongAuthRequired
        val lMayAuthenticate = mayAuthenticate
        // This checks only whether the cleaned-up first-authentication date is absent.
        val lNeverAuthenticated = cleanupApiString(firstAuthenticationDate) == null

        // Must run after lFixedLines is built, because finished FIXE orders write their reference
        // into those same line objects.
        val lLines = buildLines(lCommands, lFixedLines)

        val lIsOverOneMonth = isAccountCreatedOverMonthAgo
        val lHasFixedInitiatedLineInOrder = hasFixedInitiatedLine(lCommands)
        val lHasOrderedNewMobileLine = hasMobileInitiatedLine(lCommands)

        val lIsBackupEmailConfirmationOld = isBackupEmailConfirmationOld
        val lIsBackupMobileConfirmationOld = isBackupMobileConfirmationOld

        // Arguments are positional, so their order must match the User constructor's parameter
        // order exactly.
        val lAccount = User(lCivility, lLastName, lFirstname, lFixedContactPhone, lMobileContactPhone, lMobileContactEmail, lFixedContactEmail,
                lBackupPhone, lBackupEmail, lWebFixedAdminAccount, lPrimaryEmailStr, lIdAsc, lFingerprint, lFixedLines, lMobileLines
                , lConnectedLines, lLines, lLogins, lCommands, lStrongAuthRequired, lMayAuthenticate, lNeverAuthenticated
                , lIsOverOneMonth, lHasFixedInitiatedLineInOrder, lHasOrderedNewMobileLine, lBackupEmailDate, lBackupPhoneDate, lThirdPartyAccount
                , lHasCustomLogin, lIsBackupEmailConfirmationOld, lIsBackupMobileConfirmationOld)

        //On charge les options de chaque ligne
        for (line in lAccount.allLines) {
            // Done only after User exists, because each line collects its options from the
            // complete account passed in.
            line.collectOptions(lAccount)
        }

        /*
        Si plusieurs lignes connectées ont été activées par Jarvis, on les numérote à partir de 1
         */
        var countedIndex = 0
        val connectedEligibleLines = lAccount.connectedLines.filter { line: Line -> line.lineStatus === ActivationStatus.JARVIS }
        // Numbering starts at 1 and is applied only when two or more connected lines are in JARVIS
        // status. A single such line keeps whatever index it already had.
        if (connectedEligibleLines.size > 1) {
            connectedEligibleLines.forEach { line: Line -> line.index = ++countedIndex }
        }

        return lAccount
    }
}
