/*
 * Displays design-plan messages by delegating view creation, binding and summary to
 * TCustomProviderHelper, the same helper TH5MsgProvider uses. Views from createCustomView must be
 * the ones passed to bindCustomView. Clicking opens the design plan through IMRouter with route
 * code 4, passing the whole message serialized with toJson.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TDesignPlanMsg;
import com.lorvelia.im.ui.IMRouter;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * showReadState asks the chat UI to show read state for these messages.
 */
@ProviderTag(messageContent = TDesignPlanMsg.class, showReadState = true)
public class TDesignPlanMsgProvider extends IContainerItemProvider.MessageProvider<TDesignPlanMsg> {
	@Override
	public void bindView(View v, int position, TDesignPlanMsg content, UIMessage uiMessage) {

		TCustomProviderHelper.bindCustomView(v, content, uiMessage);
	}

	@Override
	public Spannable getContentSummary(TDesignPlanMsg data) {
		// The summary is built from the message's customInfo field, not from a fixed string.
		return TCustomProviderHelper.getContentSummary(data.customInfo);
	}

	@Override
	public void onItemClick(View view, int position, TDesignPlanMsg content, UIMessage message) {
		// 跳转到设计方案
		IMRouter.start(view.getContext(), 4, content.toJson());
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		return TCustomProviderHelper.createCustomView(context);
	}
}
