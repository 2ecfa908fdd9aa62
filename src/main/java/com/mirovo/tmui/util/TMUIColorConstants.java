/*
 * Shared palette of color strings for the UI, held as constants on an interface. Values use
 * #RRGGBB, or #AARRGGBB when an alpha byte comes first.
 */
package com.mirovo.tmui.util;

public interface TMUIColorConstants {

    String TMUI_COLOR_WHITE = "#FFFFFF";
    String TMUI_COLOR_GRAY_9 = "#F6F8F6";
    String TMUI_COLOR_GRAY_8 = "#ECEEEC";
    String TMUI_COLOR_GRAY_7 = "#E2E4E2";
    String TMUI_COLOR_GRAY_6 = "#C9CBC9";
    String TMUI_COLOR_GRAY_5 = "#979997";
    String TMUI_COLOR_GRAY_4 = "#7E807E";
    String TMUI_COLOR_GRAY_3 = "#656866";
    String TMUI_COLOR_GRAY_2 = "#4C4E4C";
    String TMUI_COLOR_GRAY_1 = "#333533";
    String TMUI_COLOR_BLACK = "#000000";
    String TMUI_COLOR_MAIN_TEXT = "#1A1C1A";
    String TMUI_COLOR_MAIN = "#22C787";
    String TMUI_COLOR_BLUE = "#3A8EF0";
    String TMUI_COLOR_RED = "#FD6343";
    String TMUI_COLOR_YELLOW = "#FFc63F";
    String TMUI_COLOR_DARK_GREEN = "#23AD78";
    String TMUI_COLOR_CYAN = "#1BD6DD";
    String TMUI_COLOR_ORANGE = "#FF832B";
    /**
     * Same RGB as TMUI_COLOR_BLUE, with a leading alpha byte of 0x80, which is about half opacity.
     */
    String TMUI_COLOR_50_BLUE = "#803A8EF0";
    String TMUI_COLOR_BLACK_10 = "#1A000000";
}
