/*
 * Customizes how group conversation rows in the RongIM conversation list are drawn. The base
 * provider fills the row first, and then the title, avatar, type label, subtitle and tag are
 * rewritten according to the type of the locally stored group. For some group types a network
 * lookup is started, and its reply updates the row later. List rows are recycled, so bindView
 * records in boundTargets which conversation each holder currently shows, and a reply draws only
 * when the holder still matches. Designer details fetched for a group are kept in groupMap, so
 * later binds of that group can skip the request.
 */
package com.lorvelia.im.custom.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.repository.api.TImDesignApi;
import com.lorvelia.im.repository.entity.GroupDesignerBean;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.WillingnessBean;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;
import com.lorvelia.tianeye.event.AppWidgetShowEvent;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

@ConversationProviderTag(conversationType = "group")
public class MyGroupConversationProvider extends GroupConversationProvider {


    /**
     * Designer details from changeToDesigner replies, keyed by the groupId the reply carries and
     * never removed. Lookups use the local group's id, so a cache hit needs the two ids to match.
     */
    private HashMap<String, GroupDesignerBean> groupMap = new HashMap<>();

    /**
     * The conversation target id each holder was last bound to, so late replies can tell whether
     * the row still shows the same conversation.
     */
    private final WeakHashMap<PrivateConversationProvider.ViewHolder, String> boundTargets = new WeakHashMap<>();

