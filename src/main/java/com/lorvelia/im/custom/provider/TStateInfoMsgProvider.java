/*
 * Hides state-info messages in the chat list, since the annotation marks them hidden with no
 * portrait and the item view is an empty placeholder. Only the conversation summary carries
 * content, taken from the message's notice list according to which app the kit runs as.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TStateInfoMsg;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

@ProviderTag(messageContent = TStateInfoMsg.class , showPortrait = false, hide = true)
public class TStateInfoMsgProvider extends IContainerItemProvider.MessageProvider<TStateInfoMsg> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // A bare View, so nothing is drawn for these messages.
        return new View(context);
    }

    @Override
    public void bindView(View view, int i, TStateInfoMsg tStateInfoMsg, UIMessage uiMessage) {
        RLog.d("TStateInfoMsgProvider", "bindView");
    }

    @Override
    public Spannable getContentSummary(TStateInfoMsg tStateInfoMsg) {
        // The notice entry is cast unchecked to a list of strings.
        List<String> list = (List<String>) tStateInfoMsg.bizObj.get("notice");
        String content = "";
        // Only a list of exactly two entries is used: index 1 for BUSINESS and index 0 for TO8TO,
        // while any other size or app leaves the summary empty.
        if (list != null && list.size() == 2) {
            if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
                content = list.get(1);
            }
            if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
                content = list.get(0);
            }
        }
        return new SpannableString(TSDKStringUtils.getNotNullString(content));
    }

    @Override
    public void onItemClick(View view, int i, TStateInfoMsg tStateInfoMsg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TStateInfoMsg tStateInfoMsg, UIMessage uiMessage) {

    }
}
