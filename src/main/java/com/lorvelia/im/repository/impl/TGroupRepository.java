/*
 * Serves group and group-member data as a lazily created singleton, reading first from a memory
 * cache, then from the Room database, then from the remote service, and writing anything it loads
 * back into those layers and into the RongIM user and group caches. Most public operations wrap
 * blocking remote or DAO calls in a Flowable that does nothing until subscribed, runs on a shared
 * pool and delivers to the Android main thread. Each one either emits a value or fails through
 * tryOnError with the server's message. Local changes are announced through TBroadcastHelper, and
 * remote group reloads are throttled per group by a shared in-memory timestamp map.
 */
package com.lorvelia.im.repository.impl;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.RoomDatabase;

import com.lorvelia.contact.repository.ThreadPoolProvider;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.db.TImDatabase;
import com.lorvelia.im.db.dao.TGroupDao;
import com.lorvelia.im.db.dao.TGroupMemberDao;
import com.lorvelia.im.repository.IGroupRepository;
import com.lorvelia.im.repository.entity.TForbidSpeakInfo;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.TPicResult;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.entity.dto.TCreateGroupDTO;
import com.lorvelia.im.repository.entity.dto.TForbidSpeakDTO;
import com.lorvelia.im.repository.entity.dto.TLabelDTO;
import com.lorvelia.im.repository.entity.event.TGroupShowHistory;
import com.lorvelia.im.repository.provider.TIMProvider;
import com.lorvelia.im.repository.remote.TSubscriber;
import com.lorvelia.im.utils.TBroadcastHelper;
import com.lorvelia.im.utils.TPhotoUrlHelper;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 群聊数据仓库层实现
 */
public class TGroupRepository extends TRepository implements IGroupRepository {

    /**
     * Throttle window for remote group reloads: 1000 × 60 × 60 × 2 = 7,200,000 ms.
     */
    private static Long TWO_HOURS = 1000L * 60 * 60 * 2;
    private static TGroupRepository sInstance;
    /**
     * Kept beside the DAOs so that changeGroupCreator can run its two role updates inside one
     * transaction.
     */
    private RoomDatabase db;

    /**
     * Private, so instances come only from getInstance. Every Flowable below subscribes on the
     * pool built here, which is sized at half the available processors.
     */
    private TGroupRepository(Application app) {
        this.db = TImDatabase.getDatabase(app);
        this.groupDao = TImDatabase.getDatabase(app).groupDao();
        this.memberDao = TImDatabase.getDatabase(app).groupMemberDao();
        this.cache = TCacheDataSource.getInstance();
        this.remote = TRemoteDataSource.getInstance();
        this.groupThreadPool = ThreadPoolProvider.getThreadPoolExecutor("groupThread", Runtime.getRuntime().availableProcessors() / 2);
    }

    /**
     * Double-checked creation under the class lock. TSDKIMKit.context must already be set before
     * the first call, because the constructor opens the database with it.
     */
    public static IGroupRepository getInstance() {
        if (sInstance == null) {
            synchronized (TGroupRepository.class) {
                if (sInstance == null) {
                    sInstance = new TGroupRepository(TSDKIMKit.context);
                }
            }
        }
        return sInstance;
    }

    final private String TAG = "TGroupRepository";
    private TGroupDao groupDao;
    private TGroupMemberDao memberDao;
    private TCacheDataSource cache;
    private TRemoteDataSource remote;
    private ThreadPoolExecutor groupThreadPool;
    /**
     * Time of the last successful remote load for each group id, written only by getGroup's remote
     * step. It lives in memory only, so after a process restart the first remote-only request
     * always goes to the server.
     */
    private ConcurrentHashMap<String, Long> groupRefreshTime = new ConcurrentHashMap();

