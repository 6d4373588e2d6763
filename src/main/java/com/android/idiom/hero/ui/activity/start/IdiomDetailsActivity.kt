/*
 * Shows one idiom's word, pinyin, explanation, derivation and example, lets the user step to
 * neighbouring idioms, and toggles whether it is starred. The first idiom arrives as JSON in the
 * intent. The list used for stepping arrives as a sticky EventBus event, delivered when onCreate
 * registers. showIdiom is the single place that updates the screen, currentIdiom and isCollected,
 * which onClick then reads to navigate or to insert or delete the star record.
 */
package com.android.idiom.hero.ui.activity.start

import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.tabs.BaseActivity

import app.event.AppEvent

import com.android.idiom.hero.R
import com.android.idiom.hero.dao.base.StarIdiomDao
import com.android.idiom.hero.dao.bean.Idiom
import com.android.idiom.hero.dao.bean.StarIdiom

import com.google.gson.Gson

import com.android.idiom.hero.dao.base.DataManager.starIdiomDao


import kotlinx.android.synthetic.main.activity_idiom_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 成语详情界面
 */
class IdiomDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Mirrors whether currentIdiom has a star record; set by showIdiom and flipped by the like
     * button.
     */
    private var isCollected = false
    private var currentIdiom: Idiom? = null
    private val idiomList = ArrayList<Idiom>()

    private fun showIdiom(idiom: Idiom) {
        currentIdiom = idiom
        tv_word.text = idiom.word
        tv_pinyin.text = "[" + idiom.pinyin + "]"
        tv_explanation.text = idiom.explanation
        tv_derivation.text = idiom.derivation
        tv_example.text = idiom.example
        // Looks up star records by the idiom's id; any match counts as starred, and a null dao
        // leaves it unstarred.
        val starIdioms = starIdiomDao?.queryBuilder()?.where(StarIdiomDao.Properties.Id.eq(idiom.id))?.list()
        isCollected = starIdioms?.isEmpty()?.not() ?: false
        if (isCollected) btn_like.setImageResource(R.mipmap.icon_star_on)
        else btn_like.setImageResource(R.mipmap.icon_start_off)
    }

    private fun navigateIdiom(currentId: Long?, isNext: Boolean) {
        if (currentId == null) return
        // Position of the shown idiom in idiomList; an id that is not found is treated as position
        // 0, so next then shows the second entry and previous shows the edge toast.
        var index = idiomList.indexOfFirst { currentId == it.id }
        val errMsg: String
        if (index < 0) index = 0
        if (isNext) {
            errMsg = getString(R.string.no_last_one)
            index++
        } else {
            errMsg = getString(R.string.no_next_one)
            index--
        }
        // Out of range means the edge was passed, e.g. next from index 2 of a three-item list
        // gives 3, so a toast is shown and the screen stays as it is.
        if (index < 0 || index > (idiomList.size - 1)) {
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show()
            return
        }
        val idiom = idiomList[index]
        showIdiom(idiom)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_next -> navigateIdiom(currentIdiom?.id, true)
            R.id.tv_last -> navigateIdiom(currentIdiom?.id, false)
            R.id.btn_back -> finish()
            R.id.btn_like -> {
                // Posted on every press, even without a current idiom, and before the star record
                // is changed.
                EventBus.getDefault().post(AppEvent("collect_idiom_status_change", null))
                val idiom = currentIdiom
                if (idiom != null) {
                    if (isCollected) {//取消收藏
                        starIdiomDao?.deleteByKey(idiom.id)
                        isCollected = false
                        btn_like.setImageResource(R.mipmap.icon_start_off)
                    } else {//收藏
                        // The star record reuses the idiom's id as its key, which is what
                        // deleteByKey later removes and what showIdiom queries.
                        starIdiomDao?.insert(
                            StarIdiom(idiom.id, idiom.word, idiom.pinyin, idiom.derivation, idiom.example, idiom.explanation, idiom.abbreviation)
                        )
                        isCollected = true
                        btn_like.setImageResource(R.mipmap.icon_star_on)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_idiom_details
    }

    /**
     * Being sticky, an event posted before this activity exists is delivered when register runs in
     * onCreate, which fills idiomList.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMessage(msg: AppEvent) {
        when (msg.key) {
            "show_idiom_details" -> {
                @Suppress("UNCHECKED_CAST")
                val list = msg.data as List<Idiom>
                idiomList.addAll(list)

                // Removed once consumed, so a later registration does not receive the same list
                // again and append duplicates.
                EventBus.getDefault().removeStickyEvent(msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before showIdiom, so the sticky list is in place before any navigation.
        EventBus.getDefault().register(this)
        val jsonStr = intent.getStringExtra("idiom_json")
        if (jsonStr.isNullOrEmpty()) {
            finish()
            return
        }
        // The intent's idiom is shown first; it does not need to be in idiomList.
        val idiom = Gson().fromJson(jsonStr, Idiom::class.java)
        btn_like.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_last.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        showIdiom(idiom)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, which also runs when onCreate finishes early for a
        // missing JSON extra.
        EventBus.getDefault().unregister(this)
    }

}
