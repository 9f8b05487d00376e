/*
 * Keeps media rows in memory for Robolectric runs: insert adds a row tagged with its table URI,
 * query filters, sorts and limits those rows into a MatrixCursor, and openFile opens the file
 * behind one row. Every access to rows holds the provider's lock.
 */
package example

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * The device's media store (authority "media"), which Robolectric lacks: rows of images, videos
 * and audio kept in memory, each with a file in the cache; an insert tells the observers of its
 * table. A query takes "column<=?" selections and "column desc limit N" orders.
 */
class MediaStoreProvider : ContentProvider() {
    private val rows = mutableListOf<MutableMap<String, Any?>>()

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids start at 1 and follow the row count; because delete removes nothing, an id never
        // repeats.
        val id = rows.size + 1L
        val row = mutableMapOf<String, Any?>("_id" to id, "table" to uri.toString())
        values?.keySet()?.forEach { row[it] = values.get(it) }
        // A row without _data gets a cache path, such as cacheDir/media_3 for id 3; the file
        // itself is only made by openFile.
        if (row["_data"] == null) row["_data"] = File(context!!.cacheDir, "media_$id").absolutePath
        rows.add(row)
        println("media <- " + row.filterKeys { it != "table" })
        // Observers on this URI are told only after the row is in rows.
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // A URI matches a row's table, or names one row as table/_id, so EXTERNAL_CONTENT_URI/3
        // returns only row 3.
        var found = rows.filter { it["table"] == uri.toString() || uri.toString() == "${it["table"]}/${it["_id"]}" }
        // Only the first column<=? in selection applies, against args[0]; a row lacking that
        // column, or not numeric there, compares as 0.
        selection?.let { Regex("(\\w+)<=\\?").find(it) }?.let { m ->
            found = found.filter { (it[m.groupValues[1]] as? Number)?.toLong() ?: 0 <= args!![0].toLong() }
        }
        // With "datetaken desc limit 1", rows sort newest first and then only the first is kept.
        sortOrder?.let { Regex("(\\w+) desc").find(it) }?.let { m -> found = found.sortedByDescending { (it[m.groupValues[1]] as? Number)?.toLong() ?: 0 } }
        sortOrder?.let { Regex("limit (\\d+)").find(it) }?.let { m -> found = found.take(m.groupValues[1].toInt()) }
        val columns = projection ?: arrayOf("_id", "_data")
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Finds the row by the URI's id; an unknown id throws, and a missing file is created
        // empty.
        val path = synchronized(this) { rows.first { it["_id"] == ContentUris.parseId(uri) }["_data"] as String }
        return ParcelFileDescriptor.open(File(path).apply { createNewFile() }, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
