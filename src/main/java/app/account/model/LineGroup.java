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
    @Expose
    @SerializedName("lignesEnGestion")
    private List<? extends AccountData> managedLines;
    @Expose
    @SerializedName("lignesTiers")
    private List<? extends AccountData> thirdPartyLines;

    public final UserCogere toLineSummary() {
        User accountModel = toAccountModel(false, false);
        String id = accountModel.getId();
        String login = accountModel.getLogin();
        String lastName = accountModel.getLastName();
        String firstName = accountModel.getFirstName();
        String email = accountModel.getEmail();
        String civility = accountModel.getCivility();
        String birthDate = accountModel.getBirthDate();
        String phoneNumber = accountModel.getPhoneNumber();
        String customerType = accountModel.getCustomerType();
        boolean professional = accountModel.isProfessional();
        String offerCode = accountModel.getOfferCode();
        String idAsc = accountModel.getIdAsc();
        LigneSource ligneSource = accountModel.getLigneSource();
        List mobileLines = accountModel.getMobileLines();
        List fixedLines = accountModel.getFixedLines();
        List boxLines = accountModel.getBoxLines();
        List otherLines = accountModel.getOtherLines();
        List suspendedLines = accountModel.getSuspendedLines();
        List orders = accountModel.getOrders();
        boolean mainHolder = accountModel.isMainHolder();
        boolean multiLine = accountModel.isMultiLine();
        boolean eligible = accountModel.isEligible();
        boolean blocked = accountModel.isBlocked();
        boolean manager = accountModel.isManager();
        boolean manager2 = accountModel.isManager();
        boolean thirdParty = accountModel.isThirdParty();
        boolean cogere = accountModel.isCogere();
        boolean newCustomer = accountModel.isNewCustomer();
        boolean prepaid = accountModel.isPrepaid();
        List<? extends AccountData> list = this.managedLines;
        List managedModels;
        if (list != null) {
            managedModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (AccountData accountData : list) {
                managedModels.add(accountData.toAccountModel(true, false));
            }
        } else {
            managedModels = CollectionsKt.emptyList();
        }
        List<? extends AccountData> list2 = this.thirdPartyLines;
        List thirdPartyModels;
        if (list2 != null) {
            thirdPartyModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list2, 10));
            for (AccountData accountData : list2) {
                thirdPartyModels.add(accountData.toAccountModel(false, true));
            }
        } else {
            thirdPartyModels = CollectionsKt.emptyList();
        }
        String segment = accountModel.getSegment();
        String brand = accountModel.getBrand();
        return new UserCogere(id, login, lastName, firstName, email, civility, birthDate, phoneNumber, customerType, professional, offerCode, idAsc, ligneSource, mobileLines, fixedLines, boxLines, otherLines, suspendedLines, orders, mainHolder, multiLine, eligible, blocked, manager, manager2, thirdParty, cogere, newCustomer, prepaid, segment, brand, managedModels, thirdPartyModels);
    }
}
