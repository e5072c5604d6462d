/*
 * Header map that starts with Authorization set to X-Sah-Login.
 */
package app.webservice;

import java.util.HashMap;

public final class LoginHeaders extends HashMap<String, String> {
    public LoginHeaders() {
        put("Authorization", "X-Sah-Login");
    }
}
