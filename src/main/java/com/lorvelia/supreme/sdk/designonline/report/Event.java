/*
 * Builds and sends analytics widget events for the online design screens. The event name given to
 * the constructor is kept and read by build(), which picks a show event for "appWidgetShow" and a
 * click event for any other name, null included. Each public method calls build() anew, sets a
 * fixed widget uid and a title, adds string fields, and calls report(), so no event object is
 * shared between calls. Most methods also add the tag from buildTag().
 */
package com.lorvelia.supreme.sdk.designonline.report;

import com.lorvelia.tianeye.event.AppEvent;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

/**
 * 埋点上报-基础上报事件
 */
public class Event {
    /**
     * Read on every build(). Set once by the constructor and never changed here.
     */
    private String eventName;

    private AppWidgetEvent build() {
        // Putting the literal first keeps a null name from throwing. Null or any other name falls
        // to the click branch.
        if ("appWidgetShow".equals(eventName)) {
            return AppWidgetShowEvent.build();
        } else {
            return AppWidgetClickEvent.build();
        }
    }


    /**
     * 埋点事件
     */
    public Event(String eventName) {
        this.eventName = eventName;
    }

    /**
     * 退出语音讲解
     */
    public void quitVoice(String uuid) {
        // Reports widget exit_audio_btn with the uuid as widget_value and the constant tag.
        // exitAudioBtn uses the same uid without those two fields.
        build().setWidgetUid("exit_audio_btn")
                .setWidgetTitle("退出语音讲解")
                .putString("widget_value", uuid)
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 开启同屏画笔
     *
     * @param uuid widget_value： scheme_uuid spaceUuid
     */
    public void openDrawing(String uuid) {
        build().setWidgetUid("using_brush_btn")
                .setWidgetTitle("开启同屏画笔")
                .putString("widget_value", uuid)
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 清屏
     */
    public void clear(String uuid) {
        build().setWidgetUid("clear_screen_btn")
                .setWidgetTitle("清屏")
                .putString("widget_value", uuid)
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 麦克风按钮
     * widget_value：麦克风状态GRAB：抢麦，CLOSE：关闭， PASSIVITY：被抢
     */
    @Deprecated
    public void microphone(String value, String title) {
        // No widget_tag here. The argument order is value then title, the reverse of muteBtn and
        // speakerBtn.
        build().setWidgetUid("microphone_btn")
                .setWidgetTitle(title)
                .putString("widget_value",value)
                .report();
    }

    /**
     * 静音按钮
     * widget_value：麦克风状态GRAB：不静音，CLOSE：静音
     */
    public void muteBtn(String title, String value) {
        build().setWidgetUid("mute_btn")
                .setWidgetTitle(title)
                .putString("widget_value",value)
                .report();
    }

    /**
     * 切换方案
     *
     * @param title 当前方案名字
     */
    public void plan(String title) {
        // Only the title and tag are sent; there is no widget_value.
        build().setWidgetUid("plan_tab")
                .setWidgetTitle(title)
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 切换全景图
     */
    public void preOrNext(String title, boolean is3D) {
        // The tag comes from is3D rather than buildTag(): true gives "3D", false gives "2D".
        build().setWidgetUid("switch_cmp_btn")
                .setWidgetTitle(title)
                .putString("widget_tag", is3D ? "3D" : "2D")
                .report();
    }

    /**
     * 语音按钮点击
     */
    public void audioBtn() {
        build().setWidgetUid("audio_tour_btn")
                .setWidgetTitle("沟通改方案")
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 线下沟通方案
     */
    public void offline() {
        build().setWidgetUid("contact_offline_btn")
                .setWidgetTitle("线下沟通方案")
                .putString("widget_tag", buildTag())
                .report();
    }

    /**
     * 在线沟通按钮点击
     */
    public void online(boolean isSpace, String planUid) {
        AppEvent appEvent = build().setWidgetUid("IM_group_btn")
                .setWidgetTitle("在线沟通")
                .putString("widget_tag", buildTag());
        // Page fields are added only for the locked-space page. String concatenation turns planUid
        // "p1" into "p1#1" and a null planUid into "null#1".
        if (isSpace) {
            appEvent.putString("page_name", "方案详情页-锁定空间");
            appEvent.putString("page_uid", planUid + "#1");
        }
        appEvent.report();
    }

    /**
     * 文本展开
     */
    public void txtExpand(String txt) {
        build().setWidgetUid("unfold_btn")
                .setWidgetTitle(txt)
                .putString("widget_tag", buildTag())
                .report();
    }


    /**
     * 空间制切换
     * 空间切换按钮
     */
    public void spaceBtn(String title, boolean isSpace, String planUid) {
        AppEvent appEvent = build().setWidgetUid("space_btn")
                .setWidgetTitle(title)
                .putString("widget_tag", buildTag());
        // Same page fields as online(). With isSpace false the event carries no page name or uid.
        if (isSpace) {
            appEvent.putString("page_name", "方案详情页-锁定空间");
            appEvent.putString("page_uid", planUid + "#1");
        }
        appEvent.report();
    }

    /**
     * 预约按钮
     * @param isSpace 是否是空间详情
     * @param isPlan 是否是方案详情
     * @param planUid 当前方案
     */
    public void appointmentBtn(boolean isSpace, boolean isPlan, String planUid) {
        AppEvent appEvent =  build().setWidgetUid("appointment_btn")
                .setWidgetTitle("约设计师上门讲解")
                .putString("widget_tag", buildTag());
        // Space details use the suffix #1 and plan details use #2.
        if (isSpace) {
            appEvent.putString("page_name", "方案详情页-锁定空间");
            appEvent.putString("page_uid", planUid + "#1");
        }
        // These are put after the space fields, so with both flags true the plan values are the
        // ones put last under the same keys.
        if (isPlan) {
            appEvent.putString("page_name", "方案详情页-锁定方案");
            appEvent.putString("page_uid", planUid + "#2");
        }
        appEvent.report();
    }


    /**
     * 退出语讲按钮
     */
    public void exitAudioBtn() {
        build().setWidgetUid("exit_audio_btn")
                .setWidgetTitle("退出语音讲解")
                .report();
    }

    /**
     * 扬声器点击
     * widget_value：音频按钮状态OPEN：打开，CLOSE：关闭
     */
    public void speakerBtn(String title, String value) {
        // value is sent unchanged as widget_value, and title is whatever the caller passes.
        build().setWidgetUid("speaker_btn")
                .setWidgetTitle(title)
                .putString("widget_value",value)
                .report();
    }

    /**
     * 常量的标识 3D/2D
     */
    private String buildTag() {
        // Returns the constant "2D" on every call, so each event that uses it carries that tag.
        return "2D";
    }
}
