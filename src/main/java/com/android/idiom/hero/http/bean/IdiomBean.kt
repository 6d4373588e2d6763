package com.android.idiom.hero.http.bean

/**
 * 成语bean
 */
data class IdiomBean(
    val idiom: String = "null",
    val word: String = "null",
    val pre_word_idx: Int = -1,
    val next_word_idx: Int = -1
)
