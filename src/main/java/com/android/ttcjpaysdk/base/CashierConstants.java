/*
 * Holds a mutable static name slot and an enum of card-handling operation types, each carrying a
 * display label that getName returns.
 */
package com.android.ttcjpaysdk.base;

public final class CashierConstants {
    public static String sName = null;
    /** 银行卡处理过程中的操作类型 */
    public enum OperationType {
        BIND_CARD("添加银行卡"), BIND_PHONE("收集手机号"), ACTIVATE_CARD("提现激活"), WITHDRAW("withdraw");
        private String mName;
        OperationType(String name) {
            this.mName = name;
        }

        public final String getName() {
            return mName;
        }
    }

}
