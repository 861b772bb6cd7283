// Stand-in for the VCD SDK's relation result.
package com.ss.android.ugc.vcd;

public class VcdRelationResult {
    public final int code;
    public final boolean success;

    public VcdRelationResult(int code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
