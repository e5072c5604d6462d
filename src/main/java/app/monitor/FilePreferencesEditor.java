/*
 * Implements SharedPreferences.Editor over a map supplied by the caller. On commit, the whole map
 * is written as SharedPreferences-style XML to a file in the app's private files directory. The
 * constructor first copies the existing file into a sibling named with "_bkp", creating the target
 * first if it is absent. commit rewrites that backup with the new XML, deletes the original and
 * renames the backup over it. put and remove change the shared map at once, so the caller's map
 * shows edits before commit. clear and putStringSet return null and change nothing, and apply
 * writes nothing.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import logging.Log2;

public class FilePreferencesEditor implements Editor {
    /**
     * The caller's map is stored directly, so every put and remove here changes that same map.
     */
    private Map values;

    private Context context;

    private String fileName;

    private String backupFileName;

    public FilePreferencesEditor(Context context, Map valueList, String fileName) {
        this.values = valueList;
        this.context = context;
        // For example, "prefs.xml" gives the backup name "prefs.xml_bkp".
        this.backupFileName = fileName + "_bkp";
        this.fileName = fileName;


        FileInputStream fis = null;
        FileOutputStream bkpFileOutputStream = null;

        try {
            // On ouvre le fichier de backup
            bkpFileOutputStream = this.context.openFileOutput(this.backupFileName, Context.MODE_PRIVATE);
            File fileToCopy = new File(this.context.getFilesDir(), this.fileName);

            // Creating an empty target lets openFileInput succeed. On a first run this yields an
            // empty backup instead of a FileNotFoundException.
            if(!fileToCopy.exists()) {
                fileToCopy.createNewFile();
            }

            // On ouvre le fichier a copier
            fis = this.context.openFileInput(fileName);

            // Copies one byte per read. The loop stops when read returns -1 at end of stream.
            byte buf[] = new byte[1];
            while (fis.read(buf) > 0)
                bkpFileOutputStream.write(buf);

            bkpFileOutputStream.flush();

        } catch (FileNotFoundException e1) {
            Log2.debugWithThrowable("V3D-EQ-MAIN", e1, "");
        } catch (IOException e1) {
            Log2.debugWithThrowable("V3D-EQ-MAIN", e1, "");
        } finally {
            if (bkpFileOutputStream != null && fis != null) {
                try {
                    bkpFileOutputStream.close();
                    fis.close();
                } catch (IOException e) {
                    Log2.debugWithThrowable("V3D-EQ-MAIN", e, "");
                }
            }
        }
    }

    @Override
    public Editor clear() {
        // not supported
        return null;
    }

    @Override
    public boolean commit() {
        StringBuilder prefFileData = new StringBuilder();
        String key;
        Object value = null;
        OutputStreamWriter writer = null;

        // Keys and string values are XML-escaped before being written.
        prefFileData.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
        prefFileData.append("\n");
        prefFileData.append("<map>");
        prefFileData.append("\n");


        // A value of any type other than String, Integer, Long, Float or Boolean matches no branch
        // and is not written to the file.
        for (Iterator<?> i = this.values.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // Each key is cast to String, so a key of another type throws ClassCastException out
            // of commit.
            key = escapeXml((String) entry.getKey());
            value = entry.getValue();

            // On récupère le type de la donnée a enregistrer
            if (value instanceof String) {
                prefFileData.append("<string name=\"");
                prefFileData.append(key);
                prefFileData.append("\">");
                prefFileData.append(escapeXml(value.toString()));
                prefFileData.append("</string>");
                prefFileData.append("\n");

            } else if (value instanceof Integer) {
                prefFileData.append("<int name=\"");
                prefFileData.append(key);
                prefFileData.append("\" value=\"");
                // Numbers and booleans are written with toString; for example, Long 42 becomes
                // value="42". Only keys and string values go through escaping.
                prefFileData.append(value.toString());
                prefFileData.append("\"></int>");
                prefFileData.append("\n");

            } else if (value instanceof Long) {
                prefFileData.append("<long name=\"");
                prefFileData.append(key);
                prefFileData.append("\" value=\"");
                prefFileData.append(value.toString());
                prefFileData.append("\"></long>");
                prefFileData.append("\n");

            } else if (value instanceof Float) {
                prefFileData.append("<float name=\"");
                prefFileData.append(key);
                prefFileData.append("\" value=\"");
                prefFileData.append(value.toString());
                prefFileData.append("\"></float>");
                prefFileData.append("\n");

            } else if (value instanceof Boolean) {
                prefFileData.append("<boolean name=\"");
                prefFileData.append(key);
                prefFileData.append("\" value=\"");
                prefFileData.append(value.toString());
                prefFileData.append("\"></boolean>");
                prefFileData.append("\n");

            }
        }
        prefFileData.append("</map>");

        FileOutputStream bkpFileOutput = null;

        try {
            // The new XML is written to the backup file first, so the original stays untouched if
            // writing fails. In that case commit returns false.
            bkpFileOutput = this.context.openFileOutput(this.backupFileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(bkpFileOutput);

            writer.write(prefFileData.toString());
            writer.flush();

        } catch (Exception e) {
            Log2.debug("V3D-EQ-MAIN", "" + e);
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (bkpFileOutput != null) {
                    bkpFileOutput.close();
                }
            } catch (IOException e) {
                Log2.debug("V3D-EQ-MAIN", "" + e);
            }
        }

        File backupFile = new File(this.context.getFilesDir().getAbsolutePath() + "/" + this.backupFileName);
        File prefFile = new File(this.context.getFilesDir().getAbsolutePath() + "/" + this.fileName);

        // If the original cannot be deleted, commit returns false and the new data remains only in
        // the backup file. Otherwise the result of the rename is returned.
        boolean result = prefFile.delete();

        if (result) {
            return backupFile.renameTo(prefFile);
        }

        return false;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }

        // Stores the boxed value. commit later picks the XML element for it from its runtime type.
        this.values.put(key, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }

        this.values.put(key, value);
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }

        this.values.put(key, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }

        this.values.put(key, value);
        return this;
    }

    @Override
    public Editor putString(String key, String value) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }

        this.values.put(key, value);
        return this;
    }

    @Override
    public Editor remove(String key) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
        }
        return this;
    }

    @Override
    public void apply() {
        // no-op, changes are written by commit()
    }

    @Override
    public Editor putStringSet(String key, Set values) {
        // not supported
        return null;
    }

    /**
     * htmlEncode escapes characters such as <, >, & and quotes; for example, a&b becomes a&amp;b.
     * null passes through, and appending it to the StringBuilder writes the text "null".
     */
    private static String escapeXml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

}
