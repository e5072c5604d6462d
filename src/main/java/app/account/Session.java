/*
 * Groups the state of one signed-in session: the account Line, the telecom line, user settings, a
 * profile and a display name. It also keeps a string-keyed attribute map and a list of shared
 * Token objects. The attributes are transient and recreated empty on first use, so they are lost
 * on serialization while the tokens are kept.
 */
package app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.telecom.ExtendedUser;
import app.telecom.User;
import com.dalrera.android.services.common.api.data.UserProfile;

public class Session implements Serializable {
    private static final long serialVersionUID = 1;
    public ExtendedUser store;
    public String friendlyName;
    public UserProfile profile;
    public User settings;
    /**
     * Null until first access through getAttributes, including after deserialization.
     */
    private transient HashMap attributes;
    private ArrayList tokens = null;
    public Line account;
    /** The telecom line this session is about (its number, type, status and offer). */
    public app.telecom.Line callbacks;

    public Session() {
        this.account = new Line();
    }

    public Session(Line line) {
        new Line();
        this.account = line;
    }

    private HashMap getAttributes() {
        if (this.attributes == null) {
            this.attributes = new HashMap();
        }
        return this.attributes;
    }

    public Object getAttribute(String key) {
        return getAttributes().get(key);
    }

    /**
     * Interns tokens by value. A value already in the list returns the stored Token, so repeated
     * calls with "abc" give the same instance and its index. A null value returns null and leaves
     * the list untouched.
     */
    public synchronized Token createToken(String value) {
        Token token;
        if (value == null) {
            token = null;
        } else {
            token = new Token(value);
            if (this.tokens == null) {
                this.tokens = new ArrayList();
            }
            int i = this.tokens.indexOf(token);
            if (i >= 0) {
                token = (Token) this.tokens.get(i);
            } else {
                this.tokens.add(token);
            }
        }
        return token;
    }

    public void removeAttribute(String key) {
        getAttributes().remove(key);
    }

    public synchronized void clearTokens() {
        if (this.tokens != null) {
            this.tokens.clear();
        }
    }

    public void setAttribute(String key, Object value) {
        getAttributes().put(key, value);
    }

    @Override
    public String toString() {
        return "Friendly Name=" + this.friendlyName + "\n" + this.account;
    }

    /**
     * As an inner class, each Token keeps a reference to its Session, so serializing a Token also
     * serializes that Session.
     */
    public class Token implements Serializable {
        private static final long serialVersionUID = 1;
        public int index = 0;
        public final String value;

        public Token(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof Token)) {
                return false;
            }
            return this.value.equals(((Token) o).value);
        }
    }
}
