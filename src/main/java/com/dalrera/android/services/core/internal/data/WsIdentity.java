/*
 * The wire form of a user identity: a type string, a value, a network-authenticated flag and a
 * nested profile, each with its JSON name set by @SerializedName. getIdentityType and the Identity
 * constructor translate between these type strings and the integer codes 0 to 7 used by
 * Identity.type; each code maps to one string and back. The profile converts through WsUserProfile
 * in both directions.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;

import com.dalrera.android.services.common.api.data.Identity;
import com.dalrera.android.services.common.api.data.UserProfile;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** @hide */
public class WsIdentity {

    private static final Logger LOGGER = LoggerFactory.getLogger(WsIdentity.class);

    public final static String TYPE_NETWORK_MSISDN_VALUE = "MSISDN";

    public final static String TYPE_NETWORK_NDI_VALUE = "NDI";

    public final static String TYPE_APP_LOGIN_VALUE = "LOGIN";

    public final static String TYPE_APP_SFR_VALUE = "LOGIN_SFR";

    public final static String TYPE_APP_NC_VALUE = "LOGIN_NC";

    public final static String TYPE_APP_OMT_VALUE = "LOGIN_OMT";

    public final static String TYPE_APP_PT_VALUE = "LOGIN_PT";

    public final static String TYPE_APP_MAILBOX_SFR_VALUE = "MAILBOX_SFR";

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("isNetworkAuthenticated")
    private Boolean isNetworkAuthenticated;

    @Expose
    @SerializedName("userProfile")
    private WsUserProfile userProfile;

    public WsIdentity() {
    }

    /**
     * The string switch is case-sensitive. A null type, an unknown string, or a different case
     * such as "login" all fall back to 6, the same code as "LOGIN".
     */
    public int getIdentityType() {

        if (type != null) {

            switch (type) {
                case TYPE_APP_LOGIN_VALUE:
                    return 6;
                case TYPE_APP_SFR_VALUE:
                    return 2;
                case TYPE_APP_NC_VALUE:
                    return 3;
                case TYPE_APP_OMT_VALUE:
                    return 4;
                case TYPE_APP_PT_VALUE:
                    return 5;
                case TYPE_APP_MAILBOX_SFR_VALUE:
                    return 7;
                case TYPE_NETWORK_MSISDN_VALUE:
                    return 0;
                case TYPE_NETWORK_NDI_VALUE:
                    return 1;
            }
        }

        return 6;
    }

    public Boolean getIsNetworkAuthenticated() {
        return isNetworkAuthenticated;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a new UserProfile on every call; returns null when no profile was set or parsed.
     */
    public UserProfile getUserProfile() {
        return userProfile != null ? userProfile.getUserProfile() : null;
    }

    public String getValue() {
        return value;
    }

    public void setIsNetworkAuthenticated(Boolean isNetworkAuthenticated) {
        this.isNetworkAuthenticated = isNetworkAuthenticated;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * identity must be non-null. A code outside 0 to 7 leaves type null, which getIdentityType
     * later reads as 6. The value comes from userId.
     */
    public WsIdentity(Identity identity) {

        switch (identity.type) {

            case 6: {
                this.type = TYPE_APP_LOGIN_VALUE;
            }
            break;

            case 2: {
                this.type = TYPE_APP_SFR_VALUE;
            }
            break;

            case 3: {
                this.type = TYPE_APP_NC_VALUE;
            }
            break;

            case 4: {
                this.type = TYPE_APP_OMT_VALUE;
            }
            break;

            case 5: {
                this.type = TYPE_APP_PT_VALUE;
            }
            break;

            case 7: {
                this.type = TYPE_APP_MAILBOX_SFR_VALUE;
            }
            break;

            case 0: {
                this.type = TYPE_NETWORK_MSISDN_VALUE;
            }
            break;

            case 1: {
                this.type = TYPE_NETWORK_NDI_VALUE;
            }
            break;
        }

        this.value = identity.userId;
        this.isNetworkAuthenticated = identity.isNetworkAuthenticated;

        UserProfile userProfile = identity.userProfile;
        this.userProfile = userProfile != null ? new WsUserProfile(userProfile) : null;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns an empty string, so logging shows none of the identity's fields.
        return "";
    }
}
