package com.lorvelia.im.repository.entity.design;

/**
 * The retention pop-up the server configures for a chat.
 */
public class PopUpConfig {

    /**
     * Bound by the field name isShow. Each int, such as imgWidth, reads 0 when omitted.
     */
    public boolean isShow;
    public int showType;
    public String firstTip;
    public String secondTip;
    public String buttonTip;
    public String imgUrl;
    public int imgWidth;
    public int imgHeight;
    public String router;
}
