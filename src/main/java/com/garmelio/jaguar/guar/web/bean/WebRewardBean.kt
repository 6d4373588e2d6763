/*
 * Immutable data holder. isUseCsjSdkAd defaults to false, and csj_code, when omitted, is read from
 * WebStorage.csjAddCoinResultCode at each construction.
 */
package com.garmelio.jaguar.guar.web.bean

import app.web.data.WebStorage

data  class WebRewardBean(val code: String,
                          val msg: String,
                          val gmAdId: String,
                          val adRitId: String?,
                          val pre_ecpm: String,
                          val transId: String,
                          val isUseCsjSdkAd: Boolean = false,
                          val csj_code: Int = WebStorage.csjAddCoinResultCode
)
