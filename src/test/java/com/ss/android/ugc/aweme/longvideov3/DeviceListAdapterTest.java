/*
 * Builds a DeviceListAdapter over two fake TVs and the empty-device placeholder, hosts it in a
 * RecyclerView that is measured and laid out by hand, then clicks rows to see what is published to
 * the DataCenter under the show-device key. One TV is selected beforehand, so clicks on it and on
 * the placeholder must publish nothing. A click on the other TV must publish that exact instance
 * and mark it selected.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.longvideov3.view.DeviceListAdapter;
import com.ss.android.ugc.aweme.longvideov3.view.EmptyDevice;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.projectscreen_api.IDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {
    /** A TV as the projection SDK reports it. */
    static class Tv implements IDevice {
        /**
         * Serves as the display name and, through equalsDevice, as identity: two Tv objects with
         * equal names count as the same device.
         */
        final String name;
        /**
         * Changed only through setSelected, so the test can see whether the adapter marked this
         * device.
         */
        boolean selected;

        Tv(String name) { this.name = name; }
        public boolean isValid() { return true; }
        /**
         * Derived from the name length so each fake has an address without any network lookup.
         */
        public String getIp() { return "192.168.1." + name.length(); }
        public String getName() { return name; }
        public void setSelected(boolean value) { selected = value; }
        public boolean isSelected() { return selected; }
        public boolean equalsDevice(IDevice device) { return device instanceof Tv && ((Tv) device).name.equals(name); }
    }

    @Test
    public void tappingAnotherTvPublishesItTheCurrentOneIsInert() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataCenter dataCenter = DataCenter.create();
        Tv living = new Tv("Living room");
        Tv bedroom = new Tv("Bedroom");
        DeviceListAdapter adapter = new DeviceListAdapter(dataCenter, null);
        // Selecting the first TV before the list is submitted makes it the current device, which
        // the later click must leave alone.
        adapter.setSelectedDevice(living);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.submitList(Arrays.asList(living, bedroom, EmptyDevice.INSTANCE));
        // Idling lets the submitted list be applied before layout, so view holders exist for all
        // three positions.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at 1080x1000 by hand creates the view holders without attaching
        // the list to a window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);

        assertEquals("No TV found on this network",
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_device_name)).getText().toString());
        // Clicks on the already-selected TV and on the placeholder row. The null read below shows
        // that neither published a device.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(dataCenter.get("action_show_device", null));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // assertSame requires the very instance clicked, not just an equal device.
        assertSame(bedroom, dataCenter.get("action_show_device", null));
        assertTrue(bedroom.isSelected());
    }
}
