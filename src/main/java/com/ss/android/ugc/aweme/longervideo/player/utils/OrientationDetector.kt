/*
 * Turns gravity-sensor readings into a screen orientation and reports flips between portrait and
 * landscape to one listener. startListening registers a lazily built sensor listener; while system
 * auto-rotate is on, each reading becomes a degree value in 0..359, or -1 when the device is too
 * flat, and is posted to a main-looper handler. The handler buckets that value into four 90-degree
 * bands and calls the listener only when the band changes isLandscape. The sensor manager, sensor
 * and event listener are built on first use from the supplied context, and stopListening must be
 * called to unregister.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import kotlin.math.atan2

/**
 * 使用传感器监听方向变化，当重力方向"稳定"在某侧后，更新对应的方向
 *
 * Note: 此方案不依赖于activity的生命周期，因此需要显式调用[stopListening]注销监听
 *
 */

const val SENSOR_ORIENTATION_WHAT = 100


class OrientationDetector(context: Context?) {
    companion object {
    }

    /**
     * Built on first access from the context; a null context throws at that point.
     */
    private val detector by lazy(SensorManagerFactory(context))

    fun getSensorManager(): SensorManager {
        return detector
    }

    /**
     * Gravity sensor from the manager; null on devices that have none.
     */
    private val sensor by lazy(DefaultSensorProvider(this))


    /**
     * Sensor callbacks post here, so the band mapping and listener calls run on the main thread.
     */
    private val handler: Handler = OrientationHandler(this, Looper.getMainLooper())

    private val sensorListener by lazy(SensorListenerFactory(this, context))

    private var isRegistered = false

    /**
     * Side last reported; only a change of this flag triggers the listener.
     */
    @Volatile
    var isLandscape = false

    var listener: OrientationListener? = null

    @JvmName("findSensor")
    private fun getSensor(): Sensor? = sensor

    @JvmName("findSensorListener")
    private fun getSensorListener(): SensorEventListener = sensorListener

    fun startListening(orientationListener: OrientationListener) {
        // A second start while registered is ignored, and so is the new listener it passes.
        if (isRegistered) return

        isRegistered = true

        this.listener = orientationListener
        getSensorManager().registerListener(
            getSensorListener(),
            getSensor(),
            SensorManager.SENSOR_DELAY_UI
        )
    }


    fun stopListening() {
        if (!isRegistered) return

        isRegistered = false


        getSensorManager().unregisterListener(getSensorListener())

        // 注意！handler里面还会有未消费的消息
    }

    /**
     * 系统设置中是否开启了自动旋转
     */
    fun isAutoRotateEnabled(context: Context?): Boolean {

        // Reads the accelerometer-rotation system setting, where 1 means on; a missing setting
        // counts as off, while a null context throws.
        return try {
            Settings.System.getInt(
                context!!.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 1
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }

    interface OrientationListener {
        /**
         * 目前是：横屏/竖屏
         */
        fun onOrientationChanged(orientation: Int, isLandscape: Boolean)
    }

    class DefaultSensorProvider(private val detector: OrientationDetector) : Function0<Sensor?> {

        override fun invoke(): Sensor? {
            return detector.getSensorManager().getDefaultSensor(Sensor.TYPE_GRAVITY)
        }

    }

    class SensorManagerFactory(private val context: Context?) : Function0<SensorManager> {

        override fun invoke(): SensorManager {
            return context!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }

    }

    class OrientationHandler(
        private val detector: OrientationDetector,
        looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != SENSOR_ORIENTATION_WHAT) {
                return
            }
            // arg1 holds degrees in 0..359 or -1; -1 matches no band and is dropped.
            val orientation = msg.arg1
            // Only portrait/landscape transitions notify: going from 90 to 270 keeps isLandscape
            // true, so no callback fires. For example, arg1 90 falls in 46..135 and reports
            // reverse landscape.
            when (orientation) {
                in 46..135 -> {
                    if (!detector.isLandscape) {
                        detector.isLandscape = true
                        detector.listener?.onOrientationChanged(
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                            true
                        )
                    }
                }
                in 136..225 -> {
                    if (detector.isLandscape) {
                        // Here and in the two bands below, the callback runs before the flag
                        // changes, so a listener reading isLandscape still sees the old side; the
                        // 46..135 band sets the flag first.
                        detector.listener?.onOrientationChanged(
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                            false
                        )
                        detector.isLandscape = false
                    }
                }
                in 226..315 -> {
                    if (!detector.isLandscape) {
                        detector.listener?.onOrientationChanged(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                            true
                        )
                        detector.isLandscape = true
                    }
                }
                in 316..360, in 0..45 -> {
                    if (detector.isLandscape) {
                        detector.listener?.onOrientationChanged(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                            false
                        )
                        detector.isLandscape = false
                    }
                }
            }
        }
    }

    class SensorListenerFactory(
        private val detector: OrientationDetector,
        private val context: Context?
    ) : Function0<SensorEventListener> {
        override fun invoke(): SensorEventListener {
            return object : SensorEventListener {
                override fun onAccuracyChanged(
                    sensor: Sensor?,
                    accuracy: Int
                ) {

                }

                override fun onSensorChanged(event: SensorEvent?) {
                    // The setting is read on every event, so turning auto-rotate off stops updates
                    // without unregistering.
                    if (!detector.isAutoRotateEnabled(context)) return
                    val normValues = event?.values

                    normValues?.let {
                        val x = -it[0]
                        val y = -it[1]
                        val z = -it[2]
                        val magnitude = x * x + y * y
                        // Don't trust the angle if the magnitude is small compared to the z value
                        var orientation = -1

                        // magnitude is x²+y²; the angle is trusted only when the in-plane part is
                        // at least half of |z|.
                        if (magnitude * 4 >= z * z) {
                            val oneEightyOverPi = 57.29577957855f
                            // Radians times 180/pi give degrees. Values (0, 9.8, 0) give y=-9.8,
                            // angle 90, orientation 0; values (9.8, 0, 0) give x=-9.8, angle 180,
                            // orientation -90, normalized to 270.
                            var angle = atan2((-y).toDouble(), x.toDouble()).toFloat() * oneEightyOverPi

                            orientation = 90 - Math.round(angle)
                            // normalize to 0 - 359 range
                            while (orientation >= 360) {
                                orientation -= 360
                            }
                            while (orientation < 0) {
                                orientation += 360
                            }
                        }

                        // A message goes out for every reading, -1 included, with the degrees in
                        // arg1.
                        detector.handler.obtainMessage(SENSOR_ORIENTATION_WHAT, orientation, 0)
                            ?.sendToTarget()
                    }


                }
            }
        }

    }
}
