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

   /**
    * With a path, the file is exposed through the FileProvider authority "<package>.fileprovider".
    * Without one, only the MIME type is set and the intent carries no data.
    */
   public static Intent createViewPdfIntent(Context context, String str) {
      Intent intent;
      if (str != null) {
         Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(str));
         intent = new Intent("android.intent.action.VIEW");
         // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer open the content URI.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.setDataAndType(uri, "application/pdf");
      } else {
         intent = new Intent("android.intent.action.VIEW");
         intent.setType("application/pdf");
      }

      return intent;
   }

   /**
    * Returns the app's external files directory with a trailing slash. The fixed fallback is used
    * when that directory is unavailable or any error occurs.
    */
   public static String getPdfDirectory(Context context) {
      try {
         File file = context.getExternalFilesDir(null);
         if (file != null) {
            String str = file.getAbsolutePath();
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append("/");
            str = sb.toString();
            return str;
         } else {
            return "/sdcard/AccountApp/";
         }
      }
      catch (Exception e) {
         return "/sdcard/AccountApp/";
      }
   }

   /**
    * A name already under the directory passes through unchanged. Otherwise it becomes dir + name
    * + ".pdf", e.g. "bill1" gives ".../bill1.pdf".
    */
   public static String getPdfFilePath(Context context, String str) {
      return str.startsWith(PdfFiles.getPdfDirectory(context)) ? str : PdfFiles.getPdfDirectory(context) + str + ".pdf";
   }

   /**
    * Returns null when storage is not mounted or the file does not exist.
    */
   public static String findExistingPdf(Context context, String str) {
      str = PdfFiles.getPdfFilePath(context, str);
      return PdfFiles.isExternalStorageMounted() && new File(str).exists() ? str : null;
   }

   public static boolean isExternalStorageMounted() {
      return Environment.getExternalStorageState().equals("mounted");
   }

   /**
    * Returns the written path, or null when storage is unmounted, the directory cannot be created,
    * or the write fails.
    */
   public static String savePdf(Context context, String str, byte[] bArr) {
      str = PdfFiles.getPdfFilePath(context, str);
      if (!PdfFiles.isExternalStorageMounted()) {
         str = null;
      }

      File file = new File(PdfFiles.getPdfDirectory(context));
      if (!file.exists()) {
         file.mkdirs();
      }

      // Checked again because mkdirs can fail without throwing.
      if (!file.exists()) {
         str = null;
      }

      if (str != null) {
         FileOutputStream fileOutputStream = null;
         try {
            fileOutputStream = new FileOutputStream(str);
            fileOutputStream.write(bArr);
         } catch (FileNotFoundException fileNotFoundException) {
            str = null;
         } catch (Exception exception) {
            str = null;
         } finally {
            // An error on close is ignored and the path is still returned.
            if (fileOutputStream != null) {
               try {
                  fileOutputStream.close();
               } catch (IOException iOException) {
               }
            }

         }

         return str;
      } else {
         str = null;
         return str;
      }
   }
}
