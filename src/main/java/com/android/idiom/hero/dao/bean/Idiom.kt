package com.android.idiom.hero.dao.bean

/**
 * 成语：成语库表 IDIOM 的一行。Gson 把它整个转成 JSON 交给详情页，所以这里只有数据字段。
 */
open class Idiom(
    var id: Long? = null,
    var word: String? = null,
    var pinyin: String? = null,
    var explanation: String? = null,
    var derivation: String? = null,
    var example: String? = null,
    var abbreviation: String? = null
)
