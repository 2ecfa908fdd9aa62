/*
 * Renders a design-demand card in the chat list. newView inflates the card layout and stores its
 * four child views in a ViewHolder set as the view's tag. bindView reads coverUrl and customInfo
 * from the message's bizObj, loads the cover with Glide and fills three text rows from customInfo.
 * Clicking opens the design-demand dialog through the chat's TIMProvider for the current group,
 * and the conversation list shows a fixed summary text.
 */
package com.lorvelia.im.custom.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TDesignInfoCardMsg;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONArray;
import org.json.JSONException;

@ProviderTag(messageContent = TDesignInfoCardMsg.class, showProgress = false)
public class TDesignInfoCardProvider extends IContainerItemProvider.MessageProvider<TDesignInfoCardMsg> {
	@Override
	public void bindView(View v, int position, TDesignInfoCardMsg content, UIMessage uiMessage) {

		// The tag is the ViewHolder set in newView, so this only works on views this provider
		// created.
		ViewHolder holder = (ViewHolder) v.getTag();
		// Each cast assumes the bizObj value is a String; any other type throws ClassCastException
		// here.
		String coverUrl = (String) content.bizObj.get("coverUrl");
		String routeUrl = (String) content.bizObj.get("routeUrl");
		String customInfo = (String) content.bizObj.get("customInfo");
		Log.i("osmd", "customInfo:" + customInfo);
		// Default labels are written first so a recycled view never keeps the previous card's text
		// when customInfo has fewer than three entries or fails to parse.
		holder.tvArea.setText("房子面积:");
		holder.tvTime.setText("装修时间:xxxx");
		holder.tvHoseType.setText("装修类型:");
		Glide.with(v.getContext()).load(coverUrl).into(holder.ivImg);
		try {
			// customInfo must be a JSON array of objects with "key" and "value". For example,
			// [{"key":"A","value":"90"}] fills only the first row as "A:90" and leaves the other
			// two on their defaults. A malformed string, or an entry without key or value, throws
			// JSONException; rows set before the failure keep their new text.
			JSONArray array = new JSONArray(customInfo);
			if (array.length() > 0) {
				holder.tvArea.setText(array.getJSONObject(0).getString("key") + ":" + array.getJSONObject(0).getString("value"));
			}
			if (array.length() > 1) {
				holder.tvTime.setText(array.getJSONObject(1).getString("key") + ":" + array.getJSONObject(1).getString("value"));
			}
			if (array.length() > 2) {
				holder.tvHoseType.setText(array.getJSONObject(2).getString("key") + ":" + array.getJSONObject(2).getString("value"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Spannable getContentSummary(TDesignInfoCardMsg data) {
		//会话列表里面的内容提示
		return new SpannableString("设计需求卡");
	}

	@Override
	public void onItemClick(View view, int position, TDesignInfoCardMsg content, UIMessage message) {
		// Requires a chat registered with IChatProvider; the group id comes from that chat's
		// current conversation fragment.
		IChat iChat = IChatProvider.getIChat();
		TIMProvider provider = iChat.getTIMProvider();
		// The item view's context is cast to Activity, so the list must be inflated with an
		// Activity context or this throws ClassCastException.
		provider.openDesignDemandDialog((Activity) view.getContext(), iChat.getTConversationFragment().getGroup().getGroupId(), new ValueCallback<Boolean>() {
			@Override
			public void onReceiveValue(Boolean value) {
				if (value) {

				}
			}
		});
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		View result;

		// The layout is inflated with a null parent, so layout params on the layout's root element
		// are not applied.
		result = LayoutInflater.from(context).inflate(R.layout.im_item_designinfo_card, null);
		ViewHolder holder = new ViewHolder();
		holder.tvArea = ((TextView) result.findViewById(R.id.tv_area));
		holder.tvTime = ((TextView) result.findViewById(R.id.tv_time));
		holder.tvHoseType = ((TextView) result.findViewById(R.id.tv_housetype));
		holder.ivImg = ((ImageView) result.findViewById(R.id.iv_img));
		result.setTag(holder);
		return result;
	}

	/**
	 * Caches the looked-up child views so bindView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView tvArea;
		TextView tvTime;
		TextView tvHoseType;
		ImageView ivImg;
	}
}
