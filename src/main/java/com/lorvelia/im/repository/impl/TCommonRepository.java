/*
 * Acts as the IM module's shared repository: a lazily created singleton that joins a local
 * shared-preference cache with a remote data source. The key/value and flag methods act on the
 * cache synchronously. Most network methods wrap a blocking remote call in a Flowable that runs on
 * the io scheduler and delivers on the Android main thread, emitting the response body or an error
 * built from the response message. loadRongInfo stores the token, user id and account type in the
 * cache. isMyself, the sendDefinedMessage overloads, checkOwnerSinglePreRule and checkSameCity
 * read that stored user id, so they depend on loadRongInfo having succeeded. The hasShow* checks
 * combine cached per-conversation flags with the latest chat messages, and turn a flag off once
 * the matching custom message is found.
 */
package com.lorvelia.im.repository.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.common.TConstact.TAppInfo;
import com.lorvelia.contact.entity.TCityInfo;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.custom.message.TCommonMsgThird;
import com.lorvelia.im.custom.message.TCompanyActivityMsg;
import com.lorvelia.im.custom.message.TGuaranteeMsg;
import com.lorvelia.im.custom.message.THouseInfoMsg;
import com.lorvelia.im.repository.ICommonRepository;
import com.lorvelia.im.repository.TImMsgStateModel;
import com.lorvelia.im.repository.entity.QuickInfoModel;
import com.lorvelia.im.repository.entity.QuickSendInfo;
import com.lorvelia.im.repository.entity.TCommentLabelResult;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.im.repository.entity.TIMCityInfo;
import com.lorvelia.im.repository.entity.TPicResult;
import com.lorvelia.im.repository.entity.TPromotion;
import com.lorvelia.im.repository.entity.TRongInfo;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.impl.TCacheDataSource.TSharedPreType;
import com.lorvelia.im.ui.conversation.TConversationListFragment;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TCommonRepository extends TRepository implements ICommonRepository {

    /**
     * Local store behind every SP method and every per-target show flag; it also supplies the user
     * id sent with several remote calls.
     */
    private TCacheDataSource cache;
    /**
     * Source of the blocking network calls; each one is invoked only inside a Flowable body, so it
     * runs on the io scheduler.
     */
    private TRemoteDataSource remote;

    private TCommonRepository() {
        cache = TCacheDataSource.getInstance();
        remote = TRemoteDataSource.getInstance();
    }

    /**
     * Held through the interface type; the constructor is private, so getInstance is the only way
     * to obtain it.
     */
    private static ICommonRepository instance;

    /**
     * Double-checked lazy creation: the unlocked null test skips locking after the first call, and
     * the second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ICommonRepository getInstance() {
        if (instance == null) {
            synchronized (TCommonRepository.class) {
                if (instance == null) {
                    instance = new TCommonRepository();
                }
            }
        }
        return instance;
    }


    @Override
    public String getSPData(TSharedPreType preType) {
        return cache.getSharedData(preType);
    }

    @Override
    public void putSPData(TSharedPreType preType, String data) {
        cache.putSharedData(preType, data);
    }

    @Override
    public boolean isMyself(String targetId) {
        // An empty or null id is never treated as the current user, even if the cached id is also
        // empty.
        return !TextUtils.isEmpty(targetId) && targetId.equals(cache.getSharedData(TSharedPreType.RONG_UID));
    }

    @Override
    public boolean existSPData(TSharedPreType... types) {
        // All listed keys must hold non-empty values; with no keys passed, the loop does not run
        // and the result is true.
        for (TSharedPreType type : types) {
            String spData = cache.getSharedData(type);
            if (TextUtils.isEmpty(spData)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void removeSPData(TSharedPreType... types) {
        cache.removeSharedData(types);
    }

    @Override
    public boolean existRoles(String... roles) {
        // The roles are cached as a JSON string array, for example ["a","b"]; existRoles("c","b")
        // then returns true because one requested role is enough.
        String rolesStr = cache.getSharedData(TSharedPreType.ACCOUNT_ROLES);
        if (!TextUtils.isEmpty(rolesStr) && roles != null) {
            // The JSON is parsed again on every call; a malformed cached string makes Gson throw
            // here instead of returning false.
            List<String> rolesList = new Gson().fromJson(rolesStr, new TypeToken<List<String>>() {
            }.getType());
            for (String role : roles) {
                if (rolesList.contains(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void putShowHouse(String targetId, boolean show) {
        cache.putShowHouse(targetId, show);
    }

    @Override
    public void putShowGuarantee(String targetId, boolean show) {
        cache.putShowGuarantee(targetId, show);
    }

    @Override
    public void putShowCompanyActivity(String targetId, boolean show) {
        cache.putShowCompanyActivity(targetId, show);
    }

    @Override
    public void clearLocal() {
        cache.clearAll();
    }

    @Override
    public boolean hasShowHouse(String targetId, Conversation.ConversationType type) {
        // The cached flag alone is not enough: when it is true, the chat history is also checked,
        // so a house card already in the conversation suppresses showing it again.
        boolean showHouse = cache.showHouse(targetId);
        if (showHouse) {
            // Only the 50 most recent messages are examined; a house message older than that
            // leaves the flag true.
            List<Message> messages = RongIM.getInstance().getLatestMessages(type, targetId, 50);
            if (TSDKCollectionUtils.isNotEmpty(messages)) {
                for (Message message : messages) {
                    if (message.getContent() instanceof THouseInfoMsg) {
                        showHouse = false;
                        // The flag is written back as false, so later calls skip the history scan
                        // and return false at once.
                        cache.putShowHouse(targetId, false);
                        break;
                    }
                }
            }
        }
        return showHouse;
    }

    @Override
    public boolean hasShowGuarantee(String targetId, Conversation.ConversationType type) {
        // Same flag-then-history rule as hasShowHouse, applied to guarantee messages.
        boolean showGua = cache.showGuarantee(targetId);
        if (showGua) {
            List<Message> messages = RongIM.getInstance().getLatestMessages(type, targetId, 50);
            if (TSDKCollectionUtils.isNotEmpty(messages)) {
                for (Message message : messages) {
                    if (message.getContent() instanceof TGuaranteeMsg) {
                        showGua = false;
                        cache.putShowGuarantee(targetId, false);
                        break;
                    }
                }
            }
        }
        return showGua;
    }

    @Override
    public boolean hasShowCompanyActivity(String targetId, Conversation.ConversationType type) {
        // Same flag-then-history rule as hasShowHouse, applied to company activity messages.
        boolean companyActivity = cache.showCompanyActivity(targetId);
        if (companyActivity) {
            List<Message> messages = RongIM.getInstance().getLatestMessages(type, targetId, 50);
            if (TSDKCollectionUtils.isNotEmpty(messages)) {
                for (Message message : messages) {
                    if (message.getContent() instanceof TCompanyActivityMsg) {
                        companyActivity = false;
                        cache.putShowCompanyActivity(targetId, false);
                        break;
                    }
                }
            }
        }
        return companyActivity;
    }

    @Override
    public Flowable<String> loadRongInfo() {
        // Only the token is emitted, but the cache is filled first, so subscribers that read
        // RONG_UID or ACCOUNT_TYPE in onNext already see the new values.
        return Flowable.create((FlowableOnSubscribe<String>) e -> {
            Response<TRongInfo> response = remote.loadRongInfo();
            if (response.isSuccess()) {
                cache.putSharedData(TSharedPreType.RONG_TOKEN, response.getBody().token);
                cache.putSharedData(TSharedPreType.RONG_UID, response.getBody().supplierUserId);
                cache.putSharedData(TSharedPreType.ACCOUNT_TYPE, response.getBody().accountType);
                e.onNext(response.getBody().token);
            } else {
                // tryOnError does nothing if the subscriber has already cancelled, instead of
                // passing the error to the global RxJava error handler.
                e.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<TIMCityInfo> getCityInfo(String cityId) {
        // The pattern used by the simple calls below: the blocking remote call and the hand-off to
        // the inherited remoteEmitter both run on the io scheduler, and observeOn moves delivery
        // to the main thread.
        return Flowable.create((FlowableOnSubscribe<TIMCityInfo>) e -> remoteEmitter(remote.queryCityInfo(cityId), e), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<TCityInfo>> queryCityList() {
        return Flowable.create((FlowableOnSubscribe<List<TCityInfo>>) e -> remoteEmitter(remote.queryCityList(), e), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Flowable<TCommentLabelResult> loadCommentLabel(String... cityNames) {
        // The city names varargs are passed on unchanged, including when the array is empty.
        return Flowable.create((FlowableOnSubscribe<TCommentLabelResult>) e -> remoteEmitter(remote.loadCommentLabel(cityNames), e), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<String> updateRoleConfig() {
        return Flowable.create((FlowableOnSubscribe<String>) e -> remoteEmitter(remote.updateRoleConfig(), e), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Flowable<Boolean> sendWelcomeMsg(final int accountId, final String accountType, final String companyName, final String csName) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> {
            // The contact lookup is synchronous and runs on the io thread; a null contact makes
            // the next line throw, and Flowable.create routes that throwable to onError.
            TContact contact = TContactHelper.getContactRepository().getCntByUidSync(accountId);
            // Asks for only the single latest private message, because the code only needs to know
            // whether any history exists.
            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, contact.getSupplierUserId(), 1,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            // The welcome message is sent only when the conversation has no
                            // messages, so reopening a chat that already has messages does not
                            // send it again. The company name and service name fill the two
                            // placeholders of the fixed template.
                            if (TSDKCollectionUtils.isEmpty(messages)) {
                                // The sender is the logged-in account from the cache, and the
                                // receiver is the accountId and accountType passed to this method.
                                remote.sendWelcomeMsg(getSPData(TSharedPreType.ACCOUNT_ID), getSPData(TSharedPreType.ACCOUNT_TYPE), accountId, accountType, String.format("您好，我是%s公司的客服%s，请问有什么可以帮到您的吗？", companyName, csName));
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<TPromotion.ResultBean>> getPromotionList(String kw) {
        // Both the older and the newer cached city ids are sent together with the keyword, and the
        // server receives whichever of them is set.
        return Flowable.create((FlowableOnSubscribe<List<TPromotion.ResultBean>>) emitter -> remoteEmitter(remote.getPromotion(getSPData(TSharedPreType.ACCOUNT_CITYID), getSPData(TSharedPreType.ACCOUNT_CITYID_NEW), kw), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<QuickSendInfo>> getQuickSendList(String targetId, int type) {
        return Flowable.create((FlowableOnSubscribe<List<QuickSendInfo>>) emitter -> remoteEmitter(remote.getQuickSendList(targetId, type), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<String>> getGroupQuickSendList(String groupId) {
        return Flowable.create((FlowableOnSubscribe<List<String>>) emitter -> remoteEmitter(remote.getGroupQuickInfo(groupId), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<QuickInfoModel>> getQuickInfo(int source, int type) {
        return Flowable.create((FlowableOnSubscribe<List<QuickInfoModel>>) emitter -> remoteEmitter(remote.getQuickInfo(source, type), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> addQuickSend(QuickSendInfo quickSendInfo) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> remoteEmitter(remote.addQuickSend(quickSendInfo), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> removeQuickSend(int quickSendId, String targetId, int type) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // The remote call takes a list of ids, so the single id is wrapped in a one-element
            // list.
            List<Integer> ids = new ArrayList<>();
            ids.add(quickSendId);
            remoteEmitter(remote.removeQuickSend(ids, targetId, type), emitter);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> editQuickSend(QuickSendInfo quickSend) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> remoteEmitter(remote.editQuickSend(quickSend), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> switchQuickSend(QuickSendInfo quickSend) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> remoteEmitter(remote.switchQuickSend(quickSend), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> autoQuickSendSystem(QuickSendInfo quickSend) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // The account is built from the cached id and type when the Flowable is subscribed,
            // not when this method is called.
            TAccountDTO account = new TAccountDTO(getSPData(TSharedPreType.ACCOUNT_ID), getSPData(TSharedPreType.ACCOUNT_TYPE));
            remoteEmitter(remote.autoQuickSendSystem(account, quickSend), emitter);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<QuickSendInfo>> getQuickSendSettingList(String targetId, int type, int[] lableCodeArray) {
        return Flowable.create((FlowableOnSubscribe<List<QuickSendInfo>>) emitter -> remoteEmitter(remote.getQuickSendSettingList(targetId, type, lableCodeArray), emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<RichContentMessage> changeUrl(String value) {
        return Flowable.create((FlowableOnSubscribe<RichContentMessage>) emitter -> {
            // A first parse is tried on the raw value; only when it yields nothing and the value
            // has the redirect prefix is a network round trip made.
            RichContentMessage msg = parseMsg(value);
            // short redirect links are resolved to their long form before parsing again
            if (msg == null && value.startsWith("https://mapp.app.example/appLink/redirect")) {
                // The query parameter is appended before the remote lookup, and the returned long
                // link goes through the same parseMsg rules.
                msg = parseMsg(remote.getLongUrl(value + "?isRedirect=0"));
            }
            if (msg != null) {
                emitter.onNext(msg);
            } else {
                // An empty message is used, so subscribers can only tell that the link could not
                // be turned into a rich message.
                emitter.tryOnError(new Throwable(""));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<TDecorationInfo>> getDecorationList(String kw, int pageIndex) {
        // throttleLatest keeps at most one item per one-second window, emitting the first item and
        // then the latest one from each window.
        return Flowable.create((FlowableOnSubscribe<List<TDecorationInfo>>) emitter -> {
            // Pages hold a fixed 20 items; pageIndex is passed as given.
            int pageSize = 20;
            Response<List<TDecorationInfo>> response = remote.getDecorationList(kw, pageIndex, pageSize);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .throttleLatest(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<List<TDesignerInfo>> getDesignerList(String kw, int pageIndex) {
        return Flowable.create((FlowableOnSubscribe<List<TDesignerInfo>>) emitter -> {
            // Uses the same fixed page size of 20 as getDecorationList.
            int pageSize = 20;
            Response<List<TDesignerInfo>> response = remote.getDesignerList(kw, pageIndex, pageSize);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER).throttleLatest(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> sendDefinedMessage(TDecorationInfo decorationInfo, String targetId, int type) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // The map is sized for the two case fields put into it.
            Map<String, Object> customerMap = new HashMap<>(2);
            customerMap.put("caseId", decorationInfo.getCaseId());
            customerMap.put("caseSource", decorationInfo.getCaseSource());

            // The constant 5 is sent as the message kind for case cards, with the cached user id
            // as sender; the designer overload sends 6.
            Response<Integer> response = remote.sendDefinedMessage(customerMap, 5, cache.getSharedData(TSharedPreType.RONG_UID), targetId, type);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> sendDefinedMessage(TCommonMsgThird third, String targetId, int type) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // All fields of the third-party message are passed one by one; the url comes from its
            // getter and the rest from public fields.
            Response<Integer> response = remote.sendDefinedMessage(third.bizObj, third.converInfo, third.coverUrl, third.customInfo, third.msgType, third.source, third.title, third.getUrl(), cache.getSharedData(TSharedPreType.RONG_UID), targetId, type);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> sendDefinedMessage(TDesignerInfo designerInfo, String targetId, int type) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // Only the designer id is sent; the server builds the card from it.
            Map<String, Object> customerMap = new HashMap<>(1);
            customerMap.put("id", designerInfo.getId());
            Response<Integer> response = remote.sendDefinedMessage(customerMap, 6, cache.getSharedData(TSharedPreType.RONG_UID), targetId, type);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<TPicResult> uploadPicture(String file) {
        return Flowable.create((FlowableOnSubscribe<TPicResult>) emitter -> {
            Response<TPicResult> response = remote.uploadPic(file);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Map<String, String>> getReportStatus(String targetId) {
        return Flowable.create((FlowableOnSubscribe<Map<String, String>>) emitter -> {
            // The first argument is 1 when the kit runs as TO8TO and 2 for any other app info.
            Response<Map<String, String>> response = remote.getReportStatus(TSDKIMKit.appInfo == TAppInfo.TO8TO ? 1 : 2, targetId);
            if (response.isSuccess()) {
                emitter.onNext(response.getBody());
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> sendQuickSendMessage(Object messageContent, int source, String targetId, String supplierUserId, int targetType) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            Response response = remote.sendSessionMessage(messageContent, source, targetId, supplierUserId, targetType);
            // Only a body equal to 1 counts as sent. The raw Response is cast to int, so a null
            // body is excluded first to avoid unboxing null.
            if (response.getBody() != null && (int) response.getBody() == 1) {
                emitter.onNext((Integer) response.getBody());
            } else {
                // When the call itself failed, the error is logged and passed on to the
                // subscriber.
                if (response.isSuccess()) {
                    // The server answered but did not return 1, so the fixed unsupported-type text
                    // is emitted instead of the server message.
                    emitter.tryOnError(new Throwable("暂不支持该消息类型"));
                } else {
                    Log.e("TCommonRepository", "-----" + response.getMsg());
                    emitter.tryOnError(new Throwable(response.getMsg()));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Integer> checkOwnerSinglePreRule(String targetId) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            Response<Boolean> response = remote.checkOwnerSinglePreRule(targetId, cache.getSharedData(TSharedPreType.RONG_UID));
            // A null body and false are handled the same way, so the subscriber gets an error
            // unless the server explicitly answers true.
            if (response.getBody() != null && response.getBody()) {
                emitter.onNext(1);
            } else {
                emitter.tryOnError(new Throwable("无消息"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns a shared app link into a RichContentMessage. It returns null for empty input, a
     * non-matching link, an unsupported type or any parse failure; the only side effect, a toast,
     * happens for the unsupported type.
     */
    private RichContentMessage parseMsg(String value) {
        RichContentMessage msg = null;
        if (!TextUtils.isEmpty(value)) {
            // Because find is used with a leading anchor, a match only requires the value to start
            // with http or https, the separator and an alphanumeric character; the rest of the
            // pattern can match nothing.
            String regex = "^http(s?)://[0-9a-zA-Z]([-.w]*[0-9a-zA-Z])*(:(0-9)*)*(/?)[a-zA-Z0-9-.?,'/+&amp;%$#_=]*(\\S)?";
            Matcher m = Pattern.compile(regex).matcher(value);
            if (m.find()) {
                try {
                    // The text after the tbtcommand= marker is URL-decoded and parsed as JSON. If
                    // the marker is missing, indexOf gives -1, the substring starts at position 10
                    // of the value, and that text normally fails to parse and ends in the catch.
                    final JSONObject object = new JSONObject(URLDecoder.decode(value.substring(value.indexOf("tbtcommand=") + "tbtcommand=".length()), "UTF-8"));
                    // optInt returns 0 when type is absent, so a missing type is handled like an
                    // unknown one: a toast asks for an upgrade and null is returned.
                    if (object.optInt("type") != 1) {
                        TSDKToastUtils.show("请升级 APP 至最新版本");
                        return null;

                    } else {
                        // The original value, not the decoded command, is kept as the message url,
                        // so the receiver gets the same link. Missing title, content or cover
                        // fields become empty strings.
                        msg = RichContentMessage.obtain(object.optString("title"), object.optString("content"), object.optString("coverUrl"), value);
                        // The extra is built from the checked type, so it is always {'type':1}
                        // here.
                        msg.setExtra(String.format("{'type':%s}", object.optInt("type")));
                    }
                } catch (Exception e) {
                    // Any decoding or JSON error leaves msg at null; the caller then either tries
                    // the redirect lookup or reports an error.
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    @Override
    public Flowable<Integer> uploadMsgSrc(String info, String targetId, Conversation.ConversationType conversationType, String msgId) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            // Only the TO8TO app records message sources; for any other app the body returns
            // without emitting anything.
            if (TAppInfo.TO8TO != TSDKIMKit.appInfo) return;

            TRecordMessageSourceDTO recordMessageSourceDTO;

            // Without caller-supplied source JSON, a default DTO names the conversation list
            // fragment class with the constant 5; otherwise every field comes from the JSON.
            if (TextUtils.isEmpty(info)) {
                recordMessageSourceDTO = new TRecordMessageSourceDTO(TConversationListFragment.class.getName(), 5);
            } else {
                recordMessageSourceDTO = new Gson().fromJson(info, TRecordMessageSourceDTO.class);
            }
            // These four fields are set after the DTO is created, so they override any values that
            // came from the JSON.
            recordMessageSourceDTO.setTargetId(targetId);
            recordMessageSourceDTO.setFromUserId(TCommonRepository.getInstance().getSPData(TSharedPreType.RONG_UID));
            recordMessageSourceDTO.setTargetType(conversationType.getValue());
            recordMessageSourceDTO.setMsgUid(msgId);

            Response<Integer> response = remote.uploadMessageSource(recordMessageSourceDTO);
            // Any positive count means success, and the subscriber always receives 1 rather than
            // the count itself.
            if (response.getBody() != null && response.getBody() > 0) {
                emitter.onNext(1);
            } else {
                emitter.tryOnError(new Throwable(response.getMsg()));
            }

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<Boolean> checkSameCity(String targetId, Conversation.ConversationType conversationType, int cityId) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) emitter -> {

            String uid = cache.getSharedData(TSharedPreType.RONG_UID);

            // The conversation type is sent as its numeric value, together with the cached user id
            // and the city id passed in.
            Response<Integer> response = remote.checkSameCityId(uid, targetId, conversationType.getValue(), cityId);
            // A null, zero or negative body is reported as an error carrying the server message.
            if (response.getBody() != null && response.getBody() > 0) {
                emitter.onNext(true);
            } else {
                emitter.onError(new Throwable(response.getMsg()));
            }

        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<TImMsgStateModel> syncImMsgState(TImMsgStateModel imMsgStateModel) {
        return Flowable.create((FlowableOnSubscribe<TImMsgStateModel>) emitter -> {
            try {
                // The remote call takes a list of keys, but only this model's key is sent, so the
                // result is read back with keys.get(0).
                ArrayList<String> keys = new ArrayList<>();
                keys.add(imMsgStateModel.getImKey());
                Response<String> response = remote.syncImMsgState(keys);
                if (response.isSuccess()) {
                    // The body is a JSON object keyed by message key; for example {"k1":1} with
                    // key k1 marks success, and a missing key gives optInt 0, which marks failure.
                    imMsgStateModel.setSuccess(new JSONObject(response.getBody()).optInt(keys.get(0)) == 1);
                } else {
                    imMsgStateModel.setSuccess(false);
                }
            } catch (Exception e) {
                // Null bodies, bad JSON and remote exceptions are all turned into a false flag
                // instead of a stream error.
                imMsgStateModel.setSuccess(false);
            }
            // The same model instance is emitted in every case, so subscribers read the outcome
            // from its success flag and not from onError.
            emitter.onNext(imMsgStateModel);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
