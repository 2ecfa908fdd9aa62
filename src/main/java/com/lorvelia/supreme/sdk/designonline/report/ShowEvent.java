/*
 * Exposure-event reporter; the event kind still depends on the name given.
 */
package com.lorvelia.supreme.sdk.designonline.report;

/**
 * 埋点上报-曝光事件上报
 */
public class ShowEvent extends  Event {
 
    public ShowEvent(String eventName) {
        super(eventName);
    }
}
