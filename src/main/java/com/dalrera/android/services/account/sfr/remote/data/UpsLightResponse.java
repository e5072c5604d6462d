package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Top-level wrapper holding one UpsLightContent, which may be null.
 */
public class UpsLightResponse {

    @a_2
    @c_2("ficheAccountManagerAndroid")
    private UpsLightContent ficheAccountManagerAndroid;

    public UpsLightContent getFicheAccountManagerAndroid() {
        return ficheAccountManagerAndroid;
    }

    public void setFicheAccountManagerAndroid(UpsLightContent ficheAccountManagerAndroid) {
        this.ficheAccountManagerAndroid = ficheAccountManagerAndroid;
    }
}
