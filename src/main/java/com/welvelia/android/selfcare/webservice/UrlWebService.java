/*
 * Creates Retrofit interfaces that GET any address, with or without the CAS token as the caller
 * chooses.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import auth.HttpProvider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class UrlWebService extends BaseWebService
{
    private static final String BASE_URL = "https://www.operator.example/";

    public UrlWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
    }

    /**
     * Each call builds a new client and a new interface; isAuthenticated is a Boolean that is
     * unboxed in the test, so passing null throws a NullPointerException.
     */
    public UrlApi createApi(Boolean isAuthenticated)
    {

        AuthType authType;
        if (isAuthenticated)
        {
            authType = AuthType.CAS_TOKEN_AUTH;
        }
        else
        {
            authType = AuthType.NO_AUTH;
        }

        OkHttpClient client = getClient(authType, ClientMode.BASIC);
        return BaseWebService.createService(BASE_URL, client, UrlApi.class);
    }

    public interface UrlApi
    {
        /**
         * An absolute path replaces the fixed base URL, and a relative path is resolved against
         * it.
         */
        @GET
        Call<ResponseBody> getUrl(@Url String path);
    }
}
