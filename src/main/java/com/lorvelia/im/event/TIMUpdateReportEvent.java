/*
 * Builds and sends analytics events for widgets in the chat screens. Each public method fills a
 * show or click event builder with a fixed widget id, a page class and caller values, then calls
 * report() once. Several fields come from global state read at report time: TSDKIMKit.appInfo
 * picks the branch in widgetValue, authorId and authorType, and flags on DecorationQuotation pick
 * the quick-answer-card fields. The methods keep no state of their own, so they can be called in
 * any order.
 */
package com.lorvelia.im.event;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imlib.model.Conversation;

public class TIMUpdateReportEvent {
    /**
     * Reports that the chat card button is shown on TConversationFragment. The teacher becomes the
     * widget title; text, title and tag fill the value, subtitle and href fields; teacherId is
     * sent as cmp_id.
     */
    public static void reportGuaranteeInfoShowEvent(String text, String teacher, String title, String tag, String teacherId) {
        AppWidgetShowEvent.build()
                .setPageUid(TConversationFragment.class)
                .setEventName("appWidgetShow")
                .setWidgetUid("im_chat_card_btn")
                .setWidgetTitle(teacher)
                .putString("widget_subtitle", title)
                .putString("widget_value", text)
                .putString("widget_href", tag)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", teacherId)
                .report();
    }

    /**
     * Sends the same fields as reportGuaranteeInfoShowEvent, with the event name set to
     * appWidgetClick.
     */
    public static void reportGuaranteeInfoClickEvent(String text, String teacher, String title, String tag, String teacherId) {
        AppWidgetShowEvent.build()
                .setPageUid(TConversationFragment.class)
                .setEventName("appWidgetClick")
                .setWidgetUid("im_chat_card_btn")
                .setWidgetTitle(teacher)
                .putString("widget_subtitle", title)
                .putString("widget_value", text)
                .putString("widget_href", tag)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", teacherId)
                .report();
    }

    /**
     * Reports a click on a bottom bar button of the given page. This overload also sends
     * widget_type. widget_value comes from widgetValue() rather than from the caller.
     */
    public static void reportQuickSendInfoClickEvent(Class clazz, String title, String index, String cmpId, String widgetType) {
        AppWidgetClickEvent.build()
                .setPageUid(clazz)
                .setEventName("appWidgetClick")
                .setWidgetUid("im_bottom_btn")
                .setWidgetIndex(index)
                .setWidgetTitle(title)
                .putString("widget_type", widgetType)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", cmpId)
                .putString("widget_value", widgetValue())
                .report();
    }

    /**
     * Overload without widget_type; every other field matches the five-argument version.
     */
    public static void reportQuickSendInfoClickEvent(Class  clazz, String title, String index, String cmpId) {
        AppWidgetClickEvent.build()
                .setPageUid(clazz)
                .setEventName("appWidgetClick")
                .setWidgetUid("im_bottom_btn")
                .setWidgetIndex(index)
                .setWidgetTitle(title)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", cmpId)
                .putString("widget_value", widgetValue())
                .report();
    }

    /**
     * Show counterpart of the bottom bar click reports, with the same widget id, index and cmp
     * fields.
     */
    public static void reportQuickSendInfoShowEvent(Class clazz, String title, String index, String cmpId) {
        AppWidgetShowEvent.build()
                .setPageUid(clazz)
                .setEventName("appWidgetShow")
                .setWidgetUid("im_bottom_btn")
                .setWidgetIndex(index)
                .setWidgetTitle(title)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", cmpId)
                .putString("widget_value", widgetValue())
                .report();
    }

    /**
     * Yields "2" when appInfo is BUSINESS and "1" otherwise. It is read on every call, so a change
     * to TSDKIMKit.appInfo affects the next report.
     */
    private static String widgetValue() {
        return TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo ? "2" : "1";
    }

    /**
     * Reports that the call button is shown. The widget title is the chat-kind label from isGroup,
     * and the author fields depend on the app mode. Both cv and info are dereferenced, so neither
     * may be null.
     */
    public static void reportHouseSendInfoShowEvent(Class clzz, Conversation.ConversationType cv,  IMParameterInfo info) {
        AppWidgetShowEvent.build()
                .setPageUid(clzz)
                .setEventName("appWidgetShow")
                .setWidgetUid("im_call_btn")
                .setWidgetTitle(isGroup(cv))
                .putString("author_id", authorId(info))
                .putString("author_type", authorType())
                .report();
    }

    /**
     * Click counterpart with the same fields except the event name.
     */
    public static void reportHouseSendInfoClickEvent(Class clzz, Conversation.ConversationType cv, IMParameterInfo info) {
        AppWidgetShowEvent.build()
                .setPageUid(clzz)
                .setEventName("appWidgetClick")
                .setWidgetUid("im_call_btn")
                .setWidgetTitle(isGroup(cv))
                .putString("author_id", authorId(info))
                .putString("author_type", authorType())
                .report();
    }

