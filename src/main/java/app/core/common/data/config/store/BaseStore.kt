/*
 * Gives each subclass its own multi-process MMKV instance named by id; clear wipes every key in
 * that instance only.
 */
package app.core.common.data.config.store

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.web.data.WebStorage
import com.android.idiom.hero.R
import com.tencent.mmkv.MMKV
import java.util.TimeZone

open class BaseStore(private val id: String) {
    val mmkv: MMKV = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)

    fun clear() {
        mmkv.clear()
    }

    /**
     * The page's calendar reminder (syncWebInfo "calendar_schedule"): a daily event under the
     * app's name, added or removed once the calendar permission is granted (asked for otherwise);
     * the permission's state is kept in WebStorage for the page.
     */
    companion object {
        fun addCalendarSchedule(activity: Activity) {
            if (!calendarGranted(activity)) return
            val calendarId = activity.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
            )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
            removeCalendarSchedule(activity)
            activity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, activity.getString(R.string.app_name))
                put(CalendarContract.Events.DTSTART, System.currentTimeMillis() + 24 * 3600 * 1000L)
                put(CalendarContract.Events.DURATION, "PT10M")
                put(CalendarContract.Events.RRULE, "FREQ=DAILY")
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            })
        }

        fun removeCalendarSchedule(activity: Activity) {
            if (!calendarGranted(activity)) return
            activity.contentResolver.delete(
                CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?",
                arrayOf(activity.getString(R.string.app_name))
            )
        }

        private fun calendarGranted(activity: Activity): Boolean {
            val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            val granted = permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }
            WebStorage.setCalendarPermissionState(if (granted) "granted" else "denied")
            if (!granted) ActivityCompat.requestPermissions(activity, permissions, 0)
            return granted
        }
    }
}
