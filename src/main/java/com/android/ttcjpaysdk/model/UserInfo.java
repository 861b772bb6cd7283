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
}
