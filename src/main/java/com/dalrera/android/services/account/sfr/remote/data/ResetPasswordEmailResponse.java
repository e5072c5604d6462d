package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Wraps a single ResetPasswordEmailContent. Both getter and setter may see null.
 */
public class ResetPasswordEmailResponse {

    @c_2("ReponseGestionTokenCreerToken")
    @a_2
    private ResetPasswordEmailContent resetPasswordContent;

    public ResetPasswordEmailContent getResetPasswordContent() {
        return resetPasswordContent;
    }

    public void setResetPasswordContent(ResetPasswordEmailContent resetPasswordContent) {
        this.resetPasswordContent = resetPasswordContent;
    }

    @Override
    public String toString() {
        // Always empty, so logging this object shows none of its contents.
        return "";
    }
}
