/*
 * Maps the IDIOM table to Idiom objects for greenDAO. IdiomTableDao reads and binds the seven
 * columns by position, so the Properties indexes, DataManager's CREATE TABLE and the bind indexes
 * must keep one order. IdiomDao and StarIdiomDao each add only a table name, Properties and the
 * entity constructor.
 */
package com.android.idiom.hero.dao.base

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.android.idiom.hero.dao.bean.Idiom
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/** 成语库表 IDIOM 的 DAO（greenDAO）。 */
class IdiomDao(config: DaoConfig, session: DaoSession) : IdiomTableDao<Idiom>(config, session, ::Idiom) {
    companion object {
        const val TABLENAME = "IDIOM"
    }

    object Properties {
        @JvmField val Id = Property(0, Long::class.java, "id", true, "_id")
        @JvmField val Word = Property(1, String::class.java, "word", false, "WORD")
        @JvmField val Pinyin = Property(2, String::class.java, "pinyin", false, "PINYIN")
        @JvmField val Explanation = Property(3, String::class.java, "explanation", false, "EXPLANATION")
        @JvmField val Derivation = Property(4, String::class.java, "derivation", false, "DERIVATION")
        @JvmField val Example = Property(5, String::class.java, "example", false, "EXAMPLE")
        @JvmField val Abbreviation = Property(6, String::class.java, "abbreviation", false, "ABBREVIATION")
    }
}

/**
 * The columns that IDIOM and STAR_IDIOM share, in Properties order: the id key, then word, pinyin,
 * explanation, derivation, example and abbreviation.
 */
abstract class IdiomTableDao<T : Idiom>(config: DaoConfig, session: DaoSession, private val create: () -> T) :
    AbstractDao<T, Long>(config, session) {

    private fun texts(e: T) = listOf(e.word, e.pinyin, e.explanation, e.derivation, e.example, e.abbreviation)

    /**
     * An SQL NULL key reads as null, not 0.
     */
    override fun readKey(cursor: Cursor, offset: Int): Long? = if (cursor.isNull(offset)) null else cursor.getLong(offset)

    /**
     * create gives an empty entity, which the overload below fills from the cursor.
     */
    override fun readEntity(cursor: Cursor, offset: Int): T = create().also { readEntity(cursor, it, offset) }

    override fun readEntity(cursor: Cursor, e: T, offset: Int) {
        // Reads column offset + i and keeps SQL NULL as null.
        val s = { i: Int -> if (cursor.isNull(offset + i)) null else cursor.getString(offset + i) }
        e.id = readKey(cursor, offset)
        e.word = s(1); e.pinyin = s(2); e.explanation = s(3); e.derivation = s(4); e.example = s(5); e.abbreviation = s(6)
    }

    override fun bindValues(stmt: DatabaseStatement, e: T) {
        stmt.clearBindings()
        // Bind index 1 is _id. A null id leaves it unbound, so the insert stores NULL in an
        // INTEGER PRIMARY KEY and SQLite picks the row id.
        e.id?.let { stmt.bindLong(1, it) }
        // Text i goes to bind index i + 2, so word is 2 and abbreviation is 7. A null text stays
        // unbound, which is NULL after clearBindings.
        texts(e).forEachIndexed { i, t -> if (t != null) stmt.bindString(i + 2, t) }
    }

    override fun bindValues(stmt: SQLiteStatement, e: T) {
        stmt.clearBindings()
        e.id?.let { stmt.bindLong(1, it) }
        texts(e).forEachIndexed { i, t -> if (t != null) stmt.bindString(i + 2, t) }
    }

    /**
     * Writes the row id SQLite chose back into the entity, so hasKey is true afterwards.
     */
    override fun updateKeyAfterInsert(e: T, rowId: Long): Long = rowId.also { e.id = it }

    override fun getKey(e: T?): Long? = e?.id

    override fun hasKey(e: T): Boolean = e.id != null

    override fun isEntityUpdateable() = true
}
