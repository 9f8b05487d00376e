/*
 * Keeps key/value string pairs in an SQLite table behind a ContentProvider. insertData sends
 * values through the ContentResolver to this app's own authority, and insert stores them,
 * replacing any row with the same fKey. query hands its arguments straight to the table, while
 * update and delete change nothing.
 */
package sdk.proxy.component.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The SDK's store of device ids for the maker's other apps: rows of fKey and fValue, one row a
 * key, at content://<package>.FtProvider.
 */
class FtProvider : ContentProvider() {

    private lateinit var db: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, "ft_provider.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // fKey is the primary key, which gives CONFLICT_REPLACE in insert a row to
                // replace.
                db.execSQL("CREATE TABLE $TABLE (fKey TEXT PRIMARY KEY, fValue TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.readableDatabase.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A second insert with the same fKey replaces the old row instead of failing.
        db.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // The returned Uri is the given one with the inserted fKey appended as a path segment.
        return Uri.withAppendedPath(uri, values?.getAsString("fKey"))
    }

    /**
     * Always reports 0 rows; a value is changed by inserting it again under the same key.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val TABLE = "ft_info"

        @JvmStatic
        fun uri(context: Context): Uri = Uri.parse("content://${context.packageName}.FtProvider")

        @JvmStatic
        fun insertData(context: Context, values: ContentValues) {
            context.contentResolver.insert(uri(context), values)
        }
    }
}
