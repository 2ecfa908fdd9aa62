package com.lorvelia.im.custom.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChatProvider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/**
 * 链接模板，可以根据需求自定义联接内容布局。
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {
    private static final String TAG = "RichContentMessageItemProvider";

    private static class ViewHolder {
        TextView title;
        TextView content;
        AsyncImageView img;
        RelativeLayout mLayout;

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated without a parent, and the holder caches its four views for
        // bindView.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_custom, null);

        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(io.rong.imkit.R.id.rc_title);
        holder.content = view.findViewById(io.rong.imkit.R.id.rc_content);
        holder.img = view.findViewById(io.rong.imkit.R.id.rc_img);
        holder.mLayout = view.findViewById(io.rong.imkit.R.id.rc_layout);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        holder.title.setText(content.getTitle());
        holder.content.setText(content.getContent());
        // A null image URL leaves the image view as it was.
        if (content.getImgUrl() != null)
            holder.img.setResource(content.getImgUrl(), 0);

        // Sent messages use the right-side bubble. Received messages use the left-side one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.mLayout.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.mLayout.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file);
        }

    }


    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        // The context-free overload returns null. The context overload supplies the summary.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, RichContentMessage richContentMessage) {
        // The same resource string is used for every rich message, whatever its content.
        String richContent = context.getResources().getString(io.rong.imkit.R.string.rc_message_content_rich_text);
        return new SpannableString(richContent);
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        Intent intent;
        switch (TSDKIMKit.appInfo) {
            case TO8TO: {
                if (!TextUtils.isEmpty(content.getExtra()) &&
                        content.getExtra().startsWith("to8to://")) {
                    if (null != view.getContext()) {
                        TIMProvider timProvider = IChatProvider.getIChat().getTIMProvider();
                        if (null != timProvider) {
                            // The view's context must be an Activity, because it is cast for
                            // routing.
                            timProvider.routePath((Activity) view.getContext(), content.getExtra());
                        } else {
                            // When no TIMProvider is available, the click is only logged and
                            // nothing opens.
                            Log.e("RichContent", "provider is not init");
                        }
                    } else {
                        Log.e("RichContent", "context not conver TConversationActivity");
                    }
                } else {
                    // The intent is matched by action and limited by setPackage to this app's own
                    // components. NEW_TASK is added to the flags.
                    intent = new Intent("io.rong.imkit.intent.action.webview").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", content.getUrl());
                    intent.setPackage(view.getContext().getPackageName());
                    view.getContext().startActivity(intent);
                }
                break;
            }
            default: {
                // Apps other than TO8TO always open the message URL in the webview.
                intent = new Intent("io.rong.imkit.intent.action.webview").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", content.getUrl());
                intent.setPackage(view.getContext().getPackageName());
                view.getContext().startActivity(intent);
                break;
            }
        }
    }
}
