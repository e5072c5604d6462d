/*
 * Represents one account line identified by its login, with an optional token, an id derived from
 * hash codes, an active flag and a link to the parent line it was derived from. It round-trips
 * through a five-field "@@@"-separated string via fromRawData and toRawData. It inherits update
 * times and raw data storage from UpdatableData. Equality and hashing use the login alone, while
 * isSameLine also compares tokens.
 */
package app.account;

import accounts.ProductTypes;

import com.dalrera.android.services.privacy.model.PrivacySession;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Line extends UpdatableData implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    public static final Logger logger = LoggerFactory.getLogger(Line.class);
    private boolean active = true;
    public boolean derived = false;
    private int id = -1;
    private String login = null;
    private String token = null;
    private Line parent = null;
    public boolean primary = true;
    /**
     * assignLogin, setLogin and the constructor recompute this from the login; ofLogin sets it to
     * true without checking the login.
     */
    public boolean wlan = false;

    private void assignLogin(String login, boolean active) {
        this.login = login;
        this.active = active;
        this.wlan = isWlanLogin();
    }

    /**
     * True only for a non-null login ending in the fixed wlan domain suffix.
     */
    private boolean isWlanLogin() {
        boolean isWlan = false;
        String login = this.login;
        if (login != null && login.endsWith("@wlan.carrier.example")) {
            isWlan = true;
        }
        return isWlan;
    }

    public Line() {
    }

    public Line(int id, String login, boolean active, String MAJ, String token) {
        setId(id);
        assignLogin(login, active);
        setMAJ(MAJ);
        setToken(token);
        this.wlan = isWlanLogin();
    }

    public static Line fromRawData(String rawData) {
        if (rawData == null) {
            return null;
        }
        String[] fields = rawData.split("@@@");
        if (fields.length != 5) {
            return null;
        }
        Line line = new Line(Integer.parseInt(fields[0]), fields[1], !"0".equals(fields[2]), fields[3], fields[4]);
        line.setRawData(rawData);
        return line;
    }

    /**
     * The loginHashCode call also stores the login's hash as the id.
     */
    public static Line ofLogin(String login) {
        Line line = new Line();
        line.login = login;
        line.wlan = true;
        line.loginHashCode();
        return line;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogin(String login) {
        this.login = login;
        this.active = true;
        this.wlan = isWlanLogin();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * A null login, MAJ or token is written as the text "null" by string concatenation, so
     * fromRawData reads it back as that string.
     */
    public String toRawData() {
        return getId() + "@@@" + getLogin() + "@@@" + (isActive() ? "1" : "0") + "@@@" + getMAJ() + "@@@" + getToken();
    }

    /**
     * When both login and token are set, stores and returns the hash of login+token. Otherwise it
     * falls back to loginHashCode, so the id changes whenever the token does.
     */
    public int computeId() {
        if (getLogin() == null || getToken() == null) {
            return loginHashCode();
        }
        this.id = (getLogin() + getToken()).hashCode();
        return this.id;
    }

    public PrivacySession toPrivacySession() {
        return new PrivacySession(getValidToken(), ProductTypes.normalizePhone(getValidToken()), PrivacySession.Type.E_CLIENT);
    }

    /**
     * super.clone copies the fields shallowly and cannot fail here because Line implements
     * Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Uses -1 when login is null, and overwrites the id either way.
     */
    public int loginHashCode() {
        int hashCode;
        if (getLogin() != null) {
            hashCode = getLogin().hashCode();
        } else {
            hashCode = -1;
        }
        this.id = hashCode;
        return this.id;
    }

    /**
     * Matches on login only and ignores tokens; two lines with null logins are equal. hashCode
     * uses the same field, so equal lines hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Line)) {
            return false;
        }
        String loginX = ((Line) o).getLogin();
        if (loginX == null) {
            return this.login == null;
        }
        if (loginX.equals(this.login)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.login != null ? this.login.hashCode() : 0;
    }

    /**
     * The child keeps this line's login and other copied fields, takes the given token and gets a
     * fresh id from computeId.
     */
    public Line createChild(String token) {
        Line clone = (Line) clone();
        clone.parent = this;
        clone.derived = true;
        clone.primary = true;
        clone.token = token;
        clone.login = this.login;
        clone.setId(clone.computeId());
        return clone;
    }

    public int getId() {
        return this.id;
    }

    public String getLogin() {
        return this.login;
    }

    public Line copy() {
        Line copy = (Line) clone();
        copy.setId(copy.computeId());
        return copy;
    }

    /**
     * Like equals but also requires equal tokens, treating a null token as "", so a null token and
     * an empty one match.
     */
    public boolean isSameLine(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof Line)) {
            return false;
        }
        Line line = (Line) o;
        String loginX = line.getLogin();
        if (loginX == null) {
            return this.login == null;
        }
        if (loginX.equals(this.login)) {
            return line.getTokenOrEmpty().equals(getTokenOrEmpty());
        }
        return false;
    }

    /**
     * Returns the token only when ProductTypes.isDigitsOnly accepts it, otherwise an empty string;
     * toPrivacySession uses this value both raw and normalized.
     */
    public String getValidToken() {
        String tk = this.token;
        return ProductTypes.isDigitsOnly(tk) ? tk : "";
    }

    public String getTokenOrEmpty() {
        String tk = this.token;
        return tk != null ? tk : "";
    }

    public String getDisplayedLogin() {
        if (this.login == null) {
            return "";
        }
        if (ProductTypes.isWlanAddress(this.login)) {
            return ProductTypes.stripWlanDomain(this.login);
        }
        return this.login;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Returns the direct parent only, not the top of a chain of children.
     */
    public Line getRoot() {
        if (this.parent != null) {
            return this.parent;
        }
        return this;
    }

    @Override
    public String toString() {
        return "";
    }

    public Line getParent() {
        return this.parent;
    }

    public boolean isActive() {
        return this.active;
    }
}
