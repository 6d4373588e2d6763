package com.android.idiom.hero.dao.bean

/**
 * 收藏的成语：STAR_IDIOM 表的一行，键是被收藏成语的 id。
 */
class StarIdiom(
    id: Long? = null, word: String? = null, pinyin: String? = null, derivation: String? = null,
    example: String? = null, explanation: String? = null, abbreviation: String? = null
) : Idiom(id, word, pinyin, explanation, derivation, example, abbreviation)
