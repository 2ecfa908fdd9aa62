// Stand-in for the RongCloud IM kit: an ImageView that loads a portrait or picture from a url, file or
// resource (through Glide), showing a default picture while there is none.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {
    private Uri resource;
    private int defaultRes;

    public AsyncImageView(Context context) {
        super(context);
    }

    /**
     * Only ImageView reads attrs here, unlike the kit's view, which also reads its default-picture
     * and shape attributes, so neither is applied from XML.
     */
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAvatar(String url, int defaultResId) {
        setResource(TextUtils.isEmpty(url) ? null : Uri.parse(url), defaultResId);
    }

    public void setAvatar(Uri uri) {
        setResource(uri, defaultRes);
    }

    public void setResource(String url, int defaultResId) {
        setAvatar(url, defaultResId);
    }

    public void setResource(Uri uri, int defaultResId) {
        resource = uri;
        defaultRes = defaultResId;
        if (uri == null) {
            if (defaultResId != 0) setImageResource(defaultResId);
            else setImageDrawable(null);
            return;
        }
        if (defaultResId != 0) {
            Glide.with(getContext()).load(uri).placeholder(defaultResId).error(defaultResId).into(this);
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }

    public void setResource(Uri uri) {
        setResource(uri, defaultRes);
    }

    public Uri getResource() {
        return resource;
    }

    public void setDefaultDrawable(int resId) {
        defaultRes = resId;
    }
}
