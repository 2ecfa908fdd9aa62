/*
 * Collects the constant keys, codes and tags used across the IM code: operation keys with their
 * action and business-type values, intent extras, group setting actions, group type codes, router
 * paths and actions, upload event keys, comment labels and message type tags. Each nested
 * interface is only a namespace, and all its fields are implicitly public static final. Every
 * field except Message.ACTION_MESSAGE_UNREAD_NUM is a compile-time constant, so its value is
 * copied into the classes that use it and they must be recompiled when it changes. That one field
 * is built at runtime from the application context instead.
 */
package com.lorvelia.im.base;

import com.lorvelia.im.TSDKIMKit;

public interface TIMConstant {
    /**
     * Operation holds key strings directly and groups action names and business types in two
     * nested interfaces. Operation.COUPON_INFO is "couponInfo" while BizType.COUPON_INFO is
     * "coupon_info", so the qualifier decides which string a caller gets.
     */
    interface Operation {
        String APPOINTMENT_ID = "appointmentId";
        String COMPANY_ACTIVE_DATA = "activityCardData";
        String COUPON_INFO = "couponInfo";
        String GUARANTEE_DATA = "guaranteeData";
        String IM_KEY = "imKey";
        String NOTICE = "notice";

        interface Action {
            String APPOINTMENT_INFO = "appointment_info";
            String APPOINTMENT_INFO_FOR_GROUP = "appointment_info_for_group";
            String CALL_PHONE = "call_phone";
            String CALL_PHONE_AGREE = "call_phone_agree";
            String CALL_PHONE_STATE = "call_phone_state";
            String COMPANY_ACTIVITY_CARD_CLICK = "company_activity_card_click";
            String COMPANY_ACTIVITY_QUICK_INFO = "company_activity_quick_info";
            String DESIGNER_INFO = "designer_info";
            String GET_COUPON = "get_coupon";
            String GUARANTEE_CARD_CLICK = "guarantee_card_click";
            String GUARANTEE_QUICK_INFO = "guarantee_quick_info";
            String QUALITY_CARD_CLICK = "quality_card_click";
            String QUICK_INFO_COMPANY_FOR_BUSINESS = "quick_info_company_for_business";
            String QUICK_INFO_COMPANY_FOR_TO8TO = "quick_info_company_for_to8to";
            String SEND_COUPON = "send_coupon";
        }

        interface BizType {
            String CALL_MOBILE_PHONE = "call_mobile_phone";
            String COMPANY_ACTIVITY = "company_activity";
            String COUPON_INFO = "coupon_info";
            String GUARANTEE = "guarantee";
            /**
             * Unlike the other values here, this one is upper case, and String comparison is
             * case-sensitive, so a match needs exactly this casing.
             */
            String MY_HOUSE_INFO = "MY_HOUSE_INFO";
            String QUALITY = "quality";
            String QUICK_INFO = "quick_info";
        }
    }

    interface Message {
        /**
         * This is not a compile-time constant, so reading it first initializes the Message
         * interface and evaluates TSDKIMKit.context. The context must already be set by then, or
         * initialization fails. A package name p gives the value p.message.unread.number.
         */
        String ACTION_MESSAGE_UNREAD_NUM = TSDKIMKit.context.getPackageName() + ".message.unread.number";
    }

    interface Extras {
        /**
         * Extra keys for group id, one member and a member list; they are plain strings, so sender
         * and reader must use the same field.
         */
        String FLAG_GROUP_ID = "flag_group_id";
        String FLAG_GROUP_MEMBER = "flag_group_member";
        String FLAG_GROUP_MEMBER_LIST = "flag_group_member_list";
    }

    interface GroupSettingAction {
        /**
         * The five setting actions are numbered 1 to 5 with no gaps or repeats, so a switch can
         * tell them apart by value.
         */
        int ACTION_NAME = 1;
        int ACTION_TOP = 2;
        int ACTION_NO_DISTURB = 3;
        int ACTION_EXIT = 4;
        int ACTION_DISBAND = 5;
    }

    interface ACTION {
        /**
         * The value "relogin" differs from the field name, and matching is on the value.
         */
        String KICKED_OUT = "relogin";
    }

