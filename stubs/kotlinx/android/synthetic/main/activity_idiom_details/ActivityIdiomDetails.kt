/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_idiom_details
 * (kotlinx.android.synthetic.main.activity_idiom_details), a compiler plugin that only Gradle builds
 * have: each property finds its view by id in the activity.
 */
package kotlinx.android.synthetic.main.activity_idiom_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.idiom.hero.R

val Activity.tv_word: TextView get() = findViewById(R.id.tv_word)
val Activity.tv_pinyin: TextView get() = findViewById(R.id.tv_pinyin)
val Activity.tv_explanation: TextView get() = findViewById(R.id.tv_explanation)
val Activity.tv_derivation: TextView get() = findViewById(R.id.tv_derivation)
val Activity.tv_example: TextView get() = findViewById(R.id.tv_example)
val Activity.btn_like: ImageView get() = findViewById(R.id.btn_like)
val Activity.tv_next: View get() = findViewById(R.id.tv_next)
val Activity.tv_last: View get() = findViewById(R.id.tv_last)
val Activity.btn_back: View get() = findViewById(R.id.btn_back)
