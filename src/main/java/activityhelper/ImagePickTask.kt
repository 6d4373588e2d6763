package activityhelper

import com.android.idiom.hero.ui.activity.FeedBackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Started with the image picker: lets the "add picture" button open the picker again a second
 * later, so that quick repeated taps open only one picker.
 */
class ImagePickTask(private val activity: FeedBackActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        activity.canPickImage = true
    }
}