    interface UploadEventName {
        String IM_CHAT = "imChat";
    }

    interface UploadKey {
        String UPLOAD_CHAT_TYPE = "chat_type";
        String UPLOAD_PAGE_UID = "page_uid";
        String UPLOAD_WIDGET_SUBTITLE = "widget_subtitle";
        String UPLOAD_CHAT_START_TIME = "chat_start_time";
        String UPLOAD_CHAT_DURATION = "chat_duration";
    }

    interface GroupType {
        //// 默认普通群
        int TYPE_NORMAL = 0;
        //// 企业相关
        int TYPE_ENTERPRISE = 1;
        //// 项目群
        int TYPE_PROJECT = 2;
        //// 专家聊天
        int TYPE_EXPERT = 3;
        //// 地市群
        int TYPE_CITY_OPERATION = 4;
        //// 企业服务
        int TYPE_ENTERPRISE_SERVICE = 5;
        //// 装修到家服务
        int TYPE_OWNER_SERVICE = 6;
        //// 公司服务管家
        int TYPE_MANAGE_SERVICE = 7;
        //// 学装修
        int TYPE_MATERIAL = 8;
        //// 本地学装修
        int TYPE_MATERIAL_CITY = 9;
        //// 主题对话沙龙
        int TYPE_THEME = 10;
        //// 公司问答
        int TYPE_COMPANY_QA = 12;
        //// 监理群
        int TYPE_QUALITY = 13;
        //// 设计方案群
        int TYPE_DESIGN_CASE = 14;
        //// 设计方案问答群
        int TYPE_DESIGN_CASE_CONSULTANT = 15;
        //// 设计方案报价群
        int TYPE_DESIGN_CASE_CALC = 16;
        //// 孰优孰劣群
        int TYPE_COMPANY_PK = 17;
        //// 超级老板群
        int TYPE_COMPANY_SUPER_PK = 18;
        //// Im群
        int TYPE_SERVER_IM = 19;
    }



    interface RouterPath {
        /**
         * Every router path starts with a slash.
         */
        String PATH_REPORT_DETAIL = "/report/detail";
        String PATH_PROJECT_PROVIDER = "/imInteraction/project/provider";
        String PATH_EXPERT_DATA_PROVIDER = "/expert/data/provider";
        String PATH_IM_PROVIDER = "/route/group/show/provider";
    }

    /**
     * This interface has no members.
     */
    interface GroupEvent {

    }

    interface CommentLabel {

        /**
         * Each label is three segments joined by "!"; LOW, MIDDLE and HIGH share their first two
         * segments and differ only in the last.
         */
        String LABEL = "5!509!50902";
        String THEME = "5!509!50901";
        String REPORT = "1!1008!10084";

        /**
         * 差评标签
         */
        String LOW = "7!706!70603";
        /**
         * 好评标签
         */
        String HIGH = "7!706!70605";
        /**
         * 中评标签
         */
        String MIDDLE = "7!706!70604";
    }

    interface SmartChat {
        /**
         * 文本消息
         */
        int TEXT = 0;

        /**
         * 地图消息
         */
        int MAP = 1;

    }

    interface RouterAction {
        /**
         * Codes mix 1 to 6, 101 for DEF_INFO and the negatives -1 and -2. This int DESIGNER_INFO
         * is separate from the String constants of the same name in Operation.Action and MsgTag.
         */
        int PROJECT_BROADCAST = 1; //直播记录
        int DEF_INFO = 101;
        int QUALITY_REPORT = 2;  //质量报告
        int MEASURING_REPORT = 3; //量房报告
        int DESIGNPLAN_MSG = 4; //设计图
        int DECORATION_CASE = 5; //装修案例
        int DESIGNER_INFO = 6; //设计师
        int PROJECT_DETAIL = -1;//项目报价清单
        int COMMONONE = -2; //公共方案
    }


