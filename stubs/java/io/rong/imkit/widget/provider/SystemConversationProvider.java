// Stand-in for the RongCloud IM kit: the conversation-list row of a system conversation (the private
// row's layout and holder).
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ConversationProviderTag;

@ConversationProviderTag(conversationType = "system", portraitPosition = true)
public class SystemConversationProvider extends PrivateConversationProvider {
}
