/*
 * Click-event reporter that only passes its event name on to Event.
 */
package com.lorvelia.supreme.sdk.designonline.report;

/**
 * 埋点上报-点击事件上报
 */
public class ClickEvent extends  Event {
 
    public ClickEvent(String eventName) {
        super(eventName);
    }
}
