/*
 * Runs the window from three DataCenter keys. Opening the window refills the adapter from the last
 * known devices and starts a search. Each search result comes back under action_device_list and is
 * rendered again, and a chosen device is stored in the adapter before the window slides away.
 * devices keeps the latest result between openings.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.view.DeviceListAdapter
import com.ss.android.ugc.aweme.longvideov3.view.EmptyDevice
import com.ss.android.ugc.aweme.projectscreen_api.DeviceBrowser
import com.ss.android.ugc.aweme.projectscreen_api.IDevice

/**
 * 投屏设备列表窗口：点标题栏的电视图标（action_show_device_list）弹出，搜索电视并列出 action_device_list 给出的设备
 * （没有设备时一行空占位）；选中一台电视（action_show_device）后收起。
 */
class DeviceListWindowWidget : BaseWindowWidget() {
    private var adapter: DeviceListAdapter? = null
    private var devices: List<IDevice> = emptyList()

    override fun layoutId(): Int = R.layout.long_video_device_window

    override fun onCreate() {
        super.onCreate()
        dataCenter.observe("action_show_device_list", this)
        dataCenter.observe("action_device_list", this)
        dataCenter.observe("action_show_device", this)
    }

    override fun bindView(view: View?) {
        super.bindView(view)
        // super.bindView sets windowView just above, so this lookup has to follow it.
        val list = windowView!!.findViewById<RecyclerView>(R.id.long_video_device_list)
        list.layoutManager = LinearLayoutManager(context)
        adapter = DeviceListAdapter(dataCenter, null)
        list.adapter = adapter
    }

    override fun onChanged(event: WidgetEvent?) {
        when (event?.key) {
            "action_show_device_list" -> {
                // The list is filled before the search starts, so the previous result or the
                // placeholder row shows at once.
                adapter?.submitList(if (devices.isEmpty()) listOf<IDevice>(EmptyDevice) else devices)
                showWithAnim()
                // 投屏 SDK 搜索局域网里的电视，每找到一台就更新列表
                DeviceBrowser.browse { found -> dataCenter.put("action_device_list", found) }
            }
            "action_device_list" -> {
                // A null payload counts as no devices and brings back the placeholder row.
                devices = event.getData<List<IDevice>>() ?: emptyList()
                adapter?.submitList(if (devices.isEmpty()) listOf<IDevice>(EmptyDevice) else devices)
            }
            "action_show_device" -> {
                adapter?.selectedDevice = event.getData<IDevice>()
                dismissWithAnim()
            }
        }
    }
}