    /**
     * The group is read synchronously from the local repository. When it is null, only the holder
     * entry and the base binding apply. In the 14–19 branch the method can return from inside the
     * switch right after starting a request.
     */
    @Override
    public void bindView(View v, int position, UIConversation data) {
        // The holder was created by the base provider, so it is cast to
        // PrivateConversationProvider's holder type. Recycled rows reuse the same holder for other
        // conversations.
        final PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) v.getTag();
        // Recorded before any request starts. A later bind of this holder to another conversation
        // overwrites the entry, which is how late replies know not to draw. Keys are weak, so
        // discarded holders drop out of the map.
        boundTargets.put(holder, data.getConversationTargetId());
        TGroup group = TGroupRepository.getInstance().getGroupSync(data.getConversationTargetId());
        if (group != null && group.getGroupType() == 3 && group.getGroupType() == 7) {
            data.buildContent();
        }
        // The base binding runs before the overrides, so everything below replaces what it set
        // rather than being replaced by it.
        super.bindView(v, position, data);
        if (null != group) {
            // Sets the fallback avatar resource chosen by group type.
            data.setDefRes(TGroupHelper.getDefaultAvatarByGroup(group.getGroupType()));
            //专家一对一1v1群
            switch (group.getGroupType()) {
                case 3: {
                    // When isOwnerClient is true the row gets a fixed title. Otherwise the owner
                    // member's name and avatar stand in for the group's own.
                    if (TGroupHelper.isOwnerClient()) {
                        holder.title.setText("专家在线");
                    } else {
                        //专家需要展示客户信息
                        TGroupMember groupMember = group.getOwnerMember();
                        if (null != groupMember) {
                            // An empty account URL becomes a null icon instead of being parsed.
                            data.setIconUrl(TextUtils.isEmpty(groupMember.getAccountUrl()) ? null : Uri.parse(groupMember.getAccountUrl()));
                            holder.title.setText(groupMember.getAccountName());
                        }
                    }
                    break;
                }
                // Type 8 keeps the base provider's binding with no type label change.
                case 8:
                    break;
                case 7: {
                    if (TGroupHelper.isOwnerClient()) {
                        holder.title.setText(group.getName());
                        holder.iconImage.setAvatar("", 0);
                    } else {
                        TGroupMember groupMember = group.getOwnerMember();
                        if (null != groupMember) {
                            data.setIconUrl(TextUtils.isEmpty(groupMember.getAccountUrl()) ? null : Uri.parse(groupMember.getAccountUrl()));
                            holder.title.setText(groupMember.getAccountName());
                        }
                        holder.type.setText("咨询");
                        holder.type.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 10: {
                    // When a theme name exists, it is shown as a grey rounded subtitle and the
                    // title is capped at 150dp, converted to pixels. An empty name leaves the
                    // subtitle as the base set it.
                    String themeName = TGroupHelper.getGroupTheme(group).getThemeName();
                    if (!TextUtils.isEmpty(themeName)) {
                        holder.title.setMaxWidth(TSDKDensityUtils.dip2px(150));
                        holder.subTitle.setText(themeName);
                        holder.subTitle.setTextColor(0xFF999999);
                        holder.subTitle.setBackgroundResource(R.drawable.rc_shape_r8_f3f4f5);
                        holder.subTitle.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19: {
                    holder.type.setVisibility(View.GONE);
                    // The shown flag lives on the UIConversation, so the exposure event is
                    // reported once per conversation object, not on every rebind while scrolling.
                    if (!data.isHasShow()) {
                        AppWidgetShowEvent.build()
                                .setWidgetUid("message_card")
                                .setWidgetTitle("消息卡片")
                                .putString("cmp_id", group.getCorpId())
                                .putString("cmp_name", group.getCorpName()).report();
                        data.setHasShow(true);
                    }
                    // The badge is hidden on each bind, so a recycled row does not keep another
                    // group's badge. Only the willingness reply below makes it visible.
                    holder.tag.setText("高意向");
                    holder.tag.setVisibility(View.GONE);
                    // In the BUSINESS app the willingness request replaces the designer lookup:
                    // the return skips it even for groups that would qualify.
                    if (TSDKIMKit.appInfo == TConstact.TAppInfo.BUSINESS) {
                        TImDesignApi.checkWillingness(group.getGroupId(), new ReqCallback<List<WillingnessBean>>() {
                            @Override
                            public void onSuccess(List<WillingnessBean> list) {
                                // Drops the reply if the holder has since been rebound to a
                                // different conversation.
                                if (!TextUtils.equals(data.getConversationTargetId(), boundTargets.get(holder))) {
                                    return;
                                }
                                // Only the first entry is used. A null or empty list, a null
                                // entry, or an error leaves the row unchanged.
                                if (list != null && list.size() > 0) {
                                    WillingnessBean bean = list.get(0);
                                    if (bean != null) {
                                        if (bean.highIntentionFlag == 1) {
                                            holder.tag.setText("高意向");
                                            holder.tag.setVisibility(View.VISIBLE);
                                        }
                                        if (!TextUtils.isEmpty(bean.groupName)) {
                                            holder.title.setText(bean.groupName);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                            }
                        });
                        return;
                    }
                    // By Java precedence, the TO8TO check covers only the first three helper
                    // checks. isCompanySuperPK and isServerIM groups enter this block in any app,
                    // although BUSINESS has already returned above.
                    if (TSDKIMKit.appInfo == TConstact.TAppInfo.TO8TO
                            && (IGroupHeadHelper.isDesignerCaseConsultant(group) || IGroupHeadHelper.isDesignerCalc(group)
                            || IGroupHeadHelper.isCompanyPK(group)) || IGroupHeadHelper.isCompanySuperPK(group)
                            || IGroupHeadHelper.isServerIM(group)) {
                        GroupDesignerBean designerBean = groupMap.get(group.getGroupId());
                        if (IGroupHeadHelper.isServerIM(group)) {
                            holder.type.setVisibility(View.GONE);
                        }
                        // A cache hit binds synchronously and returns without a request.
                        if (null != designerBean) {
                            bindGroupDesigner(designerBean, data, holder);
                            return;
                        }
                        TImDesignApi.changeToDesigner(group.getGroupId(), new ReqCallback<List<GroupDesignerBean>>() {

                            @Override
                            public void onSuccess(List<GroupDesignerBean> list) {
                                if (list != null && list.size() > 0) {
                                    GroupDesignerBean designerBean = list.get(0);
                                    if (designerBean != null) {
                                        // Cached even when the row has moved on, so the next bind
                                        // of that group is served from memory. Only the drawing is
                                        // guarded by the holder check.
                                        groupMap.put(designerBean.groupId, designerBean);
                                        if (TextUtils.equals(data.getConversationTargetId(), boundTargets.get(holder))) {
                                            bindGroupDesigner(designerBean, data, holder);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(com.lorvelia.supreme.sdk.net.Error error) {

                            }
                        });
                    }
                    break;
                }
                // Other group types show the type label text from TGroupHelper.
                default:
                    holder.type.setVisibility(View.VISIBLE);
                    holder.type.setText(TGroupHelper.getGroupType(group));
                    break;
            }
        }
    }

    /**
     * Shared by the cache-hit path and the reply path. It applies the name and avatar only when
     * they are non-empty, then calls buildContent on the conversation after the changes.
     */
    private void bindGroupDesigner(GroupDesignerBean designerBean, UIConversation data, PrivateConversationProvider.ViewHolder holder) {
        if (!TextUtils.isEmpty(designerBean.groupName)) {
            holder.title.setText(designerBean.groupName);
        }
        if (!TextUtils.isEmpty(designerBean.groupAvatar)) {
            data.setIconUrl(Uri.parse(designerBean.groupAvatar));
        }
        data.buildContent();
    }

}
