/*
 * Persists one object as JSON in a single file using Gson, either under the app's private files
 * directory or at a given path. load reads the whole file and parses it into the requested class,
 * returning null on any failure. save replaces the file contents and reports failures as
 * IOException. delete removes the file, falling back to removal at exit.
 */
package app.monitor;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class JsonFileStore
{
    private final File file;
    private final Gson gson;

    public JsonFileStore(Context context, String fname)
    {
        // The name is resolved against Context.getFilesDir(), the app-private storage directory.
        this(new File(context.getFilesDir(), fname));
    }

    public JsonFileStore(File file)
    {
        this.file = file;
        gson = new Gson();
    }

    private String readFile(File file) throws IOException
    {
        StringBuilder builder = new StringBuilder();

        // A missing file yields an empty string rather than an error; Gson parses empty text to
        // null, so load then returns null.
        if (file.exists())
        {
            FileReader fileReader = null;
            BufferedReader reader = null;

            try
            {
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);

                while (true)
                {
                    String line = reader.readLine();

                    if (line == null)
                    {
                        break;
                    }

                    builder.append(line);
                    // readLine strips line terminators, so each line is re-ended with '\n'; a file
                    // with CRLF endings comes back with LF only.
                    builder.append('\n');
                }
            }
            finally
            {
                // Close failures are swallowed so they cannot replace an exception thrown while
                // reading.
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e1)
                    {
                    }

                }

                if (fileReader != null)
                {
                    try
                    {
                        fileReader.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }
            }
        }
        
        return builder.toString();
    }

    private void writeFile(File file, String content)
        throws IOException
    {
        FileWriter fileWriter = null;

        try
        {
            // FileWriter truncates existing content and uses the platform default charset, so each
            // save replaces the whole file.
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.close();
        }
        finally
        {
            if (fileWriter != null)
            {
                try
                {
                    fileWriter.close();
                }
                catch (IOException e1)
                {
                }
            }
        }
    }

    public Object load(Class clazz)
    {
        try
        {
            // Any exception, from I/O or from malformed JSON, ends in null, so callers cannot tell
            // a missing file from a corrupt one.
            String content = readFile(file);
            return gson.fromJson(content, clazz);
        }
        catch (Exception e)
        {
        }

        return null;
    }

    public void save(Object transitions) throws IOException
    {
        try
        {
            String content = gson.toJson(transitions);
            writeFile(file, content);
        }
        catch (Exception e)
        {
            // The original failure is kept as the cause of the IOException.
            throw new IOException(e);
        }
    }

    public boolean delete()
    {
        // When immediate deletion fails, the file is scheduled for removal at JVM exit and false
        // is returned.
        if (!file.delete())
        {
            file.deleteOnExit();
            return false;
        }

        return true;
    }
}
