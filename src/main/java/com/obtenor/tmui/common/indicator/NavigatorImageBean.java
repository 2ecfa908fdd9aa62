/*
 * Image URL and size; the width-to-height ratio shapes style-2 tab images.
 */
package com.obtenor.tmui.common.indicator;

public interface NavigatorImageBean {

    String getUrl();

    int getWidth();

    int getHeight();
}
