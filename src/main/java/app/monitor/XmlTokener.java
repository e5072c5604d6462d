package app.monitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Splits an XML text into the tokens XmlToJson reads: the markup characters of XmlToJson's
 * constants, names, quoted values and content text. The whole stream is read (as UTF-8) when the
 * tokener is made; the five predefined entities and numeric character references are decoded in
 * values and content.
 */
class XmlTokener {
    private final String text;
    private int index;

    XmlTokener(InputStream input) throws JSONException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            this.text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new JSONException("Failed to read XML (" + e + ")");
        }
    }

    boolean hasMore() {
        return index < text.length();
    }

    /**
     * The next character, or 0 past the end.
     */
    char nextChar() {
        if (index >= text.length()) {
            index++;
            return 0;
        }
        return text.charAt(index++);
    }

    /**
     * Steps back one character, so that the last one read is read again.
     */
    void back() {
        if (index > 0) {
            index--;
        }
    }

    private char nextClean() {
        char c;
        do {
            c = nextChar();
        } while (c != 0 && Character.isWhitespace(c));
        return c;
    }

    /**
     * Moves past the next occurrence of to; false when the text ends first.
     */
    boolean skipPast(String to) {
        int found = text.indexOf(to, Math.min(index, text.length()));
        if (found < 0) {
            index = text.length();
            return false;
        }
        index = found + to.length();
        return true;
    }

    /**
     * The text up to "]]>", which is consumed.
     */
    String nextCdataText() throws JSONException {
        int end = text.indexOf("]]>", Math.min(index, text.length()));
        if (end < 0) {
            throw syntaxError("Unclosed CDATA");
        }
        String s = text.substring(index, end);
        index = end + 3;
        return s;
    }

    /**
     * Inside an element: LT at a '<', the text up to the next '<' (trimmed, entities decoded), or
     * null at the end.
     */
    Object nextContentToken() throws JSONException {
        char c = nextClean();
        if (c == 0) {
            return null;
        }
        if (c == '<') {
            return XmlToJson.LT;
        }
        StringBuilder sb = new StringBuilder();
        while (c != 0 && c != '<') {
            if (c == '&') {
                sb.append(nextEntity());
            } else {
                sb.append(c);
            }
            c = nextChar();
        }
        back();
        return sb.toString().trim();
    }

    /**
     * Inside a tag: one of the markup characters, a quoted value or a name.
     */
    Object nextToken() throws JSONException {
        char c = nextClean();
        switch (c) {
            case 0:
                throw syntaxError("Misshaped element");
            case '<':
                throw syntaxError("Misplaced '<'");
            case '>':
                return XmlToJson.GT;
            case '/':
                return XmlToJson.SLASH;
            case '=':
                return XmlToJson.EQUALS;
            case '!':
                return XmlToJson.BANG;
            case '?':
                return XmlToJson.QUESTION;
            case '"':
            case '\'':
                char quote = c;
                StringBuilder value = new StringBuilder();
                while (true) {
                    c = nextChar();
                    if (c == 0) {
                        throw syntaxError("Unterminated string");
                    }
                    if (c == quote) {
                        return value.toString();
                    }
                    value.append(c == '&' ? nextEntity() : String.valueOf(c));
                }
            default:
                StringBuilder name = new StringBuilder();
                while (true) {
                    name.append(c);
                    c = nextChar();
                    if (c == 0 || Character.isWhitespace(c)) {
                        return name.toString();
                    }
                    switch (c) {
                        case '<':
                            throw syntaxError("Bad character in a name");
                        case '>':
                        case '/':
                        case '=':
                        case '!':
                        case '?':
                        case '[':
                        case ']':
                        case '"':
                        case '\'':
                            back();
                            return name.toString();
                    }
                }
        }
    }

    /**
     * Inside a declaration ("<!..."): LT, GT or another markup character; any other text is skipped
     * and reads as Boolean.TRUE; null at the end.
     */
    Object nextMetaToken() throws JSONException {
        char c = nextClean();
        switch (c) {
            case 0:
                return null;
            case '<':
                return XmlToJson.LT;
            case '>':
                return XmlToJson.GT;
            case '/':
                return XmlToJson.SLASH;
            case '=':
                return XmlToJson.EQUALS;
            case '!':
                return XmlToJson.BANG;
            case '?':
                return XmlToJson.QUESTION;
            case '"':
            case '\'':
                char quote = c;
                do {
                    c = nextChar();
                    if (c == 0) {
                        throw syntaxError("Unterminated string");
                    }
                } while (c != quote);
                return Boolean.TRUE;
            default:
                while (true) {
                    c = nextChar();
                    if (c == 0 || Character.isWhitespace(c)) {
                        return Boolean.TRUE;
                    }
                    switch (c) {
                        case '<':
                        case '>':
                        case '/':
                        case '=':
                        case '!':
                        case '?':
                        case '"':
                        case '\'':
                            back();
                            return Boolean.TRUE;
                    }
                }
        }
    }

    // After a '&': the decoded entity up to its ';', or the text itself when it names none.
    private String nextEntity() throws JSONException {
        int end = text.indexOf(';', Math.min(index, text.length()));
        if (end < 0) {
            throw syntaxError("Missing ';' in XML entity");
        }
        String name = text.substring(index, end);
        index = end + 1;
        switch (name) {
            case "amp":
                return "&";
            case "apos":
                return "'";
            case "gt":
                return ">";
            case "lt":
                return "<";
            case "quot":
                return "\"";
        }
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            }
            if (name.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            throw syntaxError("Bad character reference &" + name + ";");
        }
        return "&" + name + ";";
    }

    JSONException syntaxError(String message) {
        return new JSONException(message + " at character " + index);
    }
}
