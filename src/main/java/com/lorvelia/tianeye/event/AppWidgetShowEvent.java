package com.lorvelia.tianeye.event;

/**
 * A widget shown to the user: event "appWidgetShow".
 */
public class AppWidgetShowEvent extends AppWidgetEvent {

    /**
     * Private, so the only way in is build(), which sets the event name.
     */
    private AppWidgetShowEvent() {
        super("appWidgetShow");
    }

    public static AppWidgetShowEvent build() {
        return new AppWidgetShowEvent();
    }
}
