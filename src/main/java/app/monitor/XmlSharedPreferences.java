/*
 * SharedPreferences view over an XML file in the app's files directory, loaded once in the
 * constructor into a map by a SAX handler. Boolean, int, long and float entries take their value
 * attribute, and string entries take their trimmed text. Typed getters return the default unless
 * the stored value has the matching type. Edits go to FilePreferencesEditor with the same map and
 * file name.
 */
package app.monitor;

import logging.Log2;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlSharedPreferences implements SharedPreferences
{

    private Map values;

    private String fileName;

    private Context context;


    public XmlSharedPreferences(Context context, String folder, String name)
    {
        this.context = context;
        values = new HashMap<>();
        // The file name is folder, dot, name, e.g. folder prefs and name main give prefs.main.
        fileName = folder + "." + name;

        File f = new File(context.getFilesDir() + "/" + fileName);
        if (!f.exists())
        {
            // A missing file leaves the map empty.
            return;
        }

        try (FileInputStream fis = this.context.openFileInput(fileName))
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            PrefsXmlHandler xmlHandler = new PrefsXmlHandler();
            sp.parse(fis, xmlHandler);
        }
        catch (SAXException e)
        {
            // Parsing can fail after some entries were added, so every failure clears the map
            // rather than keep a partial load.
            values.clear();
        }
        catch (IOException e)
        {
            Log2.debugWithThrowable("ACME-EQ-MAIN", e, "");
            values.clear();
        }
        catch (ParserConfigurationException e)
        {
            Log2.debugWithThrowable("ACME-EQ-MAIN", e, "");
            values.clear();
        }
    }


    public boolean contains(String key)
    {
        if (values == null)
        {
            return false;
        }
        return (values.containsKey(key));
    }


    @Override
    public Editor edit()
    {
        // The editor gets this instance's map reference and file name.
        return new FilePreferencesEditor(this.context, values, fileName);
    }

    public boolean fileExists()
    {
        File f = new File(context.getFilesDir() + "/" + fileName);

        return f.exists();
    }

    @Override
    public Map getAll()
    {
        return values;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
        // A value of another type, e.g. a String for getBoolean, returns the default rather than
        // being converted.
        return (values.containsKey(key) && values.get(key) instanceof Boolean ? (Boolean) values.get(key) : defValue);
    }

    @Override
    public float getFloat(String key, float defValue)
    {
        return (values.containsKey(key) && values.get(key) instanceof Float ? (Float) values.get(key) : defValue);
    }

    @Override
    public int getInt(String key, int defValue)
    {
        // Also accepts a stored Boolean, returning 1 for true and 0 for false.
        return (values.containsKey(key) && values.get(key) instanceof Integer ? (Integer) values.get(key) :
            values.containsKey(key) && values.get(key) instanceof Boolean ? ((Boolean) values.get(key) ? 1 : 0) : defValue);
    }

    @Override
    public long getLong(String key, long defValue)
    {
        return (values.containsKey(key) && values.get(key) instanceof Long ? (Long) values.get(key) : defValue);
    }

    @Override
    public String getString(String key, String defValue)
    {
        return (values.containsKey(key) && values.get(key) instanceof String ? (String) values.get(key) : defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues)
    {
        return null;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
    }

    class PrefsXmlHandler extends DefaultHandler
    {
        private String currentKey;
        /**
         * Text is collected across character callbacks and reset only at an end tag.
         */
        private StringBuilder totalChars = new StringBuilder();

        public void characters(char[] ch, int start, int length)
        {
            totalChars.append(ch, start, length);
        }

        public void endElement(String namespaceURI, String localName, String qName)
        {
            if ("string".equals(qName))
            {
                // The key comes from the start tag's name attribute; trimming drops whitespace
                // collected since the previous end tag.
                values.put(currentKey, totalChars.toString().trim());
            }

            // Reset after every end tag so text from one element doesn't run into the next.
            currentKey = "";
            totalChars = new StringBuilder();
        }

        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
        {
            // Both attributes are read for every element, but nothing is stored here for string or
            // unknown elements; a repeated name keeps the last value.
            String value = atts.getValue("value");
            currentKey = atts.getValue("name");

            if ("boolean".equals(qName))
            {
                // Boolean.parseBoolean never throws, so any text other than true, in any letter
                // case, stores false.
                values.put(currentKey, Boolean.parseBoolean(value));
            }
            else if ("int".equals(qName))
            {
                try
                {
                    values.put(currentKey, Integer.parseInt(value));
                }
                catch (NumberFormatException e)
                {
                    Log2.info("ACME-EQ-MAIN", "erreur: " + currentKey + ": " + value);
                    Log2.debugWithThrowable("ACME-EQ-MAIN", e, "");
                    // A bad number aborts the whole parse, and the constructor answers by clearing
                    // the map.
                    throw new SAXException(e);
                }
            }
            else if ("long".equals(qName))
            {
                try
                {
                    values.put(currentKey, Long.parseLong(value));
                }
                catch (NumberFormatException e)
                {
                    Log2.debugWithThrowable("ACME-EQ-MAIN", e, "");
                    throw new SAXException(e);
                }
            }
            else if ("float".equals(qName))
            {
                try
                {
                    values.put(currentKey, Float.parseFloat(value));
                }
                catch (NumberFormatException e)
                {
                    Log2.debugWithThrowable("ACME-EQ-MAIN", e, "");
                    throw new SAXException(e);
                }
            }
        }

    }

}