    /**
     * Synchronized on the instance, so concurrent remote member fetches for any group run one at a
     * time. It returns the body unchanged, whether null, empty or filled, and stores nothing when
     * it is empty.
     */
    private synchronized List<TGroupMember> getRemoteGroupMemberList(String groupId) {
        Response<List<TGroupMember>> ret = remote.getByRongIdMember(groupId, new ArrayList<>());
        List<TGroupMember> body = ret.getBody();
        if (TSDKCollectionUtils.isNotEmpty(body)) {
            for (TGroupMember member : body) {
                // The remote rows get the group id set here before the insert and the RongIM
                // refresh, so the stored rows can be found by findByGroupId.
                member.setGroupId(groupId);
                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, member.getRongId(), member.getNickNameAccount()));
            }
            memberDao.insert(body);
        }
        return body;
    }

    /**
     * Reads through the cache and falls back to the database only on a cache miss. Members are
     * filled in only on that miss path, so a cached group is returned with whatever member list it
     * already holds. The database result is cached even when it is null.
     */
    @Override
    public TGroup getGroupSync(String groupId, boolean isNeedMember) {
        TGroup groupInfo = cache.getGroup(groupId);
        if (groupInfo == null) {
            groupInfo = groupDao.findByid(groupId);
            if (isNeedMember && groupInfo != null) {
                if (groupInfo.getMembers() == null) {
                    groupInfo.setMembers(memberDao.findByGroupId(groupId));
                }
            }
            cache.setGroup(groupInfo);
        }
        return groupInfo;
    }

    @Override
    public TGroup getGroupSync(String groupId) {
        return getGroupSync(groupId, true);
    }

    /**
     * Status 1 is the value leaveGroup writes, so a group counts as enabled only if it exists, has
     * not been left, and still has a member row for the current RONG_UID.
     */
    @Override
    public boolean isEnableGroup(String groupId) {
        TGroup group = getGroupSync(groupId);
        if (group != null && group.getStatus() != 1) {
            TGroupMember me = memberDao.findByRongId(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.RONG_UID));
            return me != null;
        }
        return false;
    }

    /**
     * @param strategy bit 1 reads local data, bit 2 loads remote data; a remote-only request within two hours of the last refresh reads local data instead
     */
    @Override
    public Flowable<TGroup> getGroup(String groupId, boolean needMembers, int strategy) {
        // The throttle only applies when strategy is exactly 2; a value of 3 always reaches the
        // server. For example, after a refresh at time T, a call at T + 1 h gives 3,600,000 <
        // 7,200,000, so the request is served locally as strategy 1. Math.abs keeps a backwards
        // clock change inside the window as well.
        if (strategy == 2 && groupRefreshTime.get(groupId) != null && (Math.abs(System.currentTimeMillis() - groupRefreshTime.get(groupId)) < TWO_HOURS)) {
            strategy = 1;
        }
        int finalStrategy = strategy;
        return Flowable.create((FlowableOnSubscribe<TGroup>) op_groupInfo -> {
            String errMsg = "获取群信息失败";
            // Each entry of ALL is masked with the strategy, and a zero result matches no case and
            // is skipped. With strategy 3, the entry 1 gives 3 & 1 = 1 (local step) and the entry
            // 2 gives 3 & 2 = 2 (remote step), so both run and the subscriber may receive two
            // groups.
            for (int curStrategy : ALL) {
                switch (finalStrategy & curStrategy) {
                    case 1:
                        TGroup local = getGroupSync(groupId, needMembers);
                        if (local != null) {
                            // Any step that yields data clears the error. So an error is raised
                            // only when no enabled step produced a group.
                            errMsg = null;
                            op_groupInfo.onNext(local);
                        }
                        break;
                    case 2:
                        // The remote step pushes the new name and avatar into RongIM first, then
                        // optionally reloads members, then writes to the cache and the database.
                        // It records the refresh time only on success, so a failed load does not
                        // start the two-hour throttle.
                        Response<TGroup> ret = remote.loadGroup(groupId, false);
                        TGroup group = ret.getBody();
                        if (group != null) {
                            errMsg = null;
                            Uri headImgUrl = TextUtils.isEmpty(group.getHeadImgUrl()) ? null : Uri.parse(group.getHeadImgUrl());
                            RongIM.getInstance().refreshGroupInfoCache(new Group(group.getGroupId(), group.getName(), headImgUrl));
                            if (needMembers) {
                                group.setMembers(getRemoteGroupMemberList(groupId));
                            }
                            cache.setGroup(group);
                            groupDao.insert(group);
                            groupRefreshTime.put(groupId, System.currentTimeMillis());
                            TBroadcastHelper.sendGroupUpdateEvent(group);
                            op_groupInfo.onNext(group);
                        } else if (errMsg != null && ret.getMsg() != null) {
                            errMsg = ret.getMsg();
                        }
                        break;
                }
            }
            if (errMsg != null) {
                op_groupInfo.tryOnError(new Throwable(errMsg));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads only the database and never the server. Ids with no stored row are simply missing from
     * the map, and an error is raised only when none of them are found.
     */
    @Override
    public Flowable<Map<String, TGroup>> getGroups(List<String> groupIds) {
        return Flowable.create((FlowableOnSubscribe<Map<String, TGroup>>) op_groupsInfo -> {
            List<TGroup> groups = groupDao.findMByids(groupIds);
            if (TSDKCollectionUtils.isNotEmpty(groups)) {
                Map<String, TGroup> groupsMap = new HashMap<>();
                for (TGroup group : groups) {
                    groupsMap.put(group.getGroupId(), group);
                }
                op_groupsInfo.onNext(groupsMap);
            } else {
                op_groupsInfo.tryOnError(new Throwable("获取群信息列表失败"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the first ban entry whose supplierUserIds equals memberUserId, and the return
     * ends the emitter there. With no match, or on a failed call, it errors with the response
     * message.
     */
    @Override
    public Flowable<TForbidSpeakInfo> getGroupBan(String groupId, String memberUserId) {
        return Flowable.create((FlowableOnSubscribe<TForbidSpeakInfo>) op_forbidInfo -> {
            Response<List<TForbidSpeakInfo>> ret = remote.loadForbidSpeakState(groupId);
            List<TForbidSpeakInfo> ban = ret.getBody();
            if (ret.isSuccess() && TSDKCollectionUtils.isNotEmpty(ban)) {
                for (TForbidSpeakInfo it : ban) {
                    if (it.supplierUserIds.equals(memberUserId)) {
                        op_forbidInfo.onNext(it);
                        return;
                    }
                }
            }
            op_forbidInfo.tryOnError(new Throwable(ret.getMsg()));
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On success it starts a remote-only getGroup for the new id through a fire-and-forget
     * subscriber, and emits the id at once without waiting for that load to fill the cache and
     * database.
     */
    @Override
    public Flowable<String> createGroup(TCreateGroupDTO group, int groupType) {
        return Flowable.create((FlowableOnSubscribe<String>) op_id -> {
            Response<String> response = remote.createGroup(group, groupType);
            if (response.isSuccess()) {
                getInstance().getGroup(response.getBody(), true, 2).subscribe(TSubscriber.creator());
                op_id.onNext(response.getBody());
            } else {
                op_id.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<String> addGroupBan(String groupId, String accountId, int banTime) {
        // The request body, including the current ACCOUNT_ID, is built when the method is called,
        // not when the Flowable is subscribed.
        TForbidSpeakDTO body = new TForbidSpeakDTO.Builder()
                .setAccountId(cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                .setDuration(banTime)
                .setGroupId(groupId)
                .setSupplierUserIds(accountId)
                .build();
        return Flowable.create((FlowableOnSubscribe<String>) op_banTime -> {
            Response<TForbidSpeakInfo> ret = remote.forbidSpeak(body);
            if (ret.getBody() != null) {
                // Emits the time field of the returned ban info, not the requested duration.
                op_banTime.onNext(ret.getBody().time);
            } else {
                op_banTime.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<String> removeGroupBan(String groupId, String accountId) {
        return Flowable.create((FlowableOnSubscribe<String>) op -> {
            Response<String> ret = remote.cancelForbidSpeak(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), accountId);
            remoteEmitter(ret, op);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * With doRemote false, only the local steps run. In both cases the group is marked with status
     * 1 rather than deleted, which is the value isEnableGroup treats as left.
     */
    @Override
    public Flowable<Integer> leaveGroup(String groupId, boolean doRemote) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op -> {
            if (doRemote) {
                Response<Integer> ret = remote.leaveGroup(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID));
                // A failed remote leave raises an error and returns, so the group is not marked
                // as left locally.
                if (!ret.isSuccess()) {
                    op.tryOnError(new Throwable(ret.getMsg()));
                    return;
                }
            }
            TGroup group = getGroupSync(groupId);

            if (group != null) {
                group.setStatus(1);
                groupDao.update(group);
                Uri headImgUrl = TextUtils.isEmpty(group.getHeadImgUrl()) ? null : Uri.parse(group.getHeadImgUrl());
                RongIM.getInstance().refreshGroupInfoCache(new Group(group.getGroupId(), group.getName(), headImgUrl));
                TBroadcastHelper.sendGroupUpdateEvent(group);
            }
            // The exit event is broadcast and 1 is emitted even when no local group row exists.
            TBroadcastHelper.sendGroupExitEvent(groupId);
            op.onNext(1);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The two RongIM calls run as soon as this method is called, before any subscription and
     * whatever the server answers. The local group and member rows are not changed here; listeners
     * learn of the disband only through the broadcast.
     */
    @Override
    public Flowable<Integer> disbandGroup(String groupId) {
        // 解散前恢复消息提醒并取消置顶
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, Conversation.ConversationNotificationStatus.NOTIFY, null);
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, groupId, false, true, null);
        return Flowable.create((FlowableOnSubscribe<Integer>) op -> {
            Response<Integer> ret = remote.disbandGroup(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID));
            if (ret.isSuccess()) {
                TBroadcastHelper.sendGroupDisbandEvent(groupId);
                op.onNext(ret.getBody());
            } else {
                op.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Changes the nickname of the current account, found by ACCOUNT_ID, and touches the local row
     * only after the server accepts it.
     */
    @Override
    public Flowable<Boolean> updateMemberNickname(String groupId, String nickname) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) op -> {
            Response<String> ret = remote.updateMemberNickname(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), nickname);
            if (ret.isSuccess()) {
                memberDao.update(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), nickname);
                op.onNext(true);
            } else {
                op.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Local-only change: no server call is made. The member may be the instance held in the cached
     * group, so the new nickname shows there too, and RongIM's group user cache is refreshed to
     * match.
     */
    @Override
    public Flowable<Boolean> updateMemberNicknameByRongId(String groupId, String rongId, String newNickName) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) op -> {
            TGroupMember member = getGroupMemberSync(groupId, rongId);
            if (member != null) {
                member.setNickName(newNickName);
                memberDao.update(member);
                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, rongId, newNickName));
                op.onNext(true);
                Log.i(TAG, "update Nickname success!");
            } else {
                Log.i(TAG, "update Nickname failed!");
                op.tryOnError(new Throwable("更新群昵称失败！"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Local-only change of a member's label fields, followed by a member-update broadcast.
     * setGroupMemberFlag is the variant that first saves the label on the server.
     */
    @Override
    public Flowable<Boolean> updateMemberFlag(String groupId, String rongId, String codeName, String url, String code) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) op -> {
            TGroupMember member = getGroupMemberSync(groupId, rongId);
            if (member != null) {
                member.setLabelCodeName(codeName);
                member.setLabelCodeUrl(url);
                member.setLabelCode(code);
                memberDao.update(member);
                TBroadcastHelper.sendGroupMemberUpdate(member);
                op.onNext(true);
                Log.i(TAG, "update Nickname success!");
            } else {
                Log.i(TAG, "update Nickname failed!");
                op.tryOnError(new Throwable("更新群昵称失败！"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Convenience overload with no provider, so a new avatar goes through remote.uploadPic.
     */
    @Override
    public Flowable<TGroup> updateGroup(TGroup group, boolean doRemote) {
        return updateGroup(group, doRemote, null, null);
    }

    @Override
    public Flowable<TGroup> updateGroup(TGroup group, boolean doRemote, TIMProvider provider, String key) {
        return Flowable.create((FlowableOnSubscribe<TGroup>) op -> {
            // Merges the fields that are not empty onto the stored group, and empty fields keep
            // their stored values. The object may be the one held in the cache, so changes show
            // there as soon as they are set.
            TGroup localGroup = getGroupSync(group.getGroupId());
            if (!TextUtils.isEmpty(group.getCityId())) {
                localGroup.setCityId(group.getCityId());
            }
            if (!TextUtils.isEmpty(group.getName())) {
                localGroup.setName(group.getName());
            }
            if (!TextUtils.isEmpty(group.getNotice())) {
                localGroup.setNotice(group.getNotice());
            }
            if (!TextUtils.isEmpty(group.getExtra())) {
                localGroup.setExtra(group.getExtra());
            }
            // A non-empty head image value is treated as something to upload. Only the uploaded
            // path, wrapped by TPhotoUrlHelper, is stored, and a failed upload stops before any
            // server update or local save.
            if (!TextUtils.isEmpty(group.getHeadImgUrl())) {
                if (provider != null) {
                    String headImaUrl = provider.uploadGroupPic(group.getHeadImgUrl(), key);
                    if (TextUtils.isEmpty(headImaUrl)) {
                        op.tryOnError(new Throwable("上传失败!"));
                        return;
                    } else {
                        localGroup.setHeadImgUrl(TPhotoUrlHelper.wrapPhotoUrl(headImaUrl));
                    }
                } else {
                    Response<TPicResult> upLoadRet = remote.uploadPic(group.getHeadImgUrl());
                    if (upLoadRet.getBody() != null) {
                        localGroup.setHeadImgUrl(TPhotoUrlHelper.wrapPhotoUrl(upLoadRet.getBody().getFilePath()));
                    } else {
                        op.tryOnError(new Throwable(upLoadRet.getMsg()));
                        return;
                    }
                }
            }
            // The server update happens before any local write, so a failed update leaves the
            // database unchanged.
            if (doRemote) {
                Response<Integer> ret = remote.updateGroup(cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), localGroup);
                if (!ret.isSuccess()) {
                    op.tryOnError(new Throwable(ret.getMsg()));
                    return;
                }
            }
            TBroadcastHelper.sendGroupUpdateEvent(localGroup);
            cache.setGroup(localGroup);
            groupDao.update(localGroup);
            op.onNext(localGroup);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<String> joinGroup(String groupId) {
        return Flowable.create((FlowableOnSubscribe<String>) op -> {
            Response<String> ret = remote.joinGroup(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_TYPE));
            remoteEmitter(ret, op);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Server keys are the conversation type's numeric value as a string, for example the value of
     * Conversation.ConversationType.PRIVATE.getValue(). Private pins are applied before group
     * pins. The method emits true even when the body is null and nothing was pinned.
     */
    @Override
    public Flowable<Boolean> loadAllGroupStick() {
        return Flowable.create((FlowableOnSubscribe<Boolean>) op -> {
            Response<Map<String, List<String>>> ret = remote.getAllStick(cache.getSharedData(TCacheDataSource.TSharedPreType.RONG_UID));
            Map<String, List<String>> stickInfo = ret.getBody();
            if (stickInfo != null) {
                List<String> userSticks = stickInfo.get(String.valueOf(Conversation.ConversationType.PRIVATE.getValue()));
                if (TSDKCollectionUtils.isNotEmpty(userSticks)) {
                    for (String userId : userSticks) {
                        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, userId, true, null);
                    }
                }
                List<String> groupSticks = stickInfo.get(String.valueOf(Conversation.ConversationType.GROUP.getValue()));
                if (TSDKCollectionUtils.isNotEmpty(groupSticks)) {
                    for (String groupId : groupSticks) {
                        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, groupId, true, null);
                    }
                }
            }
            op.onNext(true);
        }, BackpressureStrategy.BUFFER).
                subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Searches a copy of the cached member list, so a list that is replaced or changed during the
     * search does not disturb the loop. It falls back to the database when the group is not cached
     * or has no matching member.
     */
    @Override
    public TGroupMember getGroupMemberSync(String groupId, String rongId) {

        TGroup group = cache.getGroup(groupId);
        if (group != null && group.getMembers() != null) {
            ArrayList<TGroupMember> groupMembers = new ArrayList<>(group.getMembers());
            for (TGroupMember member : groupMembers) {
                if (TextUtils.equals(member.getRongId(), rongId)) {
                    return member;
                }
            }
        }
        return memberDao.findByRongId(groupId, rongId);
    }

    /**
     * Database only. It does not fall back to the server the way getGroupMemberList does.
     */
    @Override
    public Flowable<TGroupMember> getGroupMember(String groupId, String rongId) {
        return Flowable.create((FlowableOnSubscribe<TGroupMember>) op_groupMember -> {
            TGroupMember local = memberDao.findByRongId(groupId, rongId);
            op_groupMember.onNext(local);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Members come from the database. Only when that list is empty are they fetched from the
     * server, which also stores them through getRemoteGroupMemberList.
     */
    @Override
    public Flowable<List<TGroupMember>> getGroupMemberList(String groupId) {
        return Flowable.create((FlowableOnSubscribe<List<TGroupMember>>) op_groupMember -> {
            List<TGroupMember> local = memberDao.findByGroupId(groupId);
            op_groupMember.onNext(TSDKCollectionUtils.isEmpty(local) ? getRemoteGroupMemberList(groupId) : local);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<TGroupMember>> loadGroupMemberList(String groupId) {
        return Flowable.create((FlowableOnSubscribe<List<TGroupMember>>) op_members -> {
            // Incremental sync: the latest stored update time for the group is sent, so only
            // members changed since then come back. The cache's member list is then rebuilt from
            // the database, not from the partial response.
            long time = memberDao.findLastTimeByGroupId(groupId);
            Response<List<TGroupMember>> ret = remote.loadGroupMemberByUpdateTime(groupId, time);
            List<TGroupMember> members = ret.getBody();
            if (TSDKCollectionUtils.isNotEmpty(members)) {
                memberDao.insert(members);
                cache.setGroupMember(groupId, memberDao.findByGroupId(groupId));
                TBroadcastHelper.sendGroupUpdateEvent(getGroupSync(groupId));
            }
            // The response list is emitted as returned, so an empty list means nothing changed
            // since the stored time.
            op_members.onNext(members);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * RongIM pins or unpins the conversation only after the server accepts the change.
     */
    @Override
    public Flowable<Integer> stickConversation(String targetId, boolean isStick, Conversation.ConversationType type) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op_id -> {
            Response<Integer> ret = remote.stickConversation(targetId, cache.getSharedData(TCacheDataSource.TSharedPreType.RONG_UID), type.getValue(), isStick);
            if (ret.isSuccess()) {
                Log.i(TAG, "update stick conversation success!");
                RongIM.getInstance().setConversationToTop(type, targetId, isStick, null);
                op_id.onNext(ret.getBody());
            } else {
                Log.i(TAG, "update stick conversation fail!");
                op_id.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<TGroupMember> getByRongIdMember(String groupId, String rongId) {
        return Flowable.create((FlowableOnSubscribe<TGroupMember>) op -> {
            ArrayList<String> rongIds = new ArrayList<>();
            rongIds.add(rongId);
            // Sends a one-element id list and emits the first member returned.
            Response<List<TGroupMember>> ret = remote.getByRongIdMember(groupId, rongIds);
            if (TSDKCollectionUtils.isNotEmpty(ret.getBody())) {
                TGroupMember member = ret.getBody().get(0);
                // A failure while storing or refreshing RongIM is printed and ignored, so the
                // fetched member is still emitted.
                try {
                    memberDao.insert(ret.getBody());
                    RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, member.getRongId(), member.getNickNameAccount()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                op.onNext(member);
            } else {
                // Empty results fail with the response code as the message, not the server text.
                op.tryOnError(new Throwable("" + ret.getCode()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> inviteMembers(String groupId, List<TAccountDTO> members) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op -> {
                    Response<Integer> ret = remote.inviteMembers(groupId,
                            cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
                            , members);
                    remoteEmitter(ret, op);
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Local-only removal: no server call is made. The rows are deleted before the group lookup, so
     * even on the not-found error the members are already gone from the database.
     */
    @Override
    public Flowable<Boolean> removeGroupMember(String groupId, String[] rongIds) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) op -> {
            // The cache receives the list from after the delete, so cached members no longer
            // include the removed ones after this call.
            memberDao.deleteByRongId(groupId, rongIds);
            List<TGroupMember> lastMembers = memberDao.findByGroupId(groupId);
            cache.setGroupMember(groupId, lastMembers);
            TGroup localGroup = getGroupSync(groupId);
            if (localGroup != null) {
                TBroadcastHelper.sendGroupUpdateEvent(localGroup);
                Log.i(TAG, "remove local group member success");
                op.onNext(true);
            } else {
                Log.i(TAG, "remove local group member failed");
                op.tryOnError(new Throwable("未找到该群信息"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Flowable<Integer> removeGroupMember(String groupId, ArrayList<TGroupMember> members) {
        // The DTO list is built when the method is called. Each accountId is converted to a String
        // for the server request.
        List<TAccountDTO> dtoList = new ArrayList<>();
        for (TGroupMember member : members) {
            dtoList.add(new TAccountDTO(String.valueOf(member.getAccountId()), member.getAccountType()));
        }
        return Flowable.create((FlowableOnSubscribe<Integer>) op -> {
            Response<Integer> ret = remote.removeGroupMember(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), dtoList);
            if (ret.isSuccess()) {
                // Rows are deleted only after the server accepts the removal, and the cache gets
                // the remaining members from the database.
                memberDao.delete(members);
                cache.setGroupMember(groupId, memberDao.findByGroupId(groupId));
                TBroadcastHelper.sendGroupMemberRemove(members);
                op.onNext(1);
            } else {
                op.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The server call carries the current account as the operator. Locally, role 2 is written for
     * admin and 0 otherwise. userAccountDTO.accountId must parse as a long for the local lookup.
     */
    @Override
    public Flowable<Integer> setGroupAdmin(boolean isAdmin, String groupId, TAccountDTO userAccountDTO) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op_status -> {
            Response<Integer> ret = remote.setGroupAdmin(isAdmin, groupId, new TAccountDTO(cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_TYPE)), userAccountDTO);
            if (ret.isSuccess()) {
                TGroupMember member = memberDao.findByAccountId(groupId, Long.parseLong(userAccountDTO.accountId), userAccountDTO.accountType);
                if (member != null) {
                    member.setGroupRole(isAdmin ? 2 : 0);
                    memberDao.update(member);
                    cache.setGroupMember(groupId, memberDao.findByGroupId(groupId));
                    TBroadcastHelper.sendGroupMemberUpdate(member);
                }
                // 1 is emitted after server success even when the member has no local row and
                // nothing was updated.
                op_status.onNext(1);
            } else {
                op_status.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> changeGroupCreator(String groupId, TAccountDTO user) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op_status -> {
            Response<Integer> ret = remote.changeGroupCreator(groupId, user);
            // Success here means a body equal to 1, not isSuccess.
            if (ret.getBody() != null && ret.getBody() == 1) {
                // The new creator gets role 1 and the current account gets role 0. The transaction
                // is marked successful only if both updates change at least one row; otherwise
                // endTransaction rolls both back. Either way 1 is emitted, because the server
                // change already happened.
                db.beginTransaction();
                if (memberDao.update(groupId, user.accountId, 1) > 0 && memberDao.update(groupId, cache.getSharedData(TCacheDataSource.TSharedPreType.ACCOUNT_ID), 0) > 0) {
                    db.setTransactionSuccessful();
                    TBroadcastHelper.sendGroupUpdateEvent(getGroupSync(groupId));
                }
                db.endTransaction();
                op_status.onNext(1);
            } else {
                op_status.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the label on the server first. Only a body equal to 1 updates the matching local
     * member, broadcasts it and rebuilds the cache's member list from the database.
     */
    @Override
    public Flowable<Integer> setGroupMemberFlag(String groupId, String codeName, String url, String code, long accountId, String accountType) {
        return Flowable.create((FlowableOnSubscribe<Integer>) op_status -> {
            Response<Integer> ret = remote.setMemberLabel(new TLabelDTO(groupId, codeName, url, code, accountId, accountType));
            if (ret.getBody() != null && ret.getBody() == 1) {
                TGroupMember member = memberDao.findByAccountId(groupId, accountId, accountType);
                if (member != null) {
                    member.setLabelCodeName(codeName);
                    member.setLabelCodeUrl(url);
                    member.setLabelCode(code);
                    memberDao.update(member);
                    TBroadcastHelper.sendGroupMemberUpdate(member);
                    cache.setGroupMember(groupId, memberDao.findByGroupId(groupId));
                }
                op_status.onNext(1);
            } else {
                op_status.tryOnError(new Throwable(ret.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pass-through to the server: the remote call runs inside the emitter on the group pool, and
     * its response goes straight to remoteEmitter. Nothing is cached or stored.
     */
    @Override
    public Flowable<TGroupShowHistory.ResultBean> getHistoryByGroupId(String groupId, int page, int pageSize, int[] filterTypes) {
        return Flowable.create((FlowableOnSubscribe<TGroupShowHistory.ResultBean>) op_result -> remoteEmitter(remote.getHistoryByGroupId(groupId, page, pageSize, filterTypes), op_result), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.from(groupThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
