/*
 * Shows IDevice entries in a RecyclerView and turns a tap on a device into an entry in a shared
 * DataCenter. Lists arrive through submitList, which passes them to ListAdapter's
 * DeviceDiffCallback diffing only while submitDone is false; enableSubmit clears that flag, and
 * clearList goes through the same gate. Each row is drawn as the selected device, the EmptyDevice
 * placeholder or a plain device, and only a plain device gets a DeviceClickListener. Every method
 * first lets PatchProxy answer through quickRedirect and skips its body when the patch supports
 * the call.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.projectscreen_api.IDevice

class DeviceListAdapter(mDataCenter: DataCenter, device: IDevice?) :
    ListAdapter<IDevice, DeviceListAdapter.DeviceViewHolder>(DeviceDiffCallback()) {

    val dataCenter: DataCenter
    var selectedDevice: IDevice? = null
    /**
     * Gate read by submitList: while it is true, new lists are dropped. enableSubmit sets it back
     * to false.
     */
    var submitDone: Boolean = false

    init {
        dataCenter = mDataCenter
        selectedDevice = device
    }

    fun enableSubmit() {
        submitDone = false
    }

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Submits a fresh empty ArrayList through the overridden submitList, so nothing is cleared
     * while submitDone is true.
     */
    fun clearList() {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(), this, patch, false, 135807)
        if (result.isSupported) {
            return
        }
        val list: MutableList<IDevice> = ArrayList()
        submitList(list)
    }

    override fun submitList(list: List<IDevice>?) {
        var patch = quickRedirect
        var result =
            PatchProxy.proxy(arrayOf<Any?>(list), this, patch, false, 135808)
        if (result.isSupported) {
            return
        }
        // once the list is marked done, further updates are ignored
        if (!submitDone) {
            // A null list is passed on as well, and ListAdapter treats it as an empty list.
            super.submitList(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(parent, viewType), this, patch, false, 135809)
        if (result.isSupported) {
            return result.result as DeviceViewHolder
        }
        // The adapter is handed to each holder so bind can read selectedDevice and the click
        // listener can reach dataCenter.
        return DeviceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_device_list,
                parent,
                false
            ), this
        )
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        var patch = quickRedirect
        var result = PatchProxy.proxy(arrayOf(holder, position), this, patch, false, 135810)
        if (result.isSupported) {
            return
        }
        holder.bind(getItem(position))
    }

    class DeviceViewHolder(itemView: View, val adapter: DeviceListAdapter) :
        RecyclerView.ViewHolder(itemView) {

        private val iconView = itemView.findViewById<ImageView>(R.id.iv_device_icon)
        private val nameView = itemView.findViewById<TextView>(R.id.tv_device_name)

        companion object {

            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        fun bind(device: IDevice) {
            var patch = quickRedirect
            var result =
                PatchProxy.proxy(arrayOf<Any?>(device), this, patch, false, 135805)
            if (result.isSupported) {
                return
            }
            // Decides whether the row gets a click listener; only the plain-device branch leaves
            // it true.
            var needClick = true
            // Checked before the EmptyDevice case. With a null selectedDevice the ?. call yields
            // null, which is not true, so this branch is skipped.
            if (adapter.selectedDevice?.equalsDevice(device) == true) {
                nameView.text = device.getName()
                nameView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.device_name_selected
                    )
                )
                iconView.setImageResource(R.drawable.icon_device_list_selected)
                needClick = false
            } else if (device == EmptyDevice) {
                nameView.text = itemView.context.resources.getString(R.string.device_list_empty)
                nameView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.device_list_empty_text
                    )
                )
                iconView.setImageResource(R.drawable.icon_device_list_empty)
                needClick = false
            } else {
                nameView.text = device.getName()
                nameView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.device_name_normal
                    )
                )
                iconView.setImageResource(R.drawable.icon_device_list_selected)
            }
            // Holders are recycled, so the listener is cleared in the other cases; otherwise a row
            // rebound as selected or empty would keep the listener of the device it showed before.
            if (needClick) {
                itemView.setOnClickListener(DeviceClickListener(this, device))
            } else {
                itemView.setOnClickListener(null)
            }
        }


        /**
         * Created on each bind, it captures the holder and the device shown at that moment.
         */
        class DeviceClickListener(private val holder: DeviceViewHolder, private val device: IDevice) :
            View.OnClickListener {

            companion object {

                @JvmField
                var quickRedirect: ChangeQuickRedirect? = null
            }

            override fun onClick(v: View?) {
                var patch = quickRedirect
                var result =
                    PatchProxy.proxy(arrayOf<Any?>(v), this, patch, false, 135804)
                if (result.isSupported) {
                    return
                }
                // Reports the click to ClickAgent, then marks the device selected and stores it in
                // the DataCenter under action_show_device for readers of that key.
                ClickAgent.onClick(v)
                device.setSelected(true)
                holder.adapter.dataCenter.put(
                    "action_show_device",
                    device
                )
            }
        }
    }
}
