/*
 * Holds the module's shared constants: the TAppInfo table linking codes, app names and account
 * types with display labels, intent extra keys, an action name, and router paths. TAppInfo lookups
 * scan the constants in order and fall back to RESERVED when nothing matches. Most router paths
 * are built by prefixing ROOT_PATH.
 */
package com.lorvelia.contact.common;

public interface TConstact {

    String ROOT_PATH = "/cnts/";

    /**
     * Each constant links a numeric code, an app name and an account type with two display labels.
     * The three static lookups each search by one of these keys.
     */
    enum TAppInfo {
        /**
         * RESERVED is the value every lookup returns when no other match is found.
         */
        RESERVED(0, "", "RESERVED", "","") ,
        OA(1, "oa-app", "EMPLOYEE", "示例公司员工", "示例公司"),
        BUSINESS(2, "dsp-app", "DECO_COMPANY_MEMBER", "装企员工", "装修公司"),
        TO8TO(3, "tbt-app", "OWNER", "业主", "业主"),
        SUPPLIER(4, "supplier", "MATERIAL_SUPPLIER_MEMBER", "材料商","建材商");

        int code;
        String appName;
        String accountType;
        String nikename;
        String nikename1;

        TAppInfo(int code, String appName, String accountType,String nikename,String nikename1) {
            this.code = code;
            this.appName = appName;
            this.accountType = accountType;
            this.nikename = nikename;
            this.nikename1 = nikename1;
        }

        public int code() {
            return code;
        }

        public String appName() {
            return appName;
        }

        public String accountType() {
            return accountType;
        }

        /**
         * A null type gives false rather than an exception, because equals is called on the
         * constant's own account type.
         */
        public boolean equalsAccount(String type) {
            return this.accountType.equals(type);
        }

        public String nikename() {
            return nikename;
        }

        public String nikename1() {
            return nikename1;
        }

        /**
         * Scans in declaration order and returns the first match. A null name matches nothing and
         * gives RESERVED.
         */
        public static TAppInfo getAppName(String appName) {
            for (TAppInfo o : TAppInfo.values()) {
                if (o.appName.equals(appName)) return o;
            }
            return RESERVED;
        }

        /**
         * Works like getAppName but compares account types, so for example "EMPLOYEE" gives OA.
         */
        public static TAppInfo getAccoutType(String mAccountType) {
            for (TAppInfo o : TAppInfo.values()) {
                if (o.accountType.equals(mAccountType)) return o;
            }
            return RESERVED;
        }

        /**
         * For example, 2 gives BUSINESS, and any code outside 0 to 4 gives RESERVED.
         */
        public static TAppInfo getCode(int code) {
            for (TAppInfo o : TAppInfo.values()) {
                if (o.code == code) return o;
            }
            return RESERVED;
        }

        @Override
        public String toString() {
            return accountType;
        }
    }

    /**
     * These are the keys for passing values between screens of this module.
     */
    interface Extras {
        //界面标识
        String FLAG_TYPE = "flag_type";
        String FLAG_TITLE = "flag_title";

        String FLAG_CONTACT = "flag_contact";
        String FLAG_CONTACT_UID = "flag_contact_uid";
        String FLAG_CONTACT_TYPE = "flag_contact_type";
        String FLAG_CONTACT_SEND = "flag_contact_send";
        String FLAG_HAS_MSG = "flag_has_msg";

        String FLAG_CATEGORY_ID = "flag_category_id";
        String FLAG_TARGET_ID = "flag_id";
        String FLAG_CONTACT_SUID = "supplierUserId";
    }

    interface Action {
        //联系人加载完成
        String CNT_LOADED_FINISH = "cnt_load_finish";
    }
    // 路由路径
    interface RouterPath {
        //选择联系人列表
        String FLAG_CNT_SEL = ROOT_PATH+"flag_cnt_sel";

        //公司列表
        String FLAG_COMPANY_LIST = ROOT_PATH+"flag_company_list";
        //联系人列表
        String FRAG_CNT_LIST = ROOT_PATH+"flag_cnt_list";

        //人员、组织、公司详情
        String FRAG_CNT_DETAIL = ROOT_PATH+"frag_cnt_detail";

        /**
         * Unlike the other router paths, this one is not built from ROOT_PATH.
         */
        String IM_FORBIDSPEAK = "/im/page/forbidSpeak";

    }
}
