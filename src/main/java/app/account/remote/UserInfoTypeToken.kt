/*
 * Subclassing TypeToken keeps the generic BaseBean<UserInfoBean> type available at runtime for
 * Gson parsing.
 */
package app.account.remote

import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean

class UserInfoTypeToken : TypeToken<BaseBean<UserInfoBean>>()
