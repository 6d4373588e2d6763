package com.android.idiom.hero.dao.base

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import app.core.common.data.config.store.AppConfigStore
import app.event.AppEvent
import com.android.idiom.hero.dao.bean.Idiom
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.greendao.database.StandardDatabase
import java.util.concurrent.Executors

/**
 * Owns the idiom database (idiom.db): the idiom library table and the starred-idiom table. open
 * runs at app start, so the starred table is there before any idiom data is loaded.
 */
object DataManager {
    @JvmField var idiomDao: IdiomDao? = null
    @JvmField var starIdiomDao: StarIdiomDao? = null
    private val loader = Executors.newSingleThreadExecutor()

    fun open(context: Context) {
        val helper = object : SQLiteOpenHelper(context, "idiom.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                for (table in arrayOf(IdiomDao.TABLENAME, StarIdiomDao.TABLENAME)) {
                    db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY, WORD TEXT, PINYIN TEXT, EXPLANATION TEXT, " +
                            "DERIVATION TEXT, EXAMPLE TEXT, ABBREVIATION TEXT)")
                }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val session = DaoSession(StandardDatabase(helper.writableDatabase))
        idiomDao = session.idiomDao
        starIdiomDao = session.starIdiomDao
    }

    /**
     * 载入成语库：first time fills the idiom table from the shipped file assets/idiom/idioms.json,
     * off the main thread; then, on the main thread, marks the data ready, calls back and posts
     * "idiom_data_ready". Loads run one after another, so a second load only reports readiness.
     */
    fun load(context: Context, callback: OnLoadCallback?) {
        loader.execute {
            val dao = idiomDao ?: return@execute
            if (dao.count() == 0L) {
                val json = context.assets.open("idiom/idioms.json").reader().use { it.readText() }
                dao.insertInTx(Gson().fromJson(json, Array<Idiom>::class.java).asList())
            }
            Handler(Looper.getMainLooper()).post {
                AppConfigStore.isDataReady = true
                callback?.onLoaded()
                EventBus.getDefault().post(AppEvent("idiom_data_ready"))
            }
        }
    }

    fun interface OnLoadCallback {
        fun onLoaded()
    }
}
