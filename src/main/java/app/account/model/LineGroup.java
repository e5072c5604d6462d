/*
 * Turns a Gson-mapped account record into a UserCogere. The record's own fields become a base User
 * through toAccountModel(false, false), and that User's getter values are copied into the
 * UserCogere constructor. Each entry of the two nested line lists is converted with toAccountModel
 * and passed as the last two arguments. A list missing from the JSON becomes an empty list, not
 * null.
 */
package app.account.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.telecom.LigneSource;
import app.telecom.User;
import app.telecom.UserCogere;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@StabilityInferred(parameters = 0)
public final class LineGroup extends AccountData implements Serializable {
    /**
     * Read from the JSON key lignesEnGestion; it is null when the key is absent, and toLineSummary
     * treats that as an empty list.
     */
    @Expose
    @SerializedName("lignesEnGestion")
    private List<? extends AccountData> managedLines;
    /**
     * Read from the JSON key lignesTiers, with the same null handling as the managed list.
     */
    @Expose
    @SerializedName("lignesTiers")
    private List<? extends AccountData> thirdPartyLines;

    public final UserCogere toLineSummary() {
        User accountModel = toAccountModel(false, false);
        // Each local takes one getter of the base model and is passed, in this same order, to the
        // UserCogere constructor. Follow a value by its getter, because the local names do not
        // follow the getters.
        String id = accountModel.getCivilite();
        String login = accountModel.getNom();
        String lastName = accountModel.getPrenom();
        String firstName = accountModel.getPhoneFixe();
        String email = accountModel.getPhoneMobile();
        String civility = accountModel.getEmailContactMobile();
        String birthDate = accountModel.getEmailContactFixe();
        String phoneNumber = accountModel.getPhoneMobSecours();
        String customerType = accountModel.getEmailSecours();
        boolean professional = accountModel.isActive();
        String offerCode = accountModel.getIdDesc();
        String idAsc = accountModel.getIdAsc();
        LigneSource ligneSource = accountModel.getLineState();
        List mobileLines = accountModel.getFixeLines();
        List fixedLines = accountModel.getMobileLines();
        List boxLines = accountModel.getConnectedLines();
        List otherLines = accountModel.getCommandeLines();
        List suspendedLines = accountModel.getLogins();
        List orders = accountModel.getCommandes();
        boolean mainHolder = accountModel.isFixeEnabled();
        boolean multiLine = accountModel.isMobileEnabled();
        boolean eligible = accountModel.isConnectedEnabled();
        boolean blocked = accountModel.isCommandeEnabled();
        boolean manager = accountModel.isLoginsEnabled();
        boolean manager2 = accountModel.isCommandesEnabled();
        boolean thirdParty = accountModel.isEmailSecoursVerified();
        boolean cogere = accountModel.isPhoneMobSecoursVerified();
        boolean newCustomer = accountModel.isEmailSecoursRequired();
        boolean prepaid = accountModel.isPhoneMobSecoursRequired();
        List<? extends AccountData> managedLines = this.managedLines;
        List managedModels;
        if (managedLines != null) {
            // collectionSizeOrDefault returns the list's own size here because a List is a
            // Collection, so the array gets exactly that capacity; the default of 10 applies only
            // to other iterables.
            managedModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(managedLines, 10));
            for (AccountData accountData : managedLines) {
                // Managed lines are converted with the first flag set and third-party lines with
                // the second; the group itself uses neither.
                managedModels.add(accountData.toAccountModel(true, false));
            }
        } else {
            // Empty rather than null, so UserCogere receives a list for both line groups in every
            // case.
            managedModels = CollectionsKt.emptyList();
        }
        List<? extends AccountData> thirdPartyLines = this.thirdPartyLines;
        List thirdPartyModels;
        if (thirdPartyLines != null) {
            thirdPartyModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(thirdPartyLines, 10));
            for (AccountData accountData : thirdPartyLines) {
                thirdPartyModels.add(accountData.toAccountModel(false, true));
            }
        } else {
            thirdPartyModels = CollectionsKt.emptyList();
        }
        String segment = accountModel.getDateEmailSecours();
        String brand = accountModel.getDatePhoneMobSecours();
        // Arguments are positional and must match the UserCogere constructor; the two converted
        // lists come last, managed before third-party.
        return new UserCogere(id, login, lastName, firstName, email, civility, birthDate, phoneNumber, customerType, professional, offerCode, idAsc, ligneSource, mobileLines, fixedLines, boxLines, otherLines, suspendedLines, orders, mainHolder, multiLine, eligible, blocked, manager, manager2, thirdParty, cogere, newCustomer, prepaid, segment, brand, managedModels, thirdPartyModels);
    }
}
