/*
 * The attribution layer's SQLite database, with the table of ad impressions (csj_ad_show).
 */
package cloak.core.feature.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cloak.core.feature.db.entity.CsjAdShowEntity
import com.garmelio.jaguar.guar.base.App

/**
 * The getter is null while App.context is null. It is synchronized so two threads do not open two
 * helpers. A different context opens a new helper.
 */
object DatabaseProvider {
    private var opened: CloakDatabase? = null

    /** The database of the running Application, opened on first use. */
    val database: CloakDatabase?
        @Synchronized get() = App.context?.let { ctx -> opened?.takeIf { it.context === ctx } ?: CloakDatabase(ctx).also { opened = it } }
}

class CloakDatabase(val context: Context) : SQLiteOpenHelper(context, "cloak.db", null, 1) {
    /**
     * One DAO per helper, so adShowDao returns the same object each time.
     */
    private val dao = AdShowDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        // Column order is id, pos_id, ad_type, price, time, which the index reads in getAll depend
        // on.
        db.execSQL("CREATE TABLE csj_ad_show (id INTEGER PRIMARY KEY AUTOINCREMENT, pos_id TEXT NOT NULL, ad_type TEXT NOT NULL, price REAL, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun adShowDao() = dao
}

class AdShowDao(private val helper: SQLiteOpenHelper) {
    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    fun insert(entity: CsjAdShowEntity): Long = helper.writableDatabase.insert("csj_ad_show", null, ContentValues().apply {
        put("pos_id", entity.posId)
        put("ad_type", entity.adType)
        put("price", entity.price)
        put("time", entity.time)
    })

    /**
     * Rows come in id order. use closes the cursor even when a read throws.
     */
    fun getAll(): List<CsjAdShowEntity> =
        helper.readableDatabase.query("csj_ad_show", null, null, null, null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                // A NULL price stays null rather than reading as 0.
                CsjAdShowEntity(it.getString(1), it.getString(2), if (it.isNull(3)) null else it.getFloat(3), it.getLong(4), it.getLong(0))
            }.toList()
        }
}
