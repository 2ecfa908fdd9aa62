/*
 * Tab data for custom navigator views; getStyle must return 0, 1 or 2.
 */
package com.obtenor.tmui.common.indicator;

public interface NavigatorCustomBean {

    int getId();

    String getTitle();

    NavigatorImageBean getImage();

    int getPosition();

    int getStyle();
}
