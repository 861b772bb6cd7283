// Stand-in for the VCD SDK's relation info: style 1 asks in a dialog, other styles show the bar.
package com.ss.android.ugc.vcd;

import com.google.gson.annotations.SerializedName;

public class VcdRelationInfo {
    @SerializedName("style")
    public int style;
}
