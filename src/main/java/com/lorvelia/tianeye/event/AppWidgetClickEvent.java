package com.lorvelia.tianeye.event;

/**
 * A tap on a widget: event "appWidgetClick".
 */
public class AppWidgetClickEvent extends AppWidgetEvent {

    /**
     * Private, so the only way in is build(), which sets the event name.
     */
    private AppWidgetClickEvent() {
        super("appWidgetClick");
    }

    public static AppWidgetClickEvent build() {
        return new AppWidgetClickEvent();
    }
}
