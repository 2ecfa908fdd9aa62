/*
 * Draws a designer card message as a file-style chat bubble with an avatar, a title line and a
 * customInfo line. Tapping it opens the linked page through IMRouter. newView caches the three
 * views in a ViewHolder tag that bindView casts back.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TBusinessCardStyleMsg;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = TBusinessCardStyleMsg.class, showReadState = true)
public class TBusinessCardStyleProvider extends IContainerItemProvider.MessageProvider<TBusinessCardStyleMsg> {
    @Override
    public Spannable getContentSummary(TBusinessCardStyleMsg data) {
        // msgType 0x06 gets the fixed label; any other type uses customInfo as the summary.
        if (data.msgType != 0x06) {
            return new SpannableString(data.customInfo);
        } else {
            return new SpannableString("[设计师]");
        }
    }

    @Override
    public void onItemClick(View view, int position, TBusinessCardStyleMsg data, UIMessage message) {
        // The router gets both the message type and the whole message serialized to JSON, so it
        // can decide the target from either.
        IMRouter.start(view.getContext(), data.msgType, data.toJson());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_msg_designer, null);
        ViewHolder holder = new ViewHolder();
        holder.avatar = view.findViewById(R.id.iv_avatar);
        holder.tvDesignerName = view.findViewById(R.id.tv_designer_name);
        holder.tvDesignerYears = view.findViewById(R.id.tv_designer_years);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TBusinessCardStyleMsg data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages take the right-hand bubble, and every other direction takes the left-hand
        // one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            v.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            v.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }
        // The avatar image is loaded from coverUrl, parsed into a Uri.
        holder.avatar.setAvatar(Uri.parse(data.coverUrl));
        holder.tvDesignerName.setText(data.title);
        holder.tvDesignerYears.setText(data.customInfo);
    }


    /**
     * Holds the views found in newView; bindView relies on the tag being this type.
     */
    public static class ViewHolder {
        AsyncImageView avatar;
        TextView tvDesignerName, tvDesignerYears;
    }
}
