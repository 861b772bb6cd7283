/*
 * Each start command rebuilds the ongoing call notification and posts it under one fixed id, so
 * repeated starts replace it instead of stacking, and destroying the service cancels it. The title
 * comes from the intent's video flag and the icon from the registered resource provider. A tap
 * action that opens the 1v1 call activity is added only when the service locator supplies that
 * activity class.
 */
package com.ss.android.ugc.aweme.xrtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.bytedance.android.xr.R
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider
import com.bytedance.android.xr.xrsdk_api.model.CallType
import my.maya.core.service.registry.ServiceRegistry

/**
 * The host's ongoing-call notification: the call SDK starts it (by name, through its
 * ServiceLocator) with the conversation id ("con_id") and "is_video" while a call runs, and stops
 * it when the call is released. Tapping it opens the call screen.
 */
class CallingNotificationService : Service() {

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // From Android O a notification needs a channel, and creating the same channel id again
        // does not add a second channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        // A missing intent or extra counts as a video call.
        val isVideo = intent?.getBooleanExtra("is_video", true) ?: true
        // Uses the app's own icon when no resource provider is registered.
        builder.setSmallIcon(ServiceRegistry.get(IXrResourceProvider::class.java)?.incomingNotificationIcon ?: applicationInfo.icon)
            .setContentTitle(getString(if (isVideo) R.string.xrui_video_call else R.string.xrui_voice_call))
            .setOngoing(true)
            .setCategory(Notification.CATEGORY_CALL)
        // Without a locator or an activity class, the notification has no tap action.
        ServiceRegistry.get(ServiceLocator::class.java)?.getActivityClass(CallType.Call_TYPE_1V1.value)?.let {
            // A service context needs NEW_TASK to start an activity, and the conversation id is
            // passed on, or null when absent.
            val open = Intent(this, it).putExtra("con_id", intent?.getStringExtra("con_id")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Reusing the same request code with UPDATE_CURRENT swaps the extras of the existing
            // PendingIntent, so a tap opens the latest conversation; newer Android versions
            // require a mutability flag.
            builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        }
        manager.notify(NOTIFICATION_ID, builder.build())
        // If the process is killed, the service is not recreated.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "xr_calling"
        /**
         * One id shared by notify, cancel and the PendingIntent request code.
         */
        private const val NOTIFICATION_ID = 0x7872
    }
}
