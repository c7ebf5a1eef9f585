/*
 * Maps each URI's last path segment to a regular file directly inside the cache log directory and
 * rejects anything else with FileNotFoundException. Opening always uses read-only mode, and the
 * metadata query returns the file's display name and size. Insert, delete and update change
 * nothing.
 */
package com.telvodor.tracelet.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.telvodor.tracelet.sdk.log.Logger
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the log files `emailLog` writes (authority `${applicationId}.tracelet.logs`), read only,
 * to the app the email intent grants them to.
 */
class LogFileProvider : ContentProvider() {
  override fun onCreate() = true

  private fun file(uri: Uri): File {
    val dir = File(context!!.cacheDir, Logger.DIR)
    // A segment such as ".." or an empty one does not name a regular file whose parent is dir, so
    // it is rejected.
    return File(dir, uri.lastPathSegment.orEmpty()).takeIf { it.parentFile == dir && it.isFile }
        ?: throw FileNotFoundException(uri.toString())
  }

  /**
   * The requested mode is ignored, so write requests still get a read-only descriptor.
   */
  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
      ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

  override fun getType(uri: Uri) = "text/plain"

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                     sortOrder: String?): Cursor {
    val file = file(uri)
    return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
      addRow(arrayOf<Any>(file.name, file.length()))
    }
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
