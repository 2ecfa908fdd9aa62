/*
 * Carries a quality-info payload. The QualityInfo constructor copies content and picPath into
 * bizObj for sending. Instances built from bytes or a Parcel rebuild the QualityInfo from bizObj
 * the first time getQualityInfo is called.
 */
package com.lorvelia.im.custom.message;

import android.os.Parcel;

import com.lorvelia.im.repository.entity.QualityInfo;

import io.rong.imlib.MessageTag;

import java.util.HashMap;
import java.util.List;

@MessageTag(value = "T:QualityMsg", flag = 3)
public class TQualityInfoMsg extends TCommonMsgOne {

    private QualityInfo info;

    public TQualityInfoMsg(byte[] data) {
        super(data);
    }

    public TQualityInfoMsg(QualityInfo info) {
        // info must be non-null. Its two fields become the bizObj keys that convert later reads
        // back.
        super();
        this.info = info;
        bizObj = new HashMap<>();
        bizObj.put("content", this.info.content);
        bizObj.put("picPath", this.info.picPath);
    }

    public void convert() {

        // Needs a non-null bizObj. Each call replaces info with a fresh object.
        info = new QualityInfo();
        info.content = (String) bizObj.get("content");
        // The generic cast is unchecked, so a list holding non-strings fails only when its
        // elements are used.
        info.picPath = (List<String>) bizObj.get("picPath");

    }

    public QualityInfo getQualityInfo() {

        if (info == null) {
            convert();
        }

        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TQualityInfoMsg(Parcel in) {
        super(in);
    }

    public static final Creator<TQualityInfoMsg> CREATOR = new Creator<TQualityInfoMsg>() {
        @Override
        public TQualityInfoMsg createFromParcel(Parcel source) {
            return new TQualityInfoMsg(source);
        }

        @Override
        public TQualityInfoMsg[] newArray(int size) {
            return new TQualityInfoMsg[size];
        }
    };
}
