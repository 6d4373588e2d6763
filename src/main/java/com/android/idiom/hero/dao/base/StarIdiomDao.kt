/*
 * Maps the STAR_IDIOM table to StarIdiom objects. It uses the same seven columns, reading and
 * binding as the idiom table through IdiomTableDao.
 */
package com.android.idiom.hero.dao.base

import com.android.idiom.hero.dao.bean.StarIdiom
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.internal.DaoConfig

/** 收藏表 STAR_IDIOM 的 DAO（greenDAO），键是成语的 id。 */
class StarIdiomDao(config: DaoConfig, session: DaoSession) : IdiomTableDao<StarIdiom>(config, session, ::StarIdiom) {
    companion object {
        /**
         * DataManager's CREATE TABLE loop creates the table from this name.
         */
        const val TABLENAME = "STAR_IDIOM"
    }

    object Properties {
        /**
         * These indexes must match the column offsets in IdiomTableDao.readEntity; a change here
         * without one there would read the wrong fields.
         */
        @JvmField val Id = Property(0, Long::class.java, "id", true, "_id")
        @JvmField val Word = Property(1, String::class.java, "word", false, "WORD")
        @JvmField val Pinyin = Property(2, String::class.java, "pinyin", false, "PINYIN")
        @JvmField val Explanation = Property(3, String::class.java, "explanation", false, "EXPLANATION")
        @JvmField val Derivation = Property(4, String::class.java, "derivation", false, "DERIVATION")
        @JvmField val Example = Property(5, String::class.java, "example", false, "EXAMPLE")
        @JvmField val Abbreviation = Property(6, String::class.java, "abbreviation", false, "ABBREVIATION")
    }
}
