/*
 * Appends log lines to a file named prefix plus "current_log.log" inside logFolder. When the next
 * write would go past maxSize, it closes the writer and moves that file into the "rolled"
 * subfolder under a unique name. The writer is opened lazily, stays open between calls and is
 * reset by close. log and rollFile synchronize on the instance, so a roll never runs in the middle
 * of a write.
 */
package logging2

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class FileLogger(logLevel: LogLevel, logFolder: File, private val maxSize: Long, private val prefix: String) : AbstractLogger(logLevel) {

    companion object FolderHelper {
        private val timeFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US)
        private val fileNameFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US)

        @JvmStatic
        fun rolledFolder(logFolder: File): File {
            return File(logFolder, "rolled")
        }

        private val random: Random = Random()
    }

    private val archiveFolder: File;

    /**
     * For example, prefix "app_" gives "app_current_log.log".
     */
    private val currentFileName: String = prefix + "current_log.log"
    private val currentFile: File;

    private var writer: FileWriter?;

    init {
        archiveFolder = rolledFolder(logFolder)
        currentFile = File(logFolder, currentFileName)
        writer = null
    }

    /**
     * Append mode keeps any content already in the file, so a new logger goes on writing after the
     * old lines.
     */
    private fun openWriter(): FileWriter {
        if(writer == null) {
            writer = FileWriter(currentFile, true)
        }
        return writer!!
    }

    override fun close() {
        super.close()
        // openWriter makes sure there is a writer to close. Setting writer to null makes the next
        // write open a new one.
        openWriter().close()
        writer = null
    }

    override fun formatMessage(logFlag: LogFlag, tag: String?, message: String) : String{
        val timestamp: Long = System.currentTimeMillis()
        return "[" + timestamp + " | " + timeFormat.format(Date(timestamp)) + "][" + logFlag.code + "]" + (if(tag != null) "[" + tag + "] " else "") + super.formatMessage(logFlag, tag, message)
    }

    @Synchronized
    override fun log(logFlag: LogFlag, tag: String?, message: String) {
        // Compares the file length in bytes plus the message length in chars against the limit
        // before writing. With maxSize 1000, length 990 and a 20-char message, the file is rolled
        // and the message starts the fresh file.
        if(currentFile.length() + message.length > maxSize) {
            rollFile()
        }
        openWriter().append(message).append('\n')
        openWriter().flush()
    }

    @Synchronized
    fun rollFile(): Boolean {
        close()
        val folderReady: Boolean = archiveFolder.exists() || archiveFolder.mkdirs()
        // Renames only when the file has content and the folder exists or was created. If renameTo
        // fails, the current file stays in place and later writes append to it.
        return if(currentFile.length() > 0 && folderReady) {
            // The name is prefix, then the time as yyyyMMdd_HHmmssSSS, then a random number. The
            // random part keeps two rolls in the same millisecond from clashing.
            val newFileName: String = prefix + fileNameFormat.format(Date()) + "_" + Math.abs(random.nextLong()) + ".log"
            val newFile: File = File(archiveFolder, newFileName)
            currentFile.renameTo(newFile)
        } else {
            false
        }
    }

}