    /**
     * In BUSINESS mode the author is info.companyId; in any other mode it is info.boundId.
     */
    private static String authorId(IMParameterInfo info) {
        return TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo ? info.companyId : info.boundId;
    }

    private static String authorType() {
        return TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo ? "cmp" : "t8t_designer";
    }

    /**
     * Compares by name rather than by enum identity. GROUP yields the group-chat label; every
     * other type, including private and system, yields the private-chat label.
     */
    private static String isGroup(Conversation.ConversationType type) {
        return type.getName().equals(Conversation.ConversationType.GROUP.getName()) ? "群聊" : "私聊";
    }

    /**
     * The int index is turned into a string by concatenation, so 3 is sent as "3". No event name
     * is set here.
     */
    public static void reportQuickSendMessageShowEvent(String title, int index, String cmpId) {
        AppWidgetShowEvent.build()
                .setPageUid(TConversationFragment.class)
                .setWidgetUid("im_btn")
                .setWidgetIndex(index + "")
                .setWidgetTitle(title)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", cmpId)
                .report();
    }

    /**
     * Click counterpart of reportQuickSendMessageShowEvent, with the same widget id, index and cmp
     * fields.
     */
    public static void reportQuickSendMessageClickEvent(String title, int index, String cmpId) {
        AppWidgetClickEvent.build()
                .setPageUid(TConversationFragment.class)
                .setWidgetUid("im_btn")
                .setWidgetIndex(index + "")
                .setWidgetTitle(title)
                .putString("cmp_type", "cmp")
                .putString("cmp_id", cmpId)
                .report();
    }

    /**
     * The quality-check reports put widget_title and widget_uid as raw keys and set no page class
     * or event name.
     */
    public static void reportQualityBack() {
        AppWidgetClickEvent.build()
                .putString("widget_title", "返回")
                .putString("widget_uid", "back_btn")
                .report();
    }

    public static void reportQualityIv() {
        AppWidgetClickEvent.build()
                .putString("widget_title", "发布快捷键")
                .putString("widget_uid", "edit_btn")
                .report();
    }

    public static void reportQualityText() {
        AppWidgetClickEvent.build()
                .putString("widget_title", "发布输入框")
                .putString("widget_uid", "edit_box")
                .report();
    }

    public static void reportQualityHeadShow() {
        AppWidgetShowEvent.build()
                .putString("widget_title", "质检管家头像")
                .putString("widget_uid", "QA_profile_btn")
                .report();
    }

    public static void reportQualityHeadClick() {
        AppWidgetClickEvent.build()
                .putString("widget_title", "质检管家头像")
                .putString("widget_uid", "QA_profile_btn")
                .report();
    }

    /**
     * Sends one of two payload shapes. With the company super-PK flag on, it sends a fixed
     * page_tag and leaves out the value. Otherwise it sends the value and the type label from
     * getwidgetType.
     */
    public static void reportQuickAnswerCardShow(String title, String value) {
        if (DecorationQuotation.isCompanySuperPK()) {
            AppWidgetShowEvent.build()
                    .putString("widget_uid", "quick_answer_card")
                    .putString("widget_title", title)
                    .putString("page_tag", "超级PK装")
                    .report();
        } else {
            AppWidgetShowEvent.build()
                    .putString("widget_uid", "quick_answer_card")
                    .putString("widget_title", title)
                    .putString("widget_value",value)
                    .putString("widget_type",getwidgetType())
                    .report();
        }
    }

    /**
     * Here tagType becomes the title and title becomes the subtitle. The super-PK branch adds
     * page_tag and the other branch adds widget_type; both keep name as the value.
     */
    public static void reportQuickAnswerCardClick(String tagType, String title, String name) {
        if (DecorationQuotation.isCompanySuperPK()) {
            AppWidgetClickEvent.build()
                    .putString("widget_uid", "quick_answer_card")
                    .putString("widget_title", tagType)
                    .putString("widget_subtitle", title)
                    .putString("page_tag", "超级PK装")
                    .putString("widget_value", name)
                    .report();
        } else {
            AppWidgetClickEvent.build()
                    .putString("widget_uid", "quick_answer_card")
                    .putString("widget_title", tagType)
                    .putString("widget_subtitle",title)
                    .putString("widget_value", name)
                    .putString("widget_type",getwidgetType())
                    .report();
        }

    }


    /**
     * Chooses the label by priority. The quotation flag wins first. Failing that, a designer
     * consultant that is not in company PK gets the online-design label. Everything else gets the
     * company-PK label. For example, isQuotation false and isCompanyPK true gives 装企在线pk whatever
     * the consultant flag says.
     */
    public static String getwidgetType(){
        String widgetType = "在线设计线索版";
        if (DecorationQuotation.isQuotation()) {
            widgetType = "在线算报价";
        } else if(!DecorationQuotation.isCompanyPK() && DecorationQuotation.isDesignerConsultant()){
            widgetType = "在线设计线索版";
        }else {
            widgetType = "装企在线pk";
        }
        return widgetType;
    }
}
