/*
 * Static string helpers for field output and hashing: null markers, semicolon escaping, joining,
 * and hex encoding of SHA-256 digests or byte arrays.
 */
package app.monitor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class TextUtils2
{
    public static String empty(int value)
    {
        return "";
    }

    public static String escapeOrNull(Object value)
    {
        if (value != null)
        {
            return escapeSemicolons(String.valueOf(value));

        }
        else
        {
            return "\\N";
        }
    }

    public static String escapeSemicolons(String value)
    {
        // replaceAll reads the replacement string, where the backslash escapes the dot, so each
        // semicolon becomes a plain dot: a;b gives a.b.
        return value.replaceAll(";", "\\.");
    }

    public static String sha256Hex(String value, String salt) throws NoSuchAlgorithmException
    {
        if (salt == null)
        {
            salt = "";
        }
        // A null salt counts as empty; the bytes come from the platform default charset.
        return toHexUpper(MessageDigest.getInstance("SHA-256").digest((value + salt).getBytes()));
    }

    public static String join(String delimiter, String... parts)
    {
        StringBuilder merged = new StringBuilder();
        // Null or no parts give an empty string. Otherwise parts are joined with no trailing
        // delimiter, e.g. - with a, b, c gives a-b-c.
        if (parts == null || parts.length == 0)
        {
            return merged.toString();
        }
        for (int i = 0; i < parts.length - 1; i++)
        {
            merged.append(parts[i]).append(delimiter);
        }
        merged.append(parts[parts.length - 1]);
        return merged.toString();
    }

    private static String toHexUpper(byte[] digest)
    {
        // For a 32-byte digest the format is %064X, so the positive BigInteger prints as 64
        // upper-case digits with leading zeros kept.
        String formatString = "%0" + (digest.length * 2) + "X";
        return String.format(formatString, new BigInteger(1, digest));
    }

    public static String toStringOrNull(Object value)
    {
        if (value != null)
        {
            return String.valueOf(value);
        }
        else
        {
            return "\\N";
        }
    }

    public static String toHex(byte[] digest)
    {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < digest.length; i++)
        {
            // Masking makes the byte unsigned, and values below 16 get a leading zero, so 0x0A
            // prints as 0a.
            int current = digest[i] & 0xff;
            if (current < 16)
            {
                hexString.append("0");
            }
            hexString.append(Integer.toString(current, 16));
        }
        return hexString.toString();
    }
}
