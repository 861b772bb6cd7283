/*
 * Adds, reads and deletes device calendar events through the CalendarContract provider, keying
 * each event by an external id stored in the SYNC_DATA1 column rather than by the provider's row
 * id. addEvent validates the request, checks permissions and duplicates, picks a calendar whose
 * account type is listed in accountTypes, then inserts the event and an optional reminder. verify
 * deletes events by that key, and queryPermission reads one back into a BaseRequest.
 * fetchAnchorPermission wraps addEvent in an RxJava Single: it requests permission through the
 * handler when needed and records a refusal in CALENDAR_PERMISSION_DENIED so that later calls fail
 * without asking again.
 */
package com.bytedance.android.livesdk.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.core.content.ContextCompat
import com.bytedance.android.live.core.log.Logger2
import com.bytedance.android.livesdk.log.Analytics
import com.bytedance.android.livesdk.config.LivePluginProperties
import com.bytedance.android.livesdkapi.auth.AuthService
import com.bytedance.android.livesdkapi.auth.AuthService.AnchorRequest
import com.bytedance.android.livesdkapi.auth.AuthService.BaseRequest
import com.bytedance.android.livesdkapi.auth.AuthService.IntArrayProvider
import com.bytedance.android.livesdkapi.auth.AuthService.ResultCode
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

private const val TAG = "CalendarManager"

private const val ACCOUNT = "Acme Calendar"

