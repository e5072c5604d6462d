/*
 * Opens the zip file at zipPath, located on this file system, as a FileSystem.
 */
package okio

import zipfs.openZipFileSystem

fun FileSystem.openZip(zipPath: Path): FileSystem = openZipFileSystem(zipPath, this)
