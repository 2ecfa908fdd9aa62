/*
 * Lists a group's message history as read-only received bubbles drawn by the Rong IM kit's own
 * message templates. Each row's stored JSON content is turned into a text, image or file
 * MessageContent according to its class type. It is wrapped in a received group Message and
 * UIMessage and bound through the provider template registered for that content class. Sender
 * name, avatar and label come from the row and from a map keyed by sender id.
 */
package com.lorvelia.im.ui.all;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.TAvatarAndLabel;
import com.lorvelia.im.repository.entity.event.TGroupShowHistory;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicGroupShowAdapter extends RecyclerView.Adapter<TopicGroupShowAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reads its size, so changes to the list are shown only after
     * the caller notifies the adapter.
     */
    private List<TGroupShowHistory.ResultBean.RowsBean> groupShowDataList;
    private Context mContext;

    /**
     * Sender id to avatar and label; a sender missing from the map gets no avatar or label update
     * in onBindViewHolder.
     */
    private Map<String, TAvatarAndLabel> avatarAndLabelMap;


    public TopicGroupShowAdapter(Context context,
                                 List<TGroupShowHistory.ResultBean.RowsBean> groupHistoryDataList,
                                 Map<String, TAvatarAndLabel> avatarAndLabelMap) {
        this.mContext = context;
        this.groupShowDataList = groupHistoryDataList;
        this.avatarAndLabelMap = avatarAndLabelMap;
    }

    @Override
    public TopicGroupShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicGroupShowAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.im_item_group_show, parent, false));
    }

    @Override
    public void onBindViewHolder(final TopicGroupShowAdapter.ViewHolder holder, int position) {

        // Rows with null content show only the sender name, avatar and label; no message template
        // is bound.
        TGroupShowHistory.ResultBean.RowsBean groupHistory = groupShowDataList.get(position);
        holder.rcTitle.setText(groupHistory.getFromUserName());

        UIMessage uiMessage;
        if (groupHistory.getContent() != null) {
            MessageContent content = null;
            // Type 1 is text, type 2 is image, and any other value is treated as a file.
            if (groupHistory.getClassNameType() == 1) {
                String text = "";
                try {
                    JSONObject jsonObject = new JSONObject(groupHistory.getContent());
                    text = jsonObject.getString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON parse failure leaves an empty string, so a bubble is still built, with
                // empty content.
                content = TextMessage.obtain(text);
            } else if (groupHistory.getClassNameType() == 2) {

                String url = "";
                String base64 = "";
                try {
                    JSONObject jsonObject = new JSONObject(groupHistory.getContent());
                    url = jsonObject.getString("imageUri");
                    base64 = jsonObject.getString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same URL is used for both the thumbnail and the local URI, and the base64
                // string is attached as the preview data.
                content = ImageMessage.obtain(Uri.parse(url), Uri.parse(url), false);
                ((ImageMessage) content).setBase64(base64);

            } else {
                String url = "";
                String fileSize = "";
                String fileName = "";
                try {
                    JSONObject jsonObject = new JSONObject(groupHistory.getContent());
                    url = jsonObject.getString("fileUrl");
                    fileSize = jsonObject.getString("size");
                    fileName = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The size string is converted through TSDKStringUtils.parseInt before being set.
                content = FileMessage.obtain(Uri.parse(url));
                ((FileMessage) content).setSize(TSDKStringUtils.parseInt(fileSize));
                ((FileMessage) content).setName(fileName);
            }

            // The kit finds the provider registered for the concrete content class, so the three
            // branches pick the text, image or file template.
            IContainerItemProvider itemProvider = RongContext.getInstance().getMessageTemplate(content.getClass());

            Message message = Message.obtain(groupHistory.getTargetId(), Conversation.ConversationType.GROUP, content);

            // Marked as received, incoming messages so the templates draw them in the incoming
            // style, which matches the left-side layout fixed in ViewHolder.
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);

            uiMessage = UIMessage.obtain(message);

            // Inflates the provider's view into the container and binds it with the adapter
            // position and the wrapped message.
            View incontainer = holder.contentView.inflate(itemProvider);
            itemProvider.bindView(incontainer, position, uiMessage);

        }
        // The label is padded with two spaces on each side, for example "  admin  ".
        if (avatarAndLabelMap.get(groupHistory.getFromUserId()) != null) {
            holder.rcLeft.setAvatar(avatarAndLabelMap.get(groupHistory.getFromUserId()).getAvatar(), R.drawable.accounter_default_avatar);
            holder.rcLabel.setText("  " + avatarAndLabelMap.get(groupHistory.getFromUserId()).getLabel() + "  ");
        }
    }

    @Override
    public int getItemCount() {
        return groupShowDataList.size();
    }


    /**
     * Fixes every row to the incoming layout: left avatar and title shown, right avatar hidden and
     * content aligned left.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AsyncImageView rcLeft;
        AsyncImageView rcRight;
        TextView rcLabel;
        ProviderContainerView contentView;
        TextView rcTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            rcLeft = (AsyncImageView) itemView.findViewById(R.id.rc_left);
            rcRight = (AsyncImageView) itemView.findViewById(R.id.rc_right);
            rcLabel = (TextView) itemView.findViewById(R.id.rc_label);
            rcRight.setVisibility(View.GONE);
            rcLeft.setVisibility(View.VISIBLE);
            contentView = (ProviderContainerView) itemView.findViewById(R.id.rc_content);
            contentView.containerViewLeft();
            rcTitle = (TextView) itemView.findViewById(R.id.rc_title);
            rcTitle.setVisibility(View.VISIBLE);
        }
    }
}
