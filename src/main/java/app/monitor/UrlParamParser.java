/*
 * Parses the text after the first '?', up to any second '?', into a map of URL-decoded names and
 * values.
 */
package app.monitor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class UrlParamParser
{
  protected Map<String, String> parseQuery(String url)
  {
    HashMap<String, String> params = new HashMap();
    String[] parts = url.split("\\?");
    if (parts.length > 1)
    {
      for (String part : parts[1].split("&"))
      {
        try
        {
          // Only text up to a second '=' becomes the value, so 'a=b=c' gives a to b; a pair
          // without '=' maps to an empty string, and a repeated name keeps its last value.
          String[] subparts = part.split("=");
          String name = URLDecoder.decode(subparts[0], "UTF-8");
          String value = "";
          if (subparts.length > 1) {
            value = URLDecoder.decode(subparts[1], "UTF-8");
          }
          params.put(name, value);
        }
        catch (UnsupportedEncodingException ignored) {}
      }
    }
    return params;
  }
}
