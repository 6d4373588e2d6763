/*
 * Wraps a response: status code, message and an optional typed detail.
 */
package com.android.idiom.hero.http.bean

data class BaseBean<T>(var code: Int, var msg: String, var detail: T?)
