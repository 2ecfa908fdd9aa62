/*
 * Builds widget events: each setter writes one string property into the inherited Bundle and
 * returns this, so calls chain before report().
 */
package com.lorvelia.tianeye.event;

/**
 * An event about a widget of a page (a button, a card): which page, which widget, its title and
 * index.
 */
public class AppWidgetEvent extends AppEvent {

    protected AppWidgetEvent(String eventName) {
        super(eventName);
    }

    public static AppWidgetEvent build(String eventName) {
        return new AppWidgetEvent(eventName);
    }

    /**
     * The name can be changed at any point before reporting, because AppEvent.getJSONObject reads
     * eventName only when it is called.
     */
    public AppWidgetEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * The id goes both into the inherited pageUid field and into the "page_uid" property.
     */
    public AppWidgetEvent setPageUid(String pageUid) {
        this.pageUid = pageUid;
        putString("page_uid", pageUid);
        return this;
    }

    /**
     * This uses the page's fully qualified class name, the same id that SimplePageHandler gives
     * pages.
     */
    public AppWidgetEvent setPageUid(Class<?> page) {
        return setPageUid(page.getName());
    }

    public AppWidgetEvent setWidgetUid(String widgetUid) {
        putString("widget_uid", widgetUid);
        return this;
    }

    public AppWidgetEvent setWidgetTitle(String widgetTitle) {
        putString("widget_title", widgetTitle);
        return this;
    }

    public AppWidgetEvent setWidgetSubTitle(String widgetSubTitle) {
        putString("widget_subtitle", widgetSubTitle);
        return this;
    }

    public AppWidgetEvent setWidgetIndex(String widgetIndex) {
        putString("widget_index", widgetIndex);
        return this;
    }
}
