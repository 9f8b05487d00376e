/*
 * Keeps passports in a one-table SQLite database behind a content provider, one row per uid. The
 * companion helpers reach the provider of any package by building its authority from the package
 * name. They turn a PassPort into its uid and its fastjson text and then go through the content
 * resolver, so the provider's own methods run the SQL. Every provider method ignores the uri's
 * path and acts on the account table.
 */
package com.dratetor.react.component.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.jalvivel.foundation.bean.PassPort

/**
 * The device's mainland accounts for the maker's other apps: uid and passport JSON in a table,
 * at content://<package>.mainland.account.provider/account.
 */
class MainlandAccProvider : ContentProvider() {
    /**
     * Set in onCreate, which the platform calls before any query or change reaches the provider.
     */
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, "mainland_account.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $TABLE ($COLUMN_UID TEXT PRIMARY KEY, $COLUMN_PASSPORT TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        helper.readableDatabase.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder)

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // CONFLICT_REPLACE makes a second insert of the same uid replace the row instead of
        // failing, so insert also works as an upsert. The given uri is returned whatever the
        // outcome.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.delete(TABLE, selection, selectionArgs)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.update(TABLE, values, selection, selectionArgs)

    companion object {
        const val TABLE = "account"
        const val COLUMN_UID = "uid"
        const val COLUMN_PASSPORT = "passport"

        fun uri(pkg: String): Uri = Uri.parse("content://$pkg.mainland.account.provider/$TABLE")

        private fun values(passPort: PassPort) = ContentValues().apply {
            put(COLUMN_UID, passPort.uid)
            put(COLUMN_PASSPORT, JSON.toJSONString(passPort))
        }

        /** The number of accounts changed: 0 when the uid is not there yet */
        fun updateData(context: Context, pkg: String, passPort: PassPort): Int =
            context.contentResolver.update(uri(pkg), values(passPort), "$COLUMN_UID = ?", arrayOf(passPort.uid))

        fun insertData(context: Context, pkg: String, passPort: PassPort) {
            context.contentResolver.insert(uri(pkg), values(passPort))
        }

        fun insertData(context: Context, pkg: String, passPorts: List<PassPort>) {
            // The provider does not override bulkInsert, so the platform default calls insert once
            // per passport and each one replaces by uid like a single insert.
            context.contentResolver.bulkInsert(uri(pkg), passPorts.map { values(it) }.toTypedArray())
        }

        fun deleteData(context: Context, pkg: String, uids: ArrayList<String>) {
            // One delete call per uid; an empty list changes nothing.
            uids.forEach { context.contentResolver.delete(uri(pkg), "$COLUMN_UID = ?", arrayOf(it)) }
        }
    }
}
