// Stand-in for the screen-projection SDK's device (a TV found on the local network).
package com.ss.android.ugc.aweme.projectscreen_api;

public interface IDevice {
    boolean isValid();

    String getIp();

    String getName();

    void setSelected(boolean selected);

    boolean isSelected();

    boolean equalsDevice(IDevice device);
}
