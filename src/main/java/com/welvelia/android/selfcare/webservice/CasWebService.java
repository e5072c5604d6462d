/*
 * Builds the login and logout addresses of the central authentication server by resolving fixed
 * path keys against the CAS endpoint configuration. getLoginUrl chooses between two login paths
 * according to the app's current colour scheme.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import app.config2.UiConstants;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import auth.HttpProvider;

import brand.Brand;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

/**
 * Implemente les appels ciblant le Central Authentication Server
 */
public class CasWebService extends BaseWebService
{
    private static final String DEFAULT_CAS_URL = StringDecryptor.decode("ULOO");
    /**
     * Used only when the colour scheme equals the Brand constant tested in getLoginUrl.
     */
    private static final String RED_CAS_URL     = StringDecryptor.decode("ULOOR");
    private static final String LOGOUT_URL      = StringDecryptor.decode("ULOI4");


    public CasWebService(HttpProvider httpProvider, Context context)
    {
        super(httpProvider, context);
    }

    public String getLogoutUrl()
    {
        return getUrl(LOGOUT_URL, SelfcareWebServicesConfiguration.webServiceCAS);
    }

    /**
     * Renvoi l'url CAS suivant le colorscheme
     * @return Url CAS
     */
    public String getLoginUrl()
    {
        final WebServiceEndpoint casEndPoint = SelfcareWebServicesConfiguration.webServiceCAS;
        // The scheme is read on every call, so if it changes later the returned address changes
        // too.
        if (UiConstants.colorScheme == Brand.RED_ET_MOI)
        {
            return getUrl(RED_CAS_URL, casEndPoint);
        }
        else
        {
            return getUrl(DEFAULT_CAS_URL, casEndPoint);
        }
    }
}
