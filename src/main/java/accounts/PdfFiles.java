/*
 * Resolves PDF paths under the app's external files directory, saves PDF bytes there, checks
 * whether a saved file exists and builds a VIEW intent to open one. getPdfFilePath is the shared
 * step: findExistingPdf and savePdf both turn a bare name into a full path through it before
 * touching the file system. Both return null rather than throw when storage is unmounted or the
 * file is unavailable.
 */
package accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PdfFiles {
   protected static final Logger logger;

   static {
      logger = LoggerFactory.getLogger(PdfFiles.class);
   }

   public static Intent createViewPdfIntent(Context context, String path) {
      Intent intent;
      if (path != null) {
         // The authority, the package name plus .fileprovider, must match a FileProvider declared
         // in the manifest. getUriForFile throws IllegalArgumentException for a file outside that
         // provider's configured paths.
         Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
         intent = new Intent("android.intent.action.VIEW");
         // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer open the content URI.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.setDataAndType(uri, "application/pdf");
      } else {
         // With no path, the intent carries only the PDF MIME type and no data URI.
         intent = new Intent("android.intent.action.VIEW");
         intent.setType("application/pdf");
      }

      return intent;
   }

   public static String getPdfDirectory(Context context) {
      try {
         // getExternalFilesDir returns null when shared storage isn't available. That case, and
         // any exception, falls back to a fixed path.
         File file = context.getExternalFilesDir(null);
         if (file != null) {
            String path = file.getAbsolutePath();
            StringBuilder sb = new StringBuilder();
            sb.append(path);
            sb.append("/");
            return sb.toString();
         } else {
            return "/sdcard/AccountApp/";
         }
      }
      catch (Exception e) {
         return "/sdcard/AccountApp/";
      }
   }

   public static String getPdfFilePath(Context context, String path) {
      // A name is expanded to directory + name + .pdf, so invoice becomes <dir>invoice.pdf. A path
      // already under the directory is kept, so resolving it twice gives the same result.
      return path.startsWith(PdfFiles.getPdfDirectory(context)) ? path : PdfFiles.getPdfDirectory(context) + path + ".pdf";
   }

   public static String findExistingPdf(Context context, String path) {
      path = PdfFiles.getPdfFilePath(context, path);
      return PdfFiles.isExternalStorageMounted() && new File(path).exists() ? path : null;
   }

   public static boolean isExternalStorageMounted() {
      // The literal is the value of Environment.MEDIA_MOUNTED.
      return Environment.getExternalStorageState().equals("mounted");
   }

   public static String savePdf(Context context, String path, byte[] bytes) {
      path = PdfFiles.getPdfFilePath(context, path);
      if (!PdfFiles.isExternalStorageMounted()) {
         path = null;
      }

      // The directory is created when missing, even if storage reported unmounted. If it still
      // doesn't exist afterwards, the save returns null.
      File file = new File(PdfFiles.getPdfDirectory(context));
      if (!file.exists()) {
         file.mkdirs();
      }

      if (!file.exists()) {
         path = null;
      }

      if (path != null) {
         FileOutputStream fileOutputStream = null;
         try {
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(bytes);
         } catch (FileNotFoundException fileNotFoundException) {
            path = null;
         } catch (Exception exception) {
            path = null;
         } finally {
            // Close failures are swallowed, so a file that was written still returns its path.
            if (fileOutputStream != null) {
               try {
                  fileOutputStream.close();
               } catch (IOException iOException) {
               }
            }

         }

         return path;
      } else {
         path = null;
         return path;
      }
   }
}
