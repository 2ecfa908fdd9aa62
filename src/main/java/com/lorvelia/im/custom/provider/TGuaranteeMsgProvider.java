/*
 * Renders a decoration-guarantee card from the nested guaranteeData map in the message's bizObj.
 * The card has a left variant for received messages and a right variant for others. bindView fills
 * both variants and shows only the one matching the message direction. On first bind, when chat
 * parameter info is available, it reports a show event once per content object. A click sends a
 * "guarantee_card_click" operation carrying the link through TIMProvider and reports a click
 * event. In both events the app code is "1" for TO8TO and "2" for BUSINESS.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TGuaranteeMsg;
import com.lorvelia.im.event.TIMUpdateReportEvent;
import com.lorvelia.im.repository.entity.IMParameterInfo;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.Map;

/**
 * 装修保障Provider
 */
@ProviderTag(messageContent = TGuaranteeMsg.class)
public class TGuaranteeMsgProvider extends IContainerItemProvider.MessageProvider<TGuaranteeMsg> {

	@Override
	public View newView(Context context, ViewGroup group) {
		View result;
		// Both direction variants live in one layout; bindView chooses which one is visible.
		result = LayoutInflater.from(context).inflate(R.layout.im_view_guarantee_info, null);
		ViewHolder holder = new ViewHolder();
		holder.guaranteeLeftRoot = (View) result.findViewById(R.id.guarantee_left);
		holder.guaranteeRightRoot = (View) result.findViewById(R.id.guarantee_right);
		holder.guaranteeLeftIv = (ImageView) result.findViewById(R.id.guarantee_icon_left);
		holder.guaranteeRightIv = (ImageView) result.findViewById(R.id.guarantee_icon_right);
		holder.guaranteeTitleLeft = (TextView) result.findViewById(R.id.guarantee_title_left);
		holder.guaranteeDescLeft = (TextView) result.findViewById(R.id.guarantee_desc_left);
		holder.guaranteeTitleRight = (TextView) result.findViewById(R.id.guarantee_title_right);
		holder.guaranteeDescRight = (TextView) result.findViewById(R.id.guarantee_desc_right);
		result.setTag(holder);
		return result;
	}

