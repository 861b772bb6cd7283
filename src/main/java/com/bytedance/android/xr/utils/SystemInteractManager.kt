/*
 * A process-wide singleton, reached through instance, that wraps the proximity sensor and the
 * power, audio, keyguard and Bluetooth system services. All distance listeners share one system
 * SensorEventListener, which is registered when the first listener is added. Each reading becomes
 * a far/near flag, is paired with the current screen state and is sent to every listener. Headset
 * listeners live in a nested BroadcastReceiver, which registers for wired plug and Bluetooth
 * headset connection broadcasts on the first add and unregisters after the last removal. Callers
 * that drop a distance listener remove it from sensorListeners themselves and unregister
 * sensorEventListener once the list is empty.
 */
package com.bytedance.android.xr.utils

import android.app.KeyguardManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.PowerManager
import com.bytedance.android.xferrari.context.XQContext
import java.util.concurrent.CopyOnWriteArraySet

class SystemInteractManager private constructor() {

    val mSensorManager: SensorManager by lazy { SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.SENSOR_SERVICE) as SensorManager }

    val mPowerManager: PowerManager by lazy { SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.POWER_SERVICE) as PowerManager }

    /**
     * This is read at construction, so creating the instance also creates the lazy SensorManager.
     */
    val distanceSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    /** 距离监听 */
    var sensorListeners = mutableListOf<DistanceChangeListener>()

    val wakeTag = "r:wake_tag"

    var sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return
            val distance = event.values[0]
            // Only a reading exactly equal to the sensor's maximum range counts as far: with a
            // maximum of 5.0, a reading of 5.0 is far, and 0.0 or 3.0 is near.
            val isFar = distance == distanceSensor.maximumRange
            if (isFar) {
                for (s in sensorListeners) {
                    s.onDistanceChanged(true, isScreenOn, event)
                }
            } else {
                for (s in sensorListeners) {
                    s.onDistanceChanged(false, isScreenOn, event)
                }
            }
        }
    }

    /** 耳机 */
    private val headsetReceiver = object : BroadcastReceiver() {

        // The copy-on-write set drops duplicate listeners and lets callbacks add or remove
        // listeners while onReceive iterates over it.
        val listeners = CopyOnWriteArraySet<HeadsetPlugListener>()

        var isRegistered = false

        private fun registerReceiver() {
            if (isRegistered) {
                return
            }
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            try {
                SystemServiceUtils.registerReceiver(XQContext.contextSecurity, this, filter)
            } catch (e: Exception) {
            }
            isRegistered = true
        }

        private fun unregisterReceiver() {
            if (!isRegistered) {
                return
            }
            // The receiver stays registered while any listener remains, so removing one of several
            // listeners keeps broadcasts arriving.
            if (listeners.isNotEmpty()) {
                return
            }
            try {
                XQContext.contextSecurity.unregisterReceiver(this)
            } catch (e: Exception) {
            }
            isRegistered = false
        }

        fun addListener(l: HeadsetPlugListener) {
            listeners.add(l)
            registerReceiver()
        }

        fun removeListener(l: HeadsetPlugListener) {
            listeners.remove(l)
            unregisterReceiver()
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is not read; the state is recomputed from the wired flag and the
            // Bluetooth profiles, so both broadcast types report the same combined answer.
            val connected = isWiredHeadsetOn || isBluetoothConnected()
            for (l in listeners) {
                l.onHeadsetStateChanged(connected)
            }
        }
    }

    fun addSensorListener(l: DistanceChangeListener) {
        // The system listener is registered only when the list is empty before the add; adding a
        // duplicate to a non-empty list changes nothing.
        if (sensorListeners.size == 0) {
            mSensorManager.registerListener(sensorEventListener, distanceSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (!sensorListeners.contains(l)) {
            sensorListeners.add(l)
        }
    }

    fun addHeadsetListener(l: HeadsetPlugListener) {
        headsetReceiver.addListener(l)
    }

    fun removeHeadsetListener(l: HeadsetPlugListener) {
        headsetReceiver.removeListener(l)
    }

    /**
     * 焦点变化监听
     */
    val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
        }
    }


    val isScreenOn
        get() = mPowerManager.isScreenOn

    val isWiredHeadsetOn: Boolean
        get() = mAudioManager.isWiredHeadsetOn

    val mAudioManager: AudioManager by lazy { SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.AUDIO_SERVICE) as AudioManager }

    // 是否连接耳机, 包括有线 / 蓝牙
    val isHeadsetConnected
        get() = isWiredHeadsetOn || isBluetoothConnected()


    companion object {

        // The default synchronized lazy creates the instance on first access, so every caller
        // shares it.
        val instance by lazy { SystemInteractManager() }

        @JvmStatic
        fun isKeyguardLocked(): Boolean {
            val keyguardManager = SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.KEYGUARD_SERVICE) as KeyguardManager
            return keyguardManager.inKeyguardRestrictedInputMode()
        }

        @JvmStatic
        fun isBluetoothConnected(): Boolean {
            // A device with no Bluetooth adapter counts as not connected.
            val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            val a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP)
            val headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            // A connected A2DP profile or a connected headset profile is enough to count as
            // connected.
            if (a2dp == BluetoothAdapter.STATE_CONNECTED || headset == BluetoothAdapter.STATE_CONNECTED) {
                return true
            }
            return false
        }
    }

    /**
     * 近距离监听
     */
    interface DistanceChangeListener {
        fun onDistanceChanged(isFar: Boolean, isScreenOn: Boolean, event: SensorEvent)
    }

    interface HeadsetPlugListener {
        fun onHeadsetStateChanged(connected: Boolean)
    }
}
