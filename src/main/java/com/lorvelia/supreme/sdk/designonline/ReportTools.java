/*
 * Shares one ShowEvent and one ClickEvent; the detail screen reports its previous and next presses
 * through click.
 */
package com.lorvelia.supreme.sdk.designonline;

import com.lorvelia.supreme.sdk.designonline.report.ClickEvent;
import com.lorvelia.supreme.sdk.designonline.report.Event;
import com.lorvelia.supreme.sdk.designonline.report.ShowEvent;

public class ReportTools {

    public static Event show = new ShowEvent("appWidgetShow");
    public static Event click=new ClickEvent("appWidgetClick");

}
