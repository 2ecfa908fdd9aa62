/*
 * Draws TBusinesInfoImgCardMsg messages as a centered card with a cover image, title, optional
 * two-column info grid, optional detail text and, for TSDKIMKit.appInfo TO8TO, a status area.
 * bindView resets each part it may change so recycled views start clean. It first moves any
 * pending entry from TConversationFragment's status map into static stores on the message class,
 * then picks a status panel from the recognized status stored for the message key. In the progress
 * state a TDesignProgressBar follows TDesignStatusViewModel updates. The button and the card tap
 * both go through buttonClick, which reports a click and opens the home URL with the last known
 * progress.
 */
package com.lorvelia.im.custom.provider.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.design.TBusinesInfoImgCardMsg;
import com.lorvelia.im.custom.message.design.TStateInfoMsgX;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.ui.chat.IChat;
import com.lorvelia.im.ui.chat.IChatProvider;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.im.ui.chat.TDesignStatusViewModel;
import com.lorvelia.im.ui.view.TDesignProgressBar;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

@ProviderTag(
        messageContent = TBusinesInfoImgCardMsg.class,
        showSummaryWithName = false,
        showProgress = false,
        showWarning = false,
        showPortrait = false,
        centerInHorizontal = true
)
public class TBusinessInfoImgCardMsgProvider extends IContainerItemProvider.MessageProvider<TBusinesInfoImgCardMsg> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rc_item_bussiness_info_img_card, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = view.findViewById(R.id.tv_title);
        viewHolder.ivCover = view.findViewById(R.id.iv_cover);
        viewHolder.tvCoverInfo = view.findViewById(R.id.tv_cover_info);
        viewHolder.tvCoverTitle = view.findViewById(R.id.tv_cover_title);
        viewHolder.rvInfo = view.findViewById(R.id.rv_info);
        viewHolder.tvDetailInfo = view.findViewById(R.id.tv_detail_info);
        viewHolder.gapLine = view.findViewById(R.id.gap_line);
        viewHolder.button = view.findViewById(R.id.btn_go);

        viewHolder.llProgressContainer = view.findViewById(R.id.ll_progress_container);
        viewHolder.clRecognizeContainer = view.findViewById(R.id.cl_recognize_container);
        viewHolder.clRecognizeHintContainer = view.findViewById(R.id.cl_recognize_hint_container);
        viewHolder.clMoreHintContainer = view.findViewById(R.id.cl_more_hint_container);
        viewHolder.clRecognizeHintContainerMoreError = view.findViewById(R.id.cl_recognize_hint_container_more_error);
        viewHolder.layoutRoot = view.findViewById(R.id.layout_root);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TBusinesInfoImgCardMsg content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tvTitle.setText(content.getTitle());
        // Clears any trailing arrow left over from a previous bind; the progress branch below adds
        // it back.
        viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.tvCoverTitle.setText(content.getCoverTitle());
        viewHolder.tvCoverInfo.setText(content.getCoverInfo());
        // A null or empty info list hides the grid. Otherwise a fresh adapter and a two-column
        // GridLayoutManager are set on each bind, so the strings fill rows left to right, two per
        // row.
        if (content.getCustomInfo() != null && content.getCustomInfo().size() != 0) {
            viewHolder.rvInfo.setVisibility(View.VISIBLE);
            viewHolder.rvInfo.setAdapter(new InfoAdapter(content.getCustomInfo()));
            viewHolder.rvInfo.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        } else {
            viewHolder.rvInfo.setVisibility(View.GONE);
        }
        // Card taps are cleared here and re-added only in the progress branch, so in every other
        // state the card itself does nothing when tapped.
        viewHolder.layoutRoot.setOnClickListener(null);
        // A null or empty detail string hides the divider and the detail text together.
        boolean hasDetails = !TextUtils.isEmpty(content.getDetailInfo());
        viewHolder.gapLine.setVisibility(hasDetails ? View.VISIBLE : View.GONE);
        viewHolder.tvDetailInfo.setVisibility(hasDetails ? View.VISIBLE : View.GONE);
        viewHolder.tvDetailInfo.setText(content.getDetailInfo());
        String buttonTip = content.getButtonTip();
        // The action button appears only for a non-empty tip in the TO8TO app variant; later
        // branches may still hide it again.
        if (!TextUtils.isEmpty(buttonTip) && TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO) {
            // This show event depends on hasShow still being false, so it must run before the
            // card's own show report below sets the flag.
            if (!content.hasShow) {
                AppWidgetShowEvent.build().setWidgetUid("layout_report_btn")
                        .setWidgetTitle(buttonTip)
                        .putString("widget_type", "在线设计线索版")
                        .report();
            }
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.button.setText(buttonTip);
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonClick(buttonTip, content);
                }
            });
        } else {
            viewHolder.button.setVisibility(View.GONE);
        }
        // hasShow lives on the message object, so each show event fires once per message instance
        // rather than on every rebind.
        if (!content.hasShow) {
            AppWidgetShowEvent.build().setWidgetUid("demand_info_card")
                    .setWidgetTitle("我家设计需求卡")
                    .putInt("designer_id", content.getDesignerId())
                    .report();
            content.hasShow = true;
        }
        
        // Emptied on every bind because the progress branch inflates a new progress layout into
        // it; without this, rebinding would stack bars.
        viewHolder.llProgressContainer.removeAllViews();
        if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO && content.getShowButtonTip()) {
            // A pending status entry for this message key is consumed with remove, so it is copied
            // into the message class's per-key stores only once. Later binds read the stored
            // values.
            if (TConversationFragment.getStatusMap().containsKey(content.getMsgKey())) {
                TStateInfoMsgX statusInfo = (TStateInfoMsgX) TConversationFragment.getStatusMap().remove(content.getMsgKey());
                TBusinesInfoImgCardMsg.putMyHomeId(content.getMsgKey(), statusInfo.getMyHomeId());
                TBusinesInfoImgCardMsg.putRecognizedStatus(content.getMsgKey(), statusInfo.getStatus());
                TBusinesInfoImgCardMsg.putMyHomeUrl(content.getMsgKey(), statusInfo.getMyHomeUrl());
                TBusinesInfoImgCardMsg.putPlanSource(content.getMsgKey(), statusInfo.getPlanSource());
                TBusinesInfoImgCardMsg.putSourceId(content.getMsgKey(), statusInfo.getPlanSourceId());
            }
            // With myHomeType 0 or status 1 the progress panel wins. Otherwise status 0 shows the
            // recognize panel, status 2 shows the error panel with resubmit, and any other value
            // shows the hint panel.
            int recognizedStatus = TBusinesInfoImgCardMsg.getRecognizedStatus(content.getMsgKey());
            if (content.getMyHomeType() == 0 || recognizedStatus == 1) {
                // In the progress state only the more-hint panel and the progress container stay
                // visible, and the action button is hidden even if it was shown above.
                viewHolder.clMoreHintContainer.setVisibility(View.VISIBLE);
                viewHolder.clRecognizeHintContainer.setVisibility(View.GONE);
                viewHolder.clRecognizeContainer.setVisibility(View.GONE);
                viewHolder.clRecognizeHintContainerMoreError.setVisibility(View.GONE);
                viewHolder.button.setVisibility(View.GONE);
                View viewProgress = LayoutInflater.from(view.getContext()).inflate(R.layout.im_layout_design_progress, null);
                TDesignProgressBar progressBar = viewProgress.findViewById(R.id.progress);
                // The bar takes the raw rate as its duration and getLoadMyHomeTotal as its total
                // time; the view model below receives the same rate times 1000 as a long.
                progressBar.setDuration(content.getLoadMyHomeRate());
                progressBar.setTotalTime(content.getLoadMyHomeTotal());
                viewHolder.llProgressContainer.addView(viewProgress);
                viewHolder.llProgressContainer.setVisibility(View.VISIBLE);
                TDesignStatusViewModel designStatusViewModel = IChatProvider.getIChat().getTConversationFragment().getViewModel();
                Log.d("onBindView", "myHomeId:" + content.getMyHomeId() + "   onBindView===myHomeId:" + content.getMyHomeId());
                // With no view model the bar is shown but receives no updates.
                if (designStatusViewModel != null) {
                    designStatusViewModel.getRequestStatusLiveData(
                            content.getMyHomeId(),
                            content.getLoadMyHomeRate() * 1000L, new TDesignStatusViewModel.ProgressUpdateListener() {
                                @Override
                                public void onProgressUpdate(int progress) {
                                    Log.d("onBindView", "myHomeId:" + content.getMyHomeId() + "   setCurrentProgress:" + progress);
                                    // Negative progress is clamped to zero, so -1 is shown as 0;
                                    // the bar is given the myHomeId with each update.
                                    progressBar.setCurrentProgress(content.getMyHomeId(), Math.max(progress,0));
                                }
                            });
                }
                // Adds the right-hand drawable that the start of bind cleared, and the whole card
                // then routes through buttonClick just like the button.
                viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, viewHolder.tvTitle.getResources().getDrawable(R.drawable.item_bussiness_info_right), null);
                viewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonClick(buttonTip, content);
                    }
                });
            } else {
                // The non-progress states start with every panel, the progress container and the
                // button hidden, then show exactly one of three panels.
                viewHolder.clRecognizeContainer.setVisibility(View.GONE);
                viewHolder.clRecognizeHintContainer.setVisibility(View.GONE);
                viewHolder.clMoreHintContainer.setVisibility(View.GONE);
                viewHolder.clRecognizeHintContainerMoreError.setVisibility(View.GONE);
                viewHolder.llProgressContainer.setVisibility(View.GONE);
                viewHolder.button.setVisibility(View.GONE);

                if (recognizedStatus == 0) {
                    viewHolder.clRecognizeContainer.setVisibility(View.VISIBLE);
                } else if (recognizedStatus == 2){
                    viewHolder.clRecognizeHintContainerMoreError.setVisibility(View.VISIBLE);
                    View tvRoulette = viewHolder.clRecognizeHintContainerMoreError.findViewById(R.id.tv_line_3_more_error);
                    // Resubmits using the message's plan source, plan source id, the conversation
                    // target id and the message key.
                    tvRoulette.setOnClickListener(view1 -> {
                        TImDesignApi.reSubmitMyHome(content.getPlanSource(),content.getPlanSourceId(),message.getTargetId(),content.getMsgKey());
                    });
                }else {
                    viewHolder.clRecognizeHintContainer.setVisibility(View.VISIBLE);
                    View tvRoulette = viewHolder.clRecognizeHintContainer.findViewById(R.id.tv_line_3);
                    tvRoulette.setOnClickListener(view12 -> {
                        IChat chat = IChatProvider.getIChat();
                        // Navigation to /assign/addHouseInfo happens only when the chat, its
                        // conversation fragment, group and group id are all non-null; otherwise
                        // the tap does nothing.
                        if (chat != null && chat.getTConversationFragment() != null
                                && chat.getTConversationFragment().getGroup() != null && chat.getTConversationFragment().getGroup().getGroupId() != null) {
                            ARouter.getInstance()
                                    .build("/assign/addHouseInfo")
                                    .withString("groupId", chat.getTConversationFragment().getGroup().getGroupId())
                                    .navigation();
                        }

                    });
                }
            }
        } else {
            // Outside the TO8TO variant, or when getShowButtonTip is false, every status panel,
            // the progress container and the action button are hidden.
            viewHolder.clRecognizeContainer.setVisibility(View.GONE);
            viewHolder.clRecognizeHintContainer.setVisibility(View.GONE);
            viewHolder.clMoreHintContainer.setVisibility(View.GONE);
            viewHolder.clRecognizeHintContainerMoreError.setVisibility(View.GONE);
            viewHolder.llProgressContainer.setVisibility(View.GONE);
            viewHolder.button.setVisibility(View.GONE);

        }

        // The cover is loaded on every bind, with icon_house_pic as its placeholder.
        TSDKImageLoader.with(viewHolder.ivCover).load(content.getCoverUrl()).placeholder(R.drawable.icon_house_pic).into(viewHolder.ivCover);
    }

    /**
     * Shared by the action button and the card tap, this reports the click and then opens the home
     * URL through TRouterHelper with the current progress for this myHomeId.
     */
    private void buttonClick(String buttonTip, TBusinesInfoImgCardMsg content) {
        AppWidgetClickEvent.build().setWidgetUid("layout_report_btn")
                .setWidgetTitle(buttonTip)
                .putString("widget_type", "在线设计线索版")
                .report();
        IChat iChat = IChatProvider.getIChat();

            int myHomeId = content.getMyHomeId();

            // 检查进度是否存在，如果不存在或者为 null，使用默认值 0
            Integer progress = 0;
            if (TDesignStatusViewModel.progressMap != null && TDesignStatusViewModel.progressMap.containsKey(myHomeId)) {
                Integer mapProgress = TDesignStatusViewModel.progressMap.get(myHomeId);
                if (mapProgress != null) {
                    progress = mapProgress;
                }
            }

            // The progress is appended with '&', so a stored 40 yields getMyHomeUrl() +
            // "&progress=40", and with nothing stored the URL ends in &progress=0.
            TRouterHelper.go(iChat.getActivity(), iChat.getTIMProvider(), content.getMyHomeUrl() + "&progress=" + progress);
    }

    @Override
    public Spannable getContentSummary(TBusinesInfoImgCardMsg textTipMsg) {
        return new SpannableString(TSDKStringUtils.getNotNullString(textTipMsg.getTrip()));
    }

    @Override
    public void onItemClick(View view, int i, TBusinesInfoImgCardMsg content, UIMessage message) {

    }


    /**
     * Views are looked up once in newView; bindView toggles their visibility on each bind.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public ImageView ivCover;
        public TextView tvCoverInfo;
        public TextView tvCoverTitle;
        public RecyclerView rvInfo;
        public TextView tvDetailInfo;
        public View gapLine;
        public TMUIRoundButton button;
        public LinearLayout llProgressContainer;
        public View clRecognizeContainer;
        public View clRecognizeHintContainer;
        public TDesignProgressBar progressBar;
        public View clMoreHintContainer;
        public View clRecognizeHintContainerMoreError;
        public View layoutRoot;
    }

    /**
     * Binds the message's custom info strings into the card's grid, one string per cell.
     */
    public static class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
        private final List<String> data;

        public InfoAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_bussiness_img_info, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // A null list or a null entry skips setting the text, so the recycled cell keeps what
            // it showed before.
            if (data != null && data.get(i) != null) {
                viewHolder.tvInfo.setText(data.get(i));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return data != null ? data.size() : 0;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvInfo;

            public ViewHolder(View itemView) {
                super(itemView);
                tvInfo = itemView.findViewById(R.id.tv_info);
            }
        }
    }

}
