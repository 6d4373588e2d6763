/*
 * Builds the greenDAO session for the idiom database. Each DAO gets a DaoConfig made for its own
 * class and is registered under its entity class, so the session can find that DAO from an Idiom
 * or StarIdiom.
 */
package com.android.idiom.hero.dao.base

import com.android.idiom.hero.dao.bean.Idiom
import com.android.idiom.hero.dao.bean.StarIdiom
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

/** greenDAO session over the idiom database: one DAO for each table. */
class DaoSession(db: Database) : AbstractDaoSession(db) {
    val idiomDao = IdiomDao(DaoConfig(db, IdiomDao::class.java), this).also { registerDao(Idiom::class.java, it) }
    val starIdiomDao = StarIdiomDao(DaoConfig(db, StarIdiomDao::class.java), this).also { registerDao(StarIdiom::class.java, it) }
}
