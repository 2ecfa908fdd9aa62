/*
 * Content card message tagged "T:ContentCard". Its getters read title, cover, logo, price, links
 * and ids from the parent's bizObj map. The three kind checks all derive from getContentType. A
 * private display flag with a setter and getter is the only state the class holds itself.
 */
package com.lorvelia.im.custom.message.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelia.im.custom.message.TCommonMsgOne;

import io.rong.imlib.MessageTag;

@MessageTag(flag = 3, value = "T:ContentCard")
public class TContentCardMsg extends TCommonMsgOne {

    public static final Parcelable.Creator<TContentCardMsg> CREATOR = new Parcelable.Creator<TContentCardMsg>() {
        @Override
        public TContentCardMsg createFromParcel(Parcel in) {
            return new TContentCardMsg(in);
        }

        @Override
        public TContentCardMsg[] newArray(int size) {
            return new TContentCardMsg[size];
        }
    };

    /**
     * 内容卡片
     * @param bizObj
     */
    public TContentCardMsg(byte[] bizObj) {
        super(bizObj);
    }

    public TContentCardMsg(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TContentCardMsg(Parcel in) {
        super(in);
    }

    /**
     * 3d卡片
     * @return
     */
    public boolean is3D(){
        // getContentType returns 0 when the key is missing, so in that case all three kind checks
        // are false.
        return getContentType() == 1;
    }

    /**
     * 2d卡片
     * @return
     */
    public boolean is2D(){
        return getContentType() == 2;
    }

    /**
     *案例
     * @return
     */
    public boolean isCase(){
        return getContentType() == 3;
    }

    /**
     * 标题
     * @return
     */
    public String getTitle(){
        return bizObj != null && bizObj.containsKey("title") ? String.valueOf(bizObj.get("title")) : "";
    }


    /**
     * 封面图
     * @return
     */
    public String getCoverUrl(){
        return bizObj != null && bizObj.containsKey("coverUrl") ? String.valueOf(bizObj.get("coverUrl")) : "";
    }

    /**
     * 封面文字
     * @return
     */
    public String getCoverInfo(){
        return bizObj != null && bizObj.containsKey("coverInfo") ? String.valueOf(bizObj.get("coverInfo")) : "";
    }

    /**
     * 公司图标logo
     * @return
     */
    public String getLogoPic(){
        return bizObj != null && bizObj.containsKey("logoPic") ? String.valueOf(bizObj.get("logoPic")) : "";
    }

    /**
     * 案例/工地 金额
     * @return
     */
    public String getCasePrice(){
        return bizObj != null && bizObj.containsKey("casePrice") ? String.valueOf(bizObj.get("casePrice")) : "";
    }

    /**消息负载 URL
     * @return
     */
    @Override
    public String getUrl() {
        return bizObj != null && bizObj.containsKey("url") ? String.valueOf(bizObj.get("url")) : "";
    }

    /**
     * 跳转 router 地址
     * @return
     */
    public String getRouteUrl() {
        // Reads the payload key "routerUrl", even though the method name lacks the "r".
        return bizObj != null && bizObj.containsKey("routerUrl") ? String.valueOf(bizObj.get("routerUrl")) : "";
    }

    /**
     * 公司Id
     * @return
     */
    public int getCompanyId(){
        return (int)(bizObj != null && bizObj.containsKey("companyId") ? ((Double) bizObj.get("companyId")) : 0);
    }

    /**
     * yid
     * @return
     */
    public int getYId(){
        return (int)(bizObj != null && bizObj.containsKey("yid") ? ((Double) bizObj.get("yid")) : 0);
    }

    /**
     * 设计师ID
     * @return
     */
    public int getDesignerId(){
        return (int)(bizObj != null && bizObj.containsKey("designerId") ? ((Double) bizObj.get("designerId")) : 0);
    }

    /**
     * 内容类型
     * 1.3d意向卡片
     * 2.2d意向卡片
     * 3.案例卡片
     * @return
     */
    public int getContentType(){
        return (int)(bizObj != null && bizObj.containsKey("contentType") ? ((Double) bizObj.get("contentType")) : 0);
    }




    /**
     * Per-instance flag that starts false. writeToParcel only delegates to the parent, so this
     * flag is not written by this class.
     */
    private boolean hasShow;

    public void setHasShow(boolean hasShow){
        this.hasShow = hasShow;
    }

    public boolean isHasShow(){
        return hasShow;
    }


}
