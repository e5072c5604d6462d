package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Read-only wrapper around one CreateToken. No setter or constructor is provided.
 */
public class CreateTokenResponse {

    @a_2
    @c_2("createToken")
    private CreateToken createToken;

    public CreateToken getCreateToken() {
        return createToken;
    }
}
