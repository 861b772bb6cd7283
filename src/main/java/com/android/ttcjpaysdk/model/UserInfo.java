package com.android.ttcjpaysdk.model;

import java.io.Serializable;

/**
 * user_info of a response.
 */
public final class UserInfo implements Serializable {
    public String auth_status;
    public String auth_url;
    public String bind_url;
    public String certificate_num;
    public String certificate_type;
    /* 风控拒绝页 */
    public String declive_url;
    /* 找回密码页 */
    public String find_pwd_url;
    public String m_name;
    public String mid;
    public String mobile;
    public RedirectInfo pass_params = new RedirectInfo();
    public int pay_id_state;
    /* 1: 指纹 */
    public String pwd_check_way;
    public String pwd_status;
    public boolean redirect_bind;
    public String uid;
    public int uid_type;

    /**
     * How a payment is verified: password or fingerprint.
     */
    public enum AuthType {
        PWD_CHECK_PWD,
        PWD_CHECK_FINGER
    }

    /**
     * The user's pay account state (pay_id_state 1 to 4); anything else is UNKNOWN.
     */
    public enum PayIdState {
        PAY_ID_STATE_UNKNOWN,
        PAY_ID_STATE_ONE,
        PAY_ID_STATE_TWO,
        PAY_ID_STATE_THREE,
        PAY_ID_STATE_FOUR
    }

    /**
     * Whether a payment password is set (pwd_status "1") or not ("0").
     */
    public enum PwdStatus {
        PWD_STATUS_UNKNOWN,
        PWD_STATUS_NEGATIVE,
        PWD_STATUS_POSITIVE
    }

    public PayIdState getPayIdState() {
        return pay_id_state >= 1 && pay_id_state <= 4 ? PayIdState.values()[pay_id_state] : PayIdState.PAY_ID_STATE_UNKNOWN;
    }

    public PwdStatus getPwdStatus() {
        if ("1".equals(pwd_status)) {
            return PwdStatus.PWD_STATUS_POSITIVE;
        }
        return "0".equals(pwd_status) ? PwdStatus.PWD_STATUS_NEGATIVE : PwdStatus.PWD_STATUS_UNKNOWN;
    }
}
