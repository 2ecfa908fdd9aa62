/*
 * Declares the asynchronous repository contract behind the IM screens: city lookups,
 * text-to-rich-message conversion, key/value storage keyed by TCacheDataSource.TSharedPreType,
 * role configuration, quick-send reply management, card and welcome messages, and per-conversation
 * "first display" flags. Network and database work is exposed as RxJava Flowable streams. Cache
 * checks such as existRoles, existSPData, isMyself and the hasShow/putShow pairs return plain
 * values or void instead. The three sendDefinedMessage overloads are chosen at compile time by the
 * static type of the first argument, so a bare null literal there is ambiguous and does not
 * compile.
 */
package com.lorvelia.im.repository;

import com.lorvelia.contact.entity.TCityInfo;
import com.lorvelia.im.custom.message.TCommonMsgThird;
import com.lorvelia.im.repository.entity.QuickInfoModel;
import com.lorvelia.im.repository.entity.QuickSendInfo;
import com.lorvelia.im.repository.entity.TCommentLabelResult;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.im.repository.entity.TIMCityInfo;
import com.lorvelia.im.repository.entity.TPicResult;
import com.lorvelia.im.repository.entity.TPromotion;
import com.lorvelia.im.repository.impl.TCacheDataSource;

import io.reactivex.Flowable;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.List;
import java.util.Map;

/**
 * Members returning boolean, String or void hand back their result directly to the caller, so they
 * suit paths that cannot wait on a subscription.
 */
public interface ICommonRepository {
    /**
     * Takes no arguments, so whatever account it loads for must come from state outside this call.
     */
    Flowable<String> loadRongInfo();

    /**
     * 获取城市 从DB
     */
    Flowable<List<TCityInfo>> queryCityList();

    /**
     * @return obj = RichContentMessage
     */
    Flowable<RichContentMessage> changeUrl(String text);


    /**
     * 存储映射关系
     */
    void putSPData(TCacheDataSource.TSharedPreType sharedPreType,String value);

    /**
     * 获取映射数据
     */
    String getSPData(TCacheDataSource.TSharedPreType sharedPreType);

  /**
   * 判断是否相同城市
     */
    Flowable<Boolean> checkSameCity(String url, Conversation.ConversationType type,int territoryId);

  /**
   * 检查我方客服单聊规则
     */
    Flowable<Integer> checkOwnerSinglePreRule(String targetId);


    /**
     * Takes a local file path and reports the upload outcome as a TPicResult item on the returned
     * stream.
     */
    Flowable<TPicResult> uploadPicture(String filePath);

    /**
     * 消息来源
     */
    Flowable<Integer> uploadMsgSrc(String url, String imKey, Conversation.ConversationType type, String sourceUrl);

  /**
   * 获取配置（预存ROLE 列表）
     */
    Flowable<String> updateRoleConfig();

  /**
   * 是否拥有指定的权限(在updateRoleConfig 后才生效)
     */
    boolean existRoles(String... roles);


  /**
   * 是否存在指定的映射关系键值
     */
    boolean existSPData(TCacheDataSource.TSharedPreType ... sharedPreType);

    /**
     * Varargs counterpart to existSPData, so several mapping keys can be dropped in one call;
     * calling with no arguments passes an empty array.
     */
    void removeSPData(TCacheDataSource.TSharedPreType ... sharedPreType);

    /**
     * Takes varargs role names in the same form as existRoles and emits one label result for them.
     */
    Flowable<TCommentLabelResult> loadCommentLabel(String... roles);

    /**
     * 发送组合消息
     */
    Flowable<Integer> sendDefinedMessage(TCommonMsgThird message, String targetId, int conversationType);

  /**
   * 发送设计师卡片
     */
  Flowable<Integer> sendDefinedMessage(TDesignerInfo designerInfo, String targetId, int conversationType);

  /**
   * 发送设计监理卡片
     */
  Flowable<Integer> sendDefinedMessage(TDecorationInfo decorationInfo, String targetId, int conversationType);


  /**
   * 发送欢迎信息
     */
  Flowable<Boolean>  sendWelcomeMsg(int noticeWaiterId,String targetId, String type, String account);

  /**
   * The quick-info list is narrowed by an int city id and a mode type rather than by a target
   * conversation.
   */
  Flowable<List<QuickInfoModel>> getQuickInfo(int cityId, int modeType);

  /**
   * Filters the quick-send settings of one target by send type and by the selected entries passed
   * in the items array.
   */
  Flowable<List<QuickSendInfo>> getQuickSendSettingList(String targetId, int sendType, int[] items);
  Flowable<List<QuickSendInfo>> getQuickSendList(String targetId, int modelType);
  Flowable<List<String>> getGroupQuickSendList(String groupId);

  /**
   * The add, switch, edit and auto-send calls all take a whole QuickSendInfo and emit an Integer,
   * while removal needs only quickId, targetId and sendType.
   */
  Flowable<Integer> addQuickSend(QuickSendInfo quickSendInfo);
  Flowable<Integer> switchQuickSend(QuickSendInfo quickSendInfo);
  Flowable<Integer> editQuickSend(QuickSendInfo quickSendInfo);
  Flowable<Integer> removeQuickSend(int quickId, String targetId, int sendType);
  Flowable<Integer> autoQuickSendSystem(QuickSendInfo sendInfo);


  /**
   * 获取城市信息
   */
  Flowable<TIMCityInfo> getCityInfo(String city);

  /**
   * Emits the inner TPromotion.ResultBean list rather than the TPromotion wrapper.
   */
  Flowable<List<TPromotion.ResultBean>> getPromotionList(String label);

  /**
   * Designer and decoration lists share one lookup shape: a String brand id plus an int city id.
   */
  Flowable<List<TDesignerInfo>> getDesignerList(String brandId, int cityId);

  Flowable<List<TDecorationInfo>> getDecorationList(String brandId, int cityId);

  /**
   * 清除本地登录信息
   */
  void clearLocal();

  /**
   * 是否自己
   */
  boolean isMyself(String account);

  /**
   * 同步消息从平台
   */
  Flowable<TImMsgStateModel> syncImMsgState(TImMsgStateModel model);

  /**
   * 获取举报状态
   */
  Flowable<Map<String,String>> getReportStatus(String groupId);

  /**
   * 是否第一次显示企业广告
   */
  boolean hasShowCompanyActivity(String targetId, Conversation.ConversationType conversationType);

  /**
   * 是否第一次显示担保服务
   */
  boolean hasShowGuarantee(String targetId, Conversation.ConversationType conversationType);

  /**
   * 是否第一次显示房屋信息
   */
  boolean hasShowHouse(String targetId, Conversation.ConversationType conversationType);

  /**
   * 是否第一次显示企业广告
   */
  void putShowCompanyActivity(String targetId, boolean isFirst);

  /**
   * 是否第一次显示担保服务
   */
  void putShowGuarantee(String targetId, boolean isFirst);

  /**
   * 是否第一次显示房屋信息
   */
  void putShowHouse(String targetId, boolean isFirst);

  /**
   * 发送快捷回复消息
   */
  Flowable<Integer> sendQuickSendMessage(Object message, int sendType, String toAccount, String msgType,
                                         int companyId);
}