    /**
     * The basic text tag is the only one with the RC: prefix; every other tag starts with T:. No
     * two fields in this interface share a value.
     */
    interface MsgTag{
        //基础消息
        String MSG_TEXT="RC:TxtMsg";
        //一句话报价消息
        String MSG_SMART_REPLAY="T:QuickReplyCard";
        //快速发送
        String MSG_QUICK_SEND="T:QuickSendStyleMsg";
        //各类营销信息
        String COMMON_MSG_STYLE_TWO ="T:CommonMsgStyleTwo";

        // 公用消息类型
        String COMMON_MSG_STYLE_ONE = "T:CommonMsgStyleOne";

        // 公用消息类型
        String COMMON_MSG_STYLE_THIRD = "T:CommonMsgStyleThird";

        String MSG_TEXT_LINK = "T:TextLinkMsg";

        String MSG_COLOR_TEXT = "T:ColorTextMsg";

        String MSG_COLOR_TEXT_TIP = "T:ColorTextTip";

        String MSG_DESIGNINFOCARD = "T:DesignInfoCard";

        String MSG_QUICK_TEXT = "T:QuickTextMsg";

        String MSG_LOCAL_PIC = "T:DesignerPicMsg";

        String MSG_TEXT_TIP = "T:TextTip";

        String MSG_SMART_TAG_REPLAY = "T:QuickTagReplyCard";

        String MSG_STATE_INFO = "T:StateInfo";

        String MSG_STATE_INFO_MSG = "T:StateInfoMsg";

        String MSG_COMPANY_ACTIVITY = "T:CompanyActivityMsg";

        String MSG_GUARANTEE = "T:GuaranteeMsg";

        String MSG_GDBB = "T:GDBBMsg";

        String MSG_MEASURE_REPORT = "T:LFRPTMsg";

        String MSG_DESIGN_PLAN = "T:DESIGNPLANMsg";

        String MSG_QCREPORT = "T:QCRPTMsg";

        String MSG_CARD_INFO = "T:CardInfoMsg";

        String MSG_DECORATION_HOUSE_CARD = "T:BusinesQuotationCard";

        String MSG_QUALITY_STATE = "T:QualityStateMsg";

        String MSG_CARD_TEXT = "T:CardTextMsg";

        String MSG_ROUTER_INFO = "T:RouterInfoCard";

        String MSG_USER_INFO = "T:UserInfoCard";

        String MSG_DECORATION_QUOTATION_CARD = "T:QuotationCard";

        String MSG_QUALITY = "T:QualityMsg";

        String MSG_CONTENT_CARD = "T:ContentCard";

        String MSG_LOCAL_QUALITY = "T:LocalQualityMsg";

        String MSG_LOCAL_QUALITY_WELCOME = "T:LocalQualityWelcomeMsg";

        String MSG_LOCAL_HOUSE = "T:LocalHouseMsg";

        String MSG_LOCATION_TRIP = "T:LocationTripMsg";

        String MSG_COMMUNITY_TRIP = "T:CommunityTripMsg";

        String MSG_BUSINESS_INFO_CARD = "T:BusinesInfoCard";

        String MSG_BUSINESS_MSG_INFO_CARD = "T:BusinesInfoImgCard";

        String MSG_COUPON = "T:CouponMsg";

        String MSG_NOTIFY_STATE = "T:NotifyMsg";

        String MSG_CALL_INVITE = "T:VCInvite";

        String MSG_CALL_ACCEPT = "T:VCAccept";

        String MSG_CALL_RINGING = "T:VCRinging";

        String MSG_CALL_HANGUP = "T:VCHangup";

        String MSG_AUDIT_TEXT="T:AuditTextMsg";

        String MSG_INVITE_PHONE="T:InvitePhoneMsg";

        String MSG_INVITE_PHONE_STATE="T:InvitePhoneStateMsg";

        String MSG_OA_ADD_WX="T:AddWechatCard";

        String MSG_RISK_REMAND="T:RiskRemandCard";

        String MSG_COUPON_V2="T:CouponV2Msg";

        /**
         * These two field names are in mixed case, unlike the rest, and must be referenced exactly
         * as written.
         */
        String ImageCard="T:ImageCard";

        String AddWechatTextCard="T:AddWechatTextCard";

        String DESIGNER_INFO = "T:BusinessCardStyleMsg";
    }
}
