package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * bio_open_guide of cashdesk_show_conf: the offer to turn on fingerprint pay after paying.
 */
public final class FingerprintGuideInfo implements Serializable {
    public boolean showGuide;
    public String guideDesc;
    public String afterOpenDesc;
    public String bioType;
    public String cancelBtnDesc;
    public String confirmBtnDesc;
}
