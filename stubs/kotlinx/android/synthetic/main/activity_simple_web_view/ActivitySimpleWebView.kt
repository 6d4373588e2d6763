/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_simple_web_view
 * (kotlinx.android.synthetic.main.activity_simple_web_view), a compiler plugin that only Gradle builds
 * have: each property finds its view by id in the activity.
 */
package kotlinx.android.synthetic.main.activity_simple_web_view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.idiom.hero.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.layout_title_bar: View get() = findViewById(R.id.layout_title_bar)
val Activity.container: ViewGroup get() = findViewById(R.id.container)
val Activity.btn_back: View get() = findViewById(R.id.btn_back)
