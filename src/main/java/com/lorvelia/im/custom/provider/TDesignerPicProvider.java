/*
 * Shows a designer picture message as a sized, rounded image with overlays for upload progress,
 * upload failure and audit result. bindView hides all overlays, sizes the image from the message's
 * width and height, and loads the picture. It then turns overlays back on from state flags the
 * message content keeps per message id. The retry action is designer-case upload or default
 * upload, decided by whether the app is TO8TO and the current group is a designer case. Clicking
 * opens the image pager activity through an implicit intent limited to this app's package.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.custom.message.TDesignerPicMsg;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * showProgress is off because bindView manages its own progress view.
 */
@ProviderTag(messageContent = TDesignerPicMsg.class,//消息类的类名
		showProgress = false)
public class TDesignerPicProvider extends IContainerItemProvider.MessageProvider<TDesignerPicMsg> {

	private final static String TAG = "ImageMessageItemProvider";

	/**
	 * Holds the overlay views and image that bindView toggles on every bind.
	 */
	private static class ViewHolder {
		View progress;
		View warning;
		ImageView img;
		View auditView;
		TextView auditTv;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		View result;
		result = LayoutInflater.from(context).inflate(R.layout.im_group_designer_message_2, null);
		ViewHolder holder = new ViewHolder();
		holder.progress = result.findViewById(R.id.rc_progress);
		holder.warning = result.findViewById(R.id.rc_warning);
		holder.img = result.findViewById(R.id.rc_img);
		holder.auditView = result.findViewById(R.id.layout_audit_state);
		holder.auditTv = result.findViewById(R.id.tv_audit_state);
		result.setTag(holder);
		return result;
	}

	@Override
	public void onItemClick(View view, int position, TDesignerPicMsg content, UIMessage message) {
		if (content != null) {
			// setPackage limits resolution of this action to activities inside the current app.
			Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview");
			intent.setPackage(view.getContext().getPackageName());
			// The full Message is passed, not just the picture path, so the pager receives the
			// message itself.
			intent.putExtra("message", message.getMessage());
			view.getContext().startActivity(intent);
		}
	}

	/**
	 * Long presses on this item run no action from this provider.
	 */
	@Override
	public void onItemLongClick(View view, int position, TDesignerPicMsg content, UIMessage message) {
	}

	@Override
	public void onItemLongClickAction(View view, int position, UIMessage message) {

	}

	@Override
	public void bindView(View v, int position, TDesignerPicMsg content, final UIMessage message) {
		ViewHolder holder = (ViewHolder) v.getTag();
		// All overlays are reset to GONE first because recycled views would otherwise keep the
		// previous message's state.
		holder.progress.setVisibility(View.GONE);
		holder.warning.setVisibility(View.GONE);
		holder.auditView.setVisibility(View.GONE);
		setLayoutParam(holder.img, content);
		TSDKImageLoader.with(holder.img)
				.placeholder(R.drawable.bg_rounded_rect_default)
				.withCorner(2)
				.load(content.getPicPath())
				.into(holder.img);
		// Clears any retry listener left from a previous bind before deciding whether this message
		// needs one.
		holder.warning.setOnClickListener(null);
		if (content.isSendIng(message.getMessageId())) {
			holder.progress.setVisibility(View.VISIBLE);
		}

		// 是否是设计师案例群，决定重新上传的方式
		TConversationFragment iChat = IChatProvider.getIChat().getTConversationFragment();
		boolean isCase = false;
		// The designer-case path needs both conditions: the app must be TO8TO and the group must
		// be a designer case.
		if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo && IGroupHeadHelper.isDesignerCase(iChat.getGroup())) {
			isCase = true;
		}
		if (content.isFail(message.getMessageId())) {
			holder.warning.setVisibility(View.VISIBLE);
			// A final copy is needed because the lambda cannot capture the reassigned isCase.
			boolean finalIsCase = isCase;
			holder.warning.setOnClickListener(v1 -> {
				if (finalIsCase) {
					iChat.uploadDesignerPic(message.getMessage(), content.getPath());
				} else {
					iChat.uploadDefaultPic(message.getMessage(), content.getPath());
				}
			});
		}

		// This runs after the failure branch, so for an audited message it overrides the warning
		// state set there. In a case group the warning is hidden even if the upload failed;
		// otherwise the warning is shown and the retry uses default upload.
		if (content.isAuditSuccess(message.getMessageId())) {
			holder.auditView.setVisibility(View.VISIBLE);
			String auditMsg = content.getAuditMsg(message.getMessageId());
			holder.auditTv.setText(auditMsg);
			if (isCase) {
				holder.warning.setVisibility(View.GONE);
			} else {
				holder.warning.setVisibility(View.VISIBLE);
				holder.warning.setOnClickListener(v1 -> iChat.uploadDefaultPic(message.getMessage(), content.getPath()));
			}
		}
	}

	@Override
	public Spannable getContentSummary(Context context, TDesignerPicMsg text) {
		return new SpannableString(context.getString(io.rong.imkit.R.string.rc_message_content_image));
	}

	@Override
	public Spannable getContentSummary(TDesignerPicMsg content) {
		return null;
	}

	/**
	 * Sizes the image to keep its aspect ratio within a 120dp box, with each side at least 100
	 * pixels. For example, at density 2 maxSize is 240px: 400x200 gives ratio 2, so width 240 and
	 * height 120. 100x400 gives ratio 0.25, so height 240 and computed width 60, which is raised
	 * to 100. A zero or negative size, or a NumberFormatException while reading it, returns early
	 * and leaves the view's current layout params unchanged.
	 */
	private void setLayoutParam(ImageView img, TDesignerPicMsg content) {
		int imgWidth = 100;
		int imgHeight = 100;

		double widthSize;
		double heightSize;

		try {
			widthSize = content.getWidth();
			heightSize = content.getHeight();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			widthSize = 0;
			heightSize = 0;
		}

		int maxSize = 120;
		maxSize = TSDKDensityUtils.dip2px(maxSize);

		if ((widthSize <= 0) || (heightSize <= 0)) {
			return;
		}

		double sizeProportion = widthSize * 1.0 / heightSize;
		if (sizeProportion > 1) {
			imgWidth = maxSize;
			int temp = (int) (imgWidth / sizeProportion);
			// The 100 floor is in raw pixels, not dp, so it is not scaled by density as maxSize
			// is.
			imgHeight = (temp >= 100 ? temp : 100);
		} else {
			imgHeight = maxSize;
			int temp = (int) (imgHeight * sizeProportion);
			imgWidth = (temp >= 100 ? temp : 100);
		}

		ViewGroup.LayoutParams para = img.getLayoutParams();
		para.height = imgHeight;
		para.width = imgWidth;
		img.setLayoutParams(para);
	}
}