	@Override
	public void bindView(View v, int position, TGuaranteeMsg content, UIMessage message) {
		// bizObj is a raw Map. If it or guaranteeData is missing, the method returns before
		// touching the holder, so a recycled view keeps its previous content.
		Map bizObj = content.bizObj;
		if (bizObj == null) {
			return;
		}
		Map guaranteeData = (Map) bizObj.get("guaranteeData");
		if (guaranteeData == null) {
			return;
		}

		String title = (String) guaranteeData.get("title");
		String desc = (String) guaranteeData.get("desc");
		String imgUrl = (String) guaranteeData.get("imgUrl");
		String imgUrlV2 = (String) guaranteeData.get("imgUrlV2");
		// imgUrlV2 wins whenever it is non-empty, e.g. imgUrl "a" with imgUrlV2 "b" loads "b"; a
		// null or empty imgUrlV2 keeps "a".
		if (!TextUtils.isEmpty(imgUrlV2)) {
			imgUrl = imgUrlV2;
		}
		String linkUrl = (String) guaranteeData.get("linkUrl");

		ViewHolder holder = (ViewHolder) v.getTag();

		// Both sides get the same text because the direction only controls which side is visible.
		holder.guaranteeTitleLeft.setText(title);
		holder.guaranteeDescLeft.setText(desc);
		holder.guaranteeTitleRight.setText(title);
		holder.guaranteeDescRight.setText(desc);

		// Only RECEIVE counts as left; any other direction uses the right variant.
		boolean isLeft = message.getMessageDirection() == Message.MessageDirection.RECEIVE;

		// The image loads only into the visible side's icon, using the bundled icon as placeholder
		// and error drawable.
		TSDKImageLoader.with(v)
				.placeholder(R.drawable.guarantee_icon)
				.load(imgUrl)
				.error(R.drawable.guarantee_icon)
				.into(isLeft ? holder.guaranteeLeftIv : holder.guaranteeRightIv);

		holder.guaranteeLeftRoot.setVisibility(isLeft ? View.VISIBLE : View.GONE);
		holder.guaranteeRightRoot.setVisibility(isLeft ? View.GONE : View.VISIBLE);

		IChat iChat = IChatProvider.getIChat();
		TIMProvider timProvider = iChat.getTIMProvider();
		TConversationFragment tConversationFragment = iChat.getTConversationFragment();
		// No show event is reported unless the TIMProvider, the fragment and its parameter info
		// are all present.
		if (timProvider != null && tConversationFragment != null) {
			IMParameterInfo imParameterInfo = tConversationFragment.getImParameterInfo();
			if (imParameterInfo != null) {
				// The flag is set on the content object before reporting, so rebinding the same
				// content does not report again. For apps other than TO8TO and BUSINESS the flag
				// is set but nothing is reported.
				if (!content.isReport) {
					content.isReport = true;
					if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
						TIMUpdateReportEvent.reportGuaranteeInfoShowEvent("1", title, desc, linkUrl, imParameterInfo.companyId);
					}
					if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
						TIMUpdateReportEvent.reportGuaranteeInfoShowEvent("2", title, desc, linkUrl, imParameterInfo.companyId);
					}
				}
			}
		}
	}

	/**
	 * Views for both direction variants, looked up once in newView.
	 */
	static class ViewHolder {
		View guaranteeLeftRoot;
		View guaranteeRightRoot;
		ImageView guaranteeLeftIv;
		ImageView guaranteeRightIv;
		TextView guaranteeTitleLeft;
		TextView guaranteeDescLeft;
		TextView guaranteeTitleRight;
		TextView guaranteeDescRight;
	}

	@Override
	public Spannable getContentSummary(TGuaranteeMsg data) {
		// The conversation list always shows the same fixed guarantee label for this message type.
		return new SpannableString(TSDKStringUtils.getNotNullString("装修保障"));
	}

	@Override
	public void onItemClick(View view, int position, TGuaranteeMsg content, UIMessage message) {
		// Uses the same missing-data guards as bindView, so a card without guaranteeData ignores
		// clicks.
		Map bizObj = content.bizObj;
		if (bizObj == null) {
			return;
		}
		Map guaranteeData = (Map) bizObj.get("guaranteeData");
		if (guaranteeData == null) {
			return;
		}
		String title = (String) guaranteeData.get("title");
		String desc = (String) guaranteeData.get("desc");
		String linkUrl = (String) guaranteeData.get("linkUrl");
		IChat iChat = IChatProvider.getIChat();
		TIMProvider timProvider = iChat.getTIMProvider();
		TConversationFragment tConversationFragment = iChat.getTConversationFragment();
		if (timProvider != null && tConversationFragment != null) {
			IMParameterInfo imParameterInfo = tConversationFragment.getImParameterInfo();
			if (imParameterInfo != null) {
				// The fragment's shared parameter object is changed in place, so its data field
				// keeps this link after the click. It must be set before the serialization below
				// so the operation carries the link.
				imParameterInfo.data = linkUrl;
				// The operation's result callback is empty, so the click flow does not wait on or
				// react to the result.
				timProvider.operation("guarantee", "guarantee_card_click",
						TGsonHelper.toJson(imParameterInfo), result -> {

						});
				if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
					TIMUpdateReportEvent.reportGuaranteeInfoClickEvent("1", title, desc, linkUrl, imParameterInfo.companyId);
				}
				if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
					TIMUpdateReportEvent.reportGuaranteeInfoClickEvent("2", title, desc, linkUrl, imParameterInfo.companyId);
				}
			}
		}
	}

	/**
	 * Long presses run no action from this provider.
	 */
	@Override
	public void onItemLongClick(View view, int position, TGuaranteeMsg content, UIMessage message) {

	}
}
