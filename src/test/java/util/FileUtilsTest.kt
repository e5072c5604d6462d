package util

import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files

class FileUtilsTest {

    @Test
    fun deleteRecursivelyEmptiesTheTreeButKeepsItsRoot() {
        val root = Files.createTempDirectory("cache").toFile()
        root.resolve("journal").writeText("1")
        root.resolve("entries/a").mkdirs()
        root.resolve("entries/a/0.clean").writeText("x")
        val fs = FileSystem.SYSTEM

        FileUtils.deleteRecursively(fs, root.toOkioPath())

        assertTrue(root.exists())
        assertEquals(0, root.listFiles()!!.size)
        assertEquals("tmp", FileUtils.stripDots(root.resolve("entry.tmp").toOkioPath()))
    }
}
