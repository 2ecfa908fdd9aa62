/*
 * Result event for a group action, tagged with an int type and reporting success or failure with
 * an optional message.
 */
package com.lorvelia.im.repository.entity.event;

public class TGroupActionEvent {

    public int type;
    public boolean success;
    public String successMessage;
    public String errorMessage;

    public TGroupActionEvent(int type, boolean success, String successMessage, String errorMessage) {
        this.type = type;
        this.success = success;
        this.successMessage = successMessage;
        this.errorMessage = errorMessage;
    }

    /**
     * Success factories leave errorMessage null and error factories leave successMessage null; the
     * one-argument forms leave both null, so receivers must handle null messages.
     */
    public static TGroupActionEvent success(int type) {
        return new TGroupActionEvent(type, true, null, null);
    }

    public static TGroupActionEvent success(int type, String successMessage) {
        return new TGroupActionEvent(type, true, successMessage, null);
    }

    public static TGroupActionEvent error(int type, String errorMessage) {
        return new TGroupActionEvent(type, false, null, errorMessage);
    }

    public static TGroupActionEvent error(int type) {
        return new TGroupActionEvent(type, false, null, null);
    }
}
