/*
 * Carries the identity data a bank checks when it verifies a user. The nested IdType enum maps
 * between three forms of a document type: the two-digit code in label, the enum constant, and a
 * localized display name read from string resources. Each lookup falls back to MAINLAND when
 * nothing matches.
 */
package com.android.ttcjpaysdk.model;

import android.content.Context;

import java.io.Serializable;

/**
 * 银行验证用户身份时的参数
 */
public final class BankUserInfo implements Serializable {
    /**
     * 用户姓名
     */
    public String user_name;
    /**
     * 证件号
     */
    public String id_no;
    /**
     * 证件类型，00：身份证，05：港澳通行证，06：台胞证，07：护照
     */
    public IdType id_type;
    /**
     * 卡号
     */
    public String card_no;
    /**
     * 银行预留手机号
     */
    public String bank_mobile_no;
    public String uid;
    /**
     * 银行名称
     */
    public String bank_name;

    /**
     * 证件类型
     */
    public enum IdType {
        /**
         * 身份证
         */
        MAINLAND("00"),
        /**
         * 港澳通行证
         */
        HK_MACAU("05"),
        /**
         * 台湾通行证
         */
        TAIWAN("06"),
        /**
         * 护照
         */
        PASSPORT("07");

        /**
         * 证件类型对应的 code
         */
        public final String label;


        IdType(String label) {
            this.label = label;
        }

        /**
         * 根据证件类型 id 获取证件类型名称
         *
         * @param context 上下文
         * @param type    id 类型
         * @return 证件类型名称
         */
        public static String getIdNameFromType(Context context, IdType type) {
            // Each constant maps to its own string resource, and the four cases cover every
            // constant, so the default branch only repeats the MAINLAND name. A null type throws
            // NullPointerException from the switch.
            switch (type) {
                case MAINLAND:
                    return context.getString(2131569481);
                case HK_MACAU:
                    return context.getString(2131569479);
                case TAIWAN:
                    return context.getString(2131569483);
                case PASSPORT:
                    return context.getString(2131569482);
                default:
                    return context.getString(2131569481);
            }
        }

        public static IdType getTypeFromIdCode(String type) {
            // This is the inverse of label. For example, "06" gives TAIWAN, while an unknown code
            // such as "01" or "" gives MAINLAND. A null code throws NullPointerException.
            switch (type) {
                case "00":
                    return IdType.MAINLAND;
                case "05":
                    return IdType.HK_MACAU;
                case "06":
                    return IdType.TAIWAN;
                case "07":
                    return IdType.PASSPORT;
                default:
                    return IdType.MAINLAND;
            }
        }

        /**
         * 根据证件类型名称获取证件类型 id
         *
         * @param context  上下文
         * @param idString 证件类型名称
         * @return 证件类型id
         */
        public static IdType getTypeFromIdName(Context context, String idString) {
            // Matching is against the localized resource strings, so only text produced by
            // getIdNameFromType under the same configuration is recognized. Any other text returns
            // MAINLAND, and a null idString throws NullPointerException.
            if (idString.equals(context.getString(2131569481))) {
                return IdType.MAINLAND;
            } else if (idString.equals(context.getString(2131569479))) {
                return IdType.HK_MACAU;
            } else if (idString.equals(context.getString(2131569483))) {
                return IdType.TAIWAN;
            } else if (idString.equals(context.getString(2131569482))) {
                return IdType.PASSPORT;
            }
            return IdType.MAINLAND;
        }
    }

    /**
     * Strings start empty rather than null, and id_type starts as MAINLAND, the same fallback the
     * lookups use.
     */
    public BankUserInfo() {
        this.user_name = "";
        this.id_no = "";
        this.card_no = "";
        this.bank_mobile_no = "";
        this.uid = "";
        this.bank_name = "";
        this.id_type = IdType.MAINLAND;
    }
}
