/*
 * Registers "T:CommonMsgStyleThird" on top of TCommonMsgOne and adds two getters that use
 * converInfo as the title when title is empty.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CommonMsgStyleThird", flag = MessageTag.ISCOUNTED)
public class TCommonMsgThird extends TCommonMsgOne {
    public static final Creator<TCommonMsgThird> CREATOR = new Creator<TCommonMsgThird>() {
        public TCommonMsgThird createFromParcel(Parcel source) {
            return new TCommonMsgThird(source);
        }

        public TCommonMsgThird[] newArray(int size) {
            return new TCommonMsgThird[size];
        }
    };

    public TCommonMsgThird(byte[] bytes) {
        super(bytes);
    }

    public TCommonMsgThird() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TCommonMsgThird(Parcel in) {
        super(in);
    }

    /**
     * With title "" and converInfo "A", getTitle gives "A" and getCoverInfo gives "", so the
     * summary is not shown twice. With title "T", they give "T" and "A".
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? converInfo : title;
    }

    public String getCoverInfo() {
        return TextUtils.isEmpty(title) ? "" : converInfo;
    }
}
