/*
 * Gson model whose single createToken field holds the parsed token object, or null when that key
 * is absent.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateTokenResponse {

    @Expose
    @SerializedName("createToken")
    private CreateToken createToken;

    public CreateToken getCreateToken() {
        return createToken;
    }
}
