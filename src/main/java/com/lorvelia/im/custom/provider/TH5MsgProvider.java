/*
 * Displays H5 messages with the same TCustomProviderHelper view creation, binding and summary as
 * design-plan messages, so changes to that helper affect both types. The summary comes from the
 * message's customInfo. Unlike the design-plan provider, the click handler has an empty body, so
 * tapping an H5 message runs no action from this provider.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.im.custom.message.TH5Msg;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * showReadState asks the chat UI to show read state for H5 messages.
 */
@ProviderTag(messageContent = TH5Msg.class, showReadState = true)
public class TH5MsgProvider extends IContainerItemProvider.MessageProvider<TH5Msg> {
	@Override
	public void bindView(View v, int position, TH5Msg content, UIMessage uiMessage) {

		TCustomProviderHelper.bindCustomView(v, content, uiMessage);
	}

	@Override
	public Spannable getContentSummary(TH5Msg data) {
		return TCustomProviderHelper.getContentSummary(data.customInfo);
	}

	@Override
	public void onItemClick(View view, int position, TH5Msg content, UIMessage message) {
	}

	@Override
	public View newView(Context context, ViewGroup group) {

		return TCustomProviderHelper.createCustomView(context);
	}
}
