/*
 * Converts between dp and pixels and reads the screen size, from the display metrics of the context.
 */
package ad.util.ui.display

import android.content.Context
import android.graphics.Point

object DpConverter {
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun dp2px(context: Context, dp: Int): Int = Math.round(dpToPx(context, dp.toFloat()))

    fun px2dp(context: Context, px: Int): Int = Math.round(px / context.resources.displayMetrics.density)

    fun getScreenSize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
