// Stand-in for the RongCloud IM kit: the kit's context: the registered message templates (with their
// @ProviderTag) and conversation templates, the read-receipt conversation types and the event bus.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private final Map<Class<? extends MessageContent>, ProviderTag> tags = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new HashMap<>();
    private final Set<Conversation.ConversationType> readReceiptTypes = new HashSet<>(
            Arrays.asList(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP));

    private RongContext(Context base) {
        super(base);
    }

    /** Another app (process) gets a new kit context, with empty templates and info caches. */
    static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.getBaseContext() != app) {
            instance = new RongContext(app);
            io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance().clear();
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        templates.put(tag.messageContent(), provider);
        tags.put(tag.messageContent(), tag);
    }

    void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        conversationTemplates.put(tag.conversationType(), provider);
    }

    /** The provider registered for the type, or for its nearest registered super type. */
    @SuppressWarnings("unchecked")
    public <T extends MessageContent> IContainerItemProvider.MessageProvider<T> getMessageTemplate(Class<T> type) {
        for (Class<?> c = type; c != null && MessageContent.class.isAssignableFrom(c); c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider<?> p = templates.get(c);
            if (p != null) return (IContainerItemProvider.MessageProvider<T>) p;
        }
        return null;
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        for (Class<?> c = type; c != null && MessageContent.class.isAssignableFrom(c); c = c.getSuperclass()) {
            ProviderTag t = tags.get(c);
            if (t != null) return t;
        }
        return null;
    }

    public IContainerItemProvider.ConversationProvider<?> getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    void setReadReceiptConversationTypes(Conversation.ConversationType... types) {
        readReceiptTypes.clear();
        readReceiptTypes.addAll(Arrays.asList(types));
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return readReceiptTypes.contains(type);
    }
}