class CalendarManager(
    @JvmField val context: Context
) : AuthService {
    private val contentResolver: ContentResolver
        get() = context.contentResolver

    companion object Statics {
        /**
         * Account types that localCalendarId accepts; the first calendar row whose ACCOUNT_TYPE
         * equals any entry is the one events are written to.
         */
        @JvmField
        val accountTypes = arrayOf(
            "LOCAL",
            "com.android.huawei.phone"
        )

        // Marks the request as coming from a sync adapter of the given account
        private fun Uri.asSyncAdapter(accountName: String, accountType: String): Uri {
            // Writing as a sync adapter lets the insert in addEvent set SYNC_DATA1, a sync column
            // that the calendar provider reserves for sync adapters.
            return buildUpon().appendQueryParameter(
                CalendarContract.CALLER_IS_SYNCADAPTER, "true"
            ).appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME, accountName
            ).appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE, accountType
            ).build()
        }
    }

    /**
     * Reads only the first reminder row of the event, so an event with several reminders reports
     * one of them; returns null when there is no row or the query yields no cursor.
     */
    private fun getReminderMinutes(eventId: Long): Int? {
        contentResolver.query(
            CalendarContract.Reminders.CONTENT_URI,
            arrayOf(
                CalendarContract.Reminders.MINUTES
            ),
            "${CalendarContract.Reminders.EVENT_ID}=?",
            arrayOf(eventId.toString()),
            null
        )?.use { c ->
            return if (c.moveToNext()) {
                c.getInt(0)
            } else {
                null
            }
        }

        return null
    }

    /**
     * Matches on the external id in SYNC_DATA1, not on _ID; the empty projection is enough because
     * only the row count is used.
     */
    private fun hasEvent(eventId: String): Boolean {
        contentResolver.query(
            CalendarContract.Events.CONTENT_URI,
            arrayOf(), "${CalendarContract.Events.SYNC_DATA1}=?",
            arrayOf(eventId), null
        )?.use { c ->
            return c.count > 0
        }

        return false
    }

    private val hasReadPermission: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        }

    private val hasWritePermission: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * addEvent needs both permissions, since it reads (hasEvent, localCalendarId) and also
     * inserts.
     */
    private val hasCalendarPermission: Boolean
        get() {
            return hasReadPermission && hasWritePermission
        }

    /**
     * Scans calendars in provider order and stops at the first accepted account type; 0 means none
     * was found, which addEvent maps to NoAccount.
     */
    private val localCalendarId: Long
        get() {
            contentResolver
                .query(
                    CalendarContract.Calendars.CONTENT_URI,
                    arrayOf(
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_TYPE
                    ),
                    null,
                    null,
                    null
                )
                ?.use { c ->
                    while (c.moveToNext()) {
                        val id = c.getLong(0)
                        val accountType = c.getString(1)
                        if (accountType in accountTypes) {
                            return id
                        }
                    }
                }

            return 0
        }

    /**
     * Runs blocking provider queries on the calling thread. The checks run in a fixed order that
     * decides the code: missing id or invalid fields give ArgumentError, then NoPermission,
     * AlreadyExists and NoAccount; any thrown exception becomes Unknown.
     */
    fun addEvent(event: AnchorRequest): ResultCode {
        return try {
            // A request that is not a BaseRequest throws here and is caught below as Unknown.
            val eventId = (event as BaseRequest).eventId

            if (eventId == null) {
                return ResultCode.ArgumentError
            }

            if (!event.isValid) {
                Logger2.warn(TAG, "invalid event params: $event")
                return ResultCode.ArgumentError
            }

            if (!hasCalendarPermission) {
                Logger2.warn(
                    TAG,
                    "no calendar permission: read=$hasReadPermission write=$hasWritePermission"
                )
                return ResultCode.NoPermission
            }

            if (hasEvent(eventId)) {
                Logger2.info(TAG, "eventId already exists: $event")
                return ResultCode.AlreadyExists
            }

            val calendarId = localCalendarId

            if (calendarId == 0L) {
                Logger2.warn(TAG, "no available local calendar: $event")
                return ResultCode.NoAccount
            }

            val contentValues = ContentValues()
            contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // The provider requires a timezone on non-all-day events, so the device default is
            // used.
            contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            // Request times are in seconds and the provider wants milliseconds, e.g. 1500 becomes
            // 1500000.
            contentValues.put(
                CalendarContract.Events.DTSTART,
                event.startTime.toLong() * 1000
            )
            contentValues.put(
                CalendarContract.Events.DTEND,
                event.endTime.toLong() * 1000
            )
            contentValues.put(CalendarContract.Events.TITLE, event.title)
            contentValues.put(CalendarContract.Events.DESCRIPTION, event.description)
            // This stored key is what hasEvent, verify and queryPermission search for later.
            contentValues.put(
                CalendarContract.Events.SYNC_DATA1,
                event.eventId
            )

            val uri = contentResolver.insert(
                CalendarContract.Events.CONTENT_URI.asSyncAdapter(
                    ACCOUNT,
                    CalendarContract.ACCOUNT_TYPE_LOCAL
                ),
                contentValues
            )

            if (uri == null) {
                Logger2.warn(TAG, "calendar event insert returned null: $event")
                return ResultCode.Unknown
            }

            val reminderMinutes = event.reminderMinutes

            // A reminder is written only when the request asks for one.
            if (uri != null && reminderMinutes != null) {
                // The returned uri ends in the new row id, e.g. ".../events/42" gives 42, which
                // links the reminder to the event.
                val id = uri.lastPathSegment?.toLong()

                val reminderValues = ContentValues()
                reminderValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes)
                reminderValues.put(CalendarContract.Reminders.EVENT_ID, id)
                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)

                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
            }

            // Logged only once the event insert has returned a uri.
            Analytics.getInstance().logEvent(
                "livesdk_system_calendar_build",
                mapOf(
                    "event_id" to event.eventId,
                    "anchor_id" to event.anchorId
                )
            )

            ResultCode.Success
        } catch (e: Throwable) {
            Logger2.log(Log.WARN, TAG, "failed to add calendar event", e)
            ResultCode.Unknown
        }
    }

    /**
     * Deletes every event whose SYNC_DATA1 equals eventId and needs only write permission. Success
     * means at least one row was removed, e.g. two duplicates give count 2; zero rows give
     * NotFound, and analytics is logged only on success.
     */
    override fun verify(eventId: String, anchorId: String): ResultCode {
        return try {
            if (eventId.isEmpty()) {
                return ResultCode.ArgumentError
            }

            if (!hasWritePermission) {
                return ResultCode.NoPermission
            }

            val count = contentResolver.delete(
                CalendarContract.Events.CONTENT_URI,
                "${CalendarContract.Events.SYNC_DATA1}=?",
                arrayOf(eventId)
            )

            val success = count > 0

            if (success) {
                Analytics.getInstance().logEvent(
                    "livesdk_system_calendar_cancel",
                    mapOf(
                        "event_id" to eventId,
                        "anchor_id" to anchorId
                    )
                )
            }

            if (success) {
                ResultCode.Success
            } else {
                ResultCode.NotFound
            }
        } catch (e: Throwable) {
            Logger2.log(Log.WARN, TAG, "failed to add calendar event", e)
            ResultCode.Unknown
        }
    }

    override fun fetchAnchorPermission(
        event: AnchorRequest,
        handler: IntArrayProvider
    ): Single<ResultCode> {
        // Clears the stored denial because permission is now present; fromCallable defers addEvent
        // until subscription so that it runs on the io scheduler.
        val proceed = {
            LivePluginProperties.CALENDAR_PERMISSION_DENIED.value = false
            Single.fromCallable {
                addEvent(event)
            }.subscribeOn(Schedulers.io())
        }

        return if (hasCalendarPermission) {
            proceed()
        } else if (LivePluginProperties.CALENDAR_PERMISSION_DENIED.value) {
            Single.error(Exception("user had denied calendar permission before"))
        } else {
            // Errors from the handler become an empty array, which PermissionFlatMap treats as an
            // unknown result. proceed switches back to io through subscribeOn.
            handler.loadIds()
                .onErrorReturnItem(intArrayOf())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(PermissionFlatMap(proceed))
        }
    }

    /**
     * Returns the first event matching eventId. Times are converted back to seconds by integer
     * division, e.g. 1500999 ms gives 1500. A null cursor gives Unknown, and any exception gives
     * Unknown with a null request.
     */
    override fun queryPermission(eventId: String): Pair<ResultCode, BaseRequest?> {
        return try {
            if (eventId.isEmpty()) {
                return ResultCode.ArgumentError to null
            }

            if (!hasReadPermission) {
                return ResultCode.NoPermission to null
            }

            contentResolver
                .query(
                    CalendarContract.Events.CONTENT_URI,
                    arrayOf(
                        CalendarContract.Events.SYNC_DATA1,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events._ID
                    ),
                    "${CalendarContract.Events.SYNC_DATA1}=?",
                    arrayOf(eventId),
                    null
                )?.use { c ->
                    return if (c.moveToNext()) {
                        return ResultCode.Success to BaseRequest().also {
                            it.eventId = c.getString(0)
                            it.startTime = c.getLong(1) / 1000
                            it.endTime = c.getLong(2) / 1000
                            it.title = c.getString(3)
                            it.description = c.getString(4)
                            // Column 5 is the provider row id, which the reminders table uses as
                            // its key; this runs a second query per result.
                            it.reminderMinutes = getReminderMinutes(c.getLong(5))
                        }
                    } else {
                        ResultCode.NotFound to null
                    }
                }

            return ResultCode.Unknown to null
        } catch (t: Throwable) {
            Logger2.log(Log.WARN, TAG, "failed to get calendar event, eventId=${eventId}", t)
            ResultCode.Unknown to null
        }
    }

    /**
     * Maps the permission-result array to the next Single using only its first element; an empty
     * array, such as the one an error from the handler becomes, falls to the unknown-result
     * branch.
     */
    private class PermissionFlatMap(
        private val fallback: () -> Single<ResultCode>
    ) : Function<IntArray, SingleSource<out ResultCode>> {
        override fun apply(t: IntArray): SingleSource<out ResultCode> {
            return when (t.firstOrNull()) {
                PackageManager.PERMISSION_GRANTED -> fallback()
                PackageManager.PERMISSION_DENIED -> {
                    // Persisting the refusal makes later fetchAnchorPermission calls fail at once
                    // instead of asking again.
                    LivePluginProperties.CALENDAR_PERMISSION_DENIED.value = true
                    Single.error(Exception("calendar permission is denied"))
                }
                else -> Single.error(Exception("unknown calendar permission result"))
            }
        }
    }

    /**
     * Both times must be positive and start must not be after end; equal start and end pass.
     */
    private val AnchorRequest.isValid: Boolean
        get() {
            val request = this as BaseRequest
            return !request.eventId.isNullOrEmpty()
                    && !request.title.isNullOrEmpty()
                    && request.startTime > 0
                    && request.endTime > 0
                    && request.startTime <= request.endTime
        }
}
