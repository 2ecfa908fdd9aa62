/*
 * After the standard text binding, colours the message text and its links white for sent messages
 * and black for received ones.
 */
package com.lorvelia.im.custom.provider;

import android.graphics.Color;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TConversationMessageProvider extends TextMessageItemProvider {

    @Override
    public void bindView(View view, int i, TextMessage data, UIMessage message) {
        // The superclass binds first so that these colours override the ones it sets.
        super.bindView(view, i, data, message);

        AutoLinkTextView textView = (AutoLinkTextView) view.findViewById(android.R.id.text1);

        int color = message.getMessageDirection() == Message.MessageDirection.SEND ? Color.WHITE : Color.BLACK;

        textView.setTextColor(color);
        textView.setLinkTextColor(color);

    }

}
