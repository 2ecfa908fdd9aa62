/*
 * Shows a location tip message and, on tap, requests both location permissions before opening
 * TMapActivity for the message's question. bindView only writes the text and title. All logic sits
 * in onItemClick, which configures the TSDKPermission builder with an explanation dialog and a
 * settings dialog through onForwardToSettings. It starts the map screen only when every requested
 * permission is granted. The activity comes from the current chat, and the map is started from the
 * tapped row's context.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.design.TLocationTripMsg;
import com.lorvelia.im.ui.all.TMapActivity;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.supreme.sdk.permission.TSDKPermission;
import com.lorvelia.supreme.sdk.permission.callback.ExplainReasonCallback;
import com.lorvelia.supreme.sdk.permission.callback.ForwardToSettingsCallback;
import com.lorvelia.supreme.sdk.permission.callback.RequestCallback;
import com.lorvelia.supreme.sdk.permission.dialog.DefaultDialog;
import com.lorvelia.supreme.sdk.permission.request.ExplainScope;
import com.lorvelia.supreme.sdk.permission.request.ForwardScope;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

/**
 * description :位置提示消息，点击后申请定位权限并打开地图
 */
@ProviderTag(messageContent = TLocationTripMsg.class)
public class TLocationTripMsgProvider extends IContainerItemProvider.MessageProvider<TLocationTripMsg> {
    /**
     * Private because only newView and bindView in this provider create it and read it through the
     * row tag.
     */
    private static class ViewHolder {
        TextView locationTrip;
        TextView locationQuestion;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_location_trip_info, null);
        ViewHolder vh = new ViewHolder();
        vh.locationTrip = (TextView) view.findViewById(R.id.location_trip);
        vh.locationQuestion = (TextView) view.findViewById(R.id.location_question);

        view.setTag(vh);
        return view;
    }


    @Override
    public void bindView(View view, int i, TLocationTripMsg content, UIMessage message) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // The message's content goes to the tip line and its title to the question line.
        vh.locationTrip.setText(content.getContent());
        vh.locationQuestion.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(TLocationTripMsg data) {
        // A null message gives no summary; otherwise the trip text is used.
        return data == null ? null : new SpannableString(data.getTrip());
    }

    /**
     * Coarse and fine location are requested together, so the callback's allGranted covers both.
     */
    private String[] permissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };


    @Override
    public void onItemClick(View view, int i, TLocationTripMsg content, UIMessage message) {

        // The chat activity must be a FragmentActivity, because the permission builder is
        // initialized with it.
        FragmentActivity activity = (FragmentActivity) IChatProvider.getIChat().getActivity();

        TSDKPermission
                .INSTANCE
                .init(activity)
                .permissions(permissions)
                .setNeedToForbidRequestIn48Hours(false)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(new DefaultDialog(activity, deniedList));
                    }
                })
                .explainReasonBeforeRequest()
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "申请权限", "去设置", "取消");
                    }
                })
                .request(new RequestCallback() {

                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // With only some permissions granted nothing happens; the map screen needs
                        // both.
                        if (allGranted) {
                            Intent intent = new Intent(view.getContext(), TMapActivity.class);
                            // questionId and targetId are the extras the map screen receives; the
                            // target is the conversation this message belongs to.
                            intent.putExtra("questionId", content.getQuestionId());
                            intent.putExtra("targetId", message.getTargetId());
                            view.getContext().startActivity(intent);
                        }
                    }
                });



    }
}
