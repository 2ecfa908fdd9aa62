/*
 * Overrides system conversation rows so that, when the latest message is a TSystemMsg, the preview
 * line shows its subject and description instead of the base provider's text. Other message types
 * keep the base binding.
 */
package com.lorvelia.im.custom.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.im.custom.message.TSystemMsg;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.SystemConversationProvider;
import io.rong.imlib.model.MessageContent;

@ConversationProviderTag(conversationType = "system")
public class MySystemConversationProvider extends SystemConversationProvider {

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // The holder comes from the base provider's view, so it is cast to
        // PrivateConversationProvider's holder type.
        final PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) v.getTag();
        super.bindView(v, position, data);
        MessageContent messageContent = data.getMessageContent();
        if (messageContent instanceof TSystemMsg) {
            TSystemMsg temp = (TSystemMsg) messageContent;
            TSystemMsg.MessageContent tempContent = temp.getMessageContent();

            final StringBuilder content = new StringBuilder();
            // Gives "[subject]description" when both are set, the description alone, or the
            // subject alone. If neither is set, or tempContent is null, the builder stays empty.
            if (tempContent != null) {
                if (!TextUtils.isEmpty(tempContent.getDes())) {
                    if (!TextUtils.isEmpty(tempContent.getSubject())) {
                        content.append("[").append(tempContent.getSubject()).append("]");
                    }
                    content.append(tempContent.getDes());

                } else if (!TextUtils.isEmpty(tempContent.getSubject())) {
                    content.append(tempContent.getSubject());
                }
            }

            // Deferred with post, so it runs after this bind returns. An empty builder leaves the
            // existing text in place.
            holder.content.post(() -> {
                if (content.length() > 0) {
                    holder.content.clearComposingText();
                    holder.content.setText(content.toString(), TextView.BufferType.NORMAL);
                }
            });
        }
    }
}
