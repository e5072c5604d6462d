/*
 * Gson model that wraps the email reset result under the JSON key ReponseGestionTokenCreerToken.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordEmailResponse {

    /**
     * The key must match the JSON exactly; when it is absent the field stays null.
     */
    @SerializedName("ReponseGestionTokenCreerToken")
    @Expose
    private ResetPasswordEmailContent resetPasswordContent;

    public ResetPasswordEmailContent getResetPasswordContent() {
        return resetPasswordContent;
    }

    public void setResetPasswordContent(ResetPasswordEmailContent resetPasswordContent) {
        this.resetPasswordContent = resetPasswordContent;
    }

    /**
     * Returns an empty string, so string conversion shows none of the fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
