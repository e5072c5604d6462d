/*
 * Top-level Gson model whose single ficheAccountManagerAndroid key holds the UpsLightContent
 * account record; the field is null when the key is absent.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpsLightResponse {

    @Expose
    @SerializedName("ficheAccountManagerAndroid")
    private UpsLightContent ficheAccountManagerAndroid;

    public UpsLightContent getFicheAccountManagerAndroid() {
        return ficheAccountManagerAndroid;
    }

    public void setFicheAccountManagerAndroid(UpsLightContent ficheAccountManagerAndroid) {
        this.ficheAccountManagerAndroid = ficheAccountManagerAndroid;
    }
}
