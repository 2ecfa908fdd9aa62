/*
 * Wraps each backend call of the instant-messaging module in a method that fills a TReqParams
 * builder with an endpoint path, request fields and the Gson type to parse the reply into, then
 * passes it to TSDKHttpEngine and returns the engine's Response directly, so the call has finished
 * when the method returns. One lazily created shared instance is handed out by getInstance. The
 * class keeps no state between calls, so its methods need no particular call order. queryCityInfo
 * and forbidSpeak reshape the reply by parsing a list and returning only its first element, and
 * they turn an empty list into an error response. getLongUrl alone goes around the engine and
 * reads a JSON reply through a plain OkHttp client.
 */
package com.lorvelia.im.repository.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TCityInfo;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.QuickInfoModel;
import com.lorvelia.im.repository.entity.QuickSendInfo;
import com.lorvelia.im.repository.entity.TCommentLabelResult;
import com.lorvelia.im.repository.entity.TDecorationInfo;
import com.lorvelia.im.repository.entity.TDesignerInfo;
import com.lorvelia.im.repository.entity.TForbidSpeakInfo;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.TIMCityInfo;
import com.lorvelia.im.repository.entity.TPicResult;
import com.lorvelia.im.repository.entity.TPromotion;
import com.lorvelia.im.repository.entity.TRongInfo;
import com.lorvelia.im.repository.entity.dto.TAccountDTO;
import com.lorvelia.im.repository.entity.dto.TCreateGroupDTO;
import com.lorvelia.im.repository.entity.dto.TForbidSpeakDTO;
import com.lorvelia.im.repository.entity.dto.TLabelDTO;
import com.lorvelia.im.repository.entity.dto.TRecordMessageSourceDTO;
import com.lorvelia.im.repository.entity.event.TGroupShowHistory;
import com.lorvelia.im.repository.remote.TReqParams;
import com.lorvelia.im.utils.TGroupHelper;
import com.lorvelia.im.utils.TIMUtils;
import com.lorvelia.supreme.sdk.net.PostMediaType;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class TRemoteDataSource {

  /**
   * The constructor is private, so getInstance is the only way to get an object of this class.
   */
  private TRemoteDataSource() {

  }

  /**
   * Holds the one shared instance; it stays null until the first getInstance call.
   */
  private static TRemoteDataSource instance;

  /**
   * Checks for null outside the lock so that later calls skip synchronization, then checks again
   * inside the lock so a thread that waited there does not build a second object. Protected access
   * limits callers to this package and to subclasses.
   */
  protected static TRemoteDataSource getInstance() {
    if (instance == null) {
      synchronized (TRemoteDataSource.class) {
        if (instance == null)
          instance = new TRemoteDataSource();
      }
    }
    return instance;
  }

  /**
   * 加群
   */
  public Response<String> joinGroup(String groupId, String suId, String atId) {
    // The caller's two ids are combined into one TAccountDTO sent as accountId, while groupId goes
    // as a plain field; the reply body is parsed as a String through a TypeToken.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/enterGroup")
        .setParams("groupId", groupId)
        .setParams("accountId", new TAccountDTO(suId, atId))
        .setType(new TypeToken<String>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 获取融云信息
   */
  public Response<TRongInfo> loadRongInfo() {
    // The only field sent is the account type read from the kit's static appInfo, so appInfo has
    // to be set before this call or the accountType() call throws; the reply is parsed straight
    // into TRongInfo.
    TReqParams params = new TReqParams.Builder().setPath("imd/account/login").setParams("accountType", TSDKIMKit.appInfo.accountType()).setType(TRongInfo.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 加载群数据
   */
  public Response<TGroup> loadGroup(String groupId, boolean isFast) {
    // Always asks for page 1 with a page size of 500; the isFast flag is passed through unchanged
    // as showGroupMembers.
    TReqParams params = new TReqParams.Builder().setPath("imd/query/group/data/by/group/id").setParams("groupId", groupId).setParams("page", 1)
        .setParams("size", 500).setParams("showGroupMembers", isFast).setType(TGroup.class).build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 由账号Id获取用户群组信息
   */
  public Response<TGroup> queryGroupDataByAccountId(Integer accountType) {
    // The Integer argument, though named accountType, is sent under the accountId field; this path
    // uses dots where the other paths use slashes.
    TReqParams params = new TReqParams.Builder().setPath("query.group.data.by.account.id")
        .setParams("accountId", accountType)
        .setType(TGroup.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 查询城市信息
   */
  public Response<TIMCityInfo> queryCityInfo(String cityId) {
    // The endpoint takes a list of ids, so the single cityId is wrapped in a one-element list.
    ArrayList<String> strings = new ArrayList<>();
    strings.add(cityId);
    // The anonymous TypeToken subclass keeps the generic List<TIMCityInfo> type, which a plain
    // Class object can't carry, so Gson can build the element objects.
    TReqParams params = new TReqParams.Builder().setPath("v2/standardDistrict/getAllLevel").setParams("tbtStandardIdList", strings)
        .setType(new TypeToken<List<TIMCityInfo>>() {
        }.getType())
        .build();
    Response<List<TIMCityInfo>> response = TSDKHttpEngine.with().execute(params);

    // Only the first city of the reply is returned; a reply of three cities yields the first one,
    // and a successful reply whose list is empty or null becomes an error response that copies the
    // original request id, code and message.
    if (response.isSuccess() && TSDKCollectionUtils.isNotEmpty(response.getBody())) {
      return Response.buildSuccessResponse(response.getRequestId(), response.getBody().get(0));
    } else return Response.buildErrorResponse(response.getRequestId(), response.getCode(), response.getMsg());
  }

  /**
   * 查询城市列表
   */
  public Response<List<TCityInfo>> queryCityList() {
    // accountId comes from the contact module's TReqParams.getUid() rather than from a parameter,
    // so the list follows whichever user that method reports.
    TReqParams params = new TReqParams.Builder().setPath("views/employee/queryResponsibleCityById")
        .setParams("accountId", com.lorvelia.contact.net.TReqParams.getUid())
        .setType(new TypeToken<List<TCityInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 请求禁言状态
   */
  public Response<List<TForbidSpeakInfo>> loadForbidSpeakState(String groupId) {
    // The reply is parsed as a list, so one call can return several ban records for the group.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/user/queryGroupBan").setParams("groupId", groupId)
        .setType(new TypeToken<List<TForbidSpeakInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 禁言
   */
  public Response<TForbidSpeakInfo> forbidSpeak(TForbidSpeakDTO forbidSpeakDTO) {
    // The DTO is sent whole under banUserWordDTO; the reply is parsed as a list even though the
    // method returns a single record.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/user/setBandWord").setParams("banUserWordDTO", forbidSpeakDTO)
        .setType(new TypeToken<List<TForbidSpeakInfo>>() {
        }.getType())
        .build();
    Response<List<TForbidSpeakInfo>> response = TSDKHttpEngine.with().execute(params);
    // Same unwrap as in queryCityInfo: the first element on success with a non-empty list,
    // otherwise an error response that copies the request id, code and message.
    if (response.isSuccess() && TSDKCollectionUtils.isNotEmpty(response.getBody())) {
      return Response.buildSuccessResponse(response.getRequestId(), response.getBody().get(0));
    } else return Response.buildErrorResponse(response.getRequestId(), response.getCode(), response.getMsg());
  }

  /**
   * 取消禁言
   */
  public Response<String> cancelForbidSpeak(String groupId, String suId, String supplierUserIds) {
    // These fields are nested in one map under removeBanUserWordDTO instead of being set at the
    // top level; supplierUserIds goes as the single String the caller passes.
    Map<String, Object> map = new HashMap<>();
    map.put("supplierUserIds", supplierUserIds);
    map.put("groupId", groupId);
    map.put("accountDTO", new TAccountDTO(suId));

    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/user/removeBandWord").setParams("removeBanUserWordDTO", map).setType(String.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 离开群组
   */
  public Response<Integer> leaveGroup(String groupId, String suId) {
    // Only the group and the acting user are sent; the reply is parsed as an Integer.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/leave")
        .setParams("groupId", groupId)
        .setParams("accountDTO", new TAccountDTO(suId))
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 解散群组
   */
  public Response<Integer> disbandGroup(String groupId, String suId) {
    // Same request shape as leaveGroup; only the path differs.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/diss")
        .setParams("groupId", groupId)
        .setParams("accountDTO", new TAccountDTO(suId))
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 更新群(群名、群公告、群头像、群城市、群主题)
   */
  public Response<Integer> updateGroup(String suId, TGroup group) {
    // Copies every editable group field into a map sent as group, so each call sends the full set;
    // a field that is null on the TGroup is put into the map as null.
    Map<String, Object> map = new HashMap<>();
    map.put("cityId", group.getCityId());
    map.put("name", group.getName());
    map.put("headimgUrl", group.getHeadImgUrl());
    map.put("notice", group.getNotice());
    map.put("groupId", group.getGroupId());
    // commBid is read from the theme object that TGroupHelper derives from the group, not from a
    // getter on the group itself.
    map.put("commBid", TGroupHelper.getGroupTheme(group).getCommBid());
    map.put("extra", group.getExtra());
    map.put("t8tStandardCityId", group.getT8tStandardCityId());// 标准 cityId
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/update")
        .setParams("group", map)
        .setParams("accountDTO", new TAccountDTO(suId))
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 移除群成员
   *
   * @param groupId    groupId
   * @param suId       suId
   * @param accountIds accountIds
   */
  public Response<Integer> removeGroupMember(String groupId, String suId, List<TAccountDTO> accountIds) {
    // accountIds lists the members to remove; the acting user goes separately as accountDTO.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/removeMembers")
        .setParams("groupId", groupId)
        .setParams("accountIds", accountIds)
        .setParams("accountDTO", new TAccountDTO(suId))
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 设置群昵称
   */
  public Response<String> updateMemberNickname(String groupId, String suId, String nickName) {
    // Here the acting account is sent under the field name account, not accountDTO as in the other
    // group calls.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/set/group/member/nick")
        .setParams("groupId", groupId)
        .setParams("nick", nickName)
        .setParams("account", new TAccountDTO(suId))
        .setType(String.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 加载评价标签
   */
  public Response<TCommentLabelResult> loadCommentLabel(String[] wholeCodes) {
    // The array of codes is sent as given; the reply is parsed into one TCommentLabelResult.
    TReqParams params = new TReqParams.Builder().setPath("cfg/queryChildrenByWholeCodes")
        .setParams("wholeCodes", wholeCodes)
        .setType(TCommentLabelResult.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 置顶会话
   */
  public Response<Integer> stickConversation(String targetId, String suId, int type, boolean isStick) {
    // The boolean is encoded as a number: status 1 when isStick is true and 0 when it is false.
    TReqParams params = new TReqParams.Builder().setPath("biz/app/imServiceApi/setSessionStick")
        .setParams("targetType", type)
        .setParams("targetId", targetId)
        .setParams("supplierUserId", suId)
        .setParams("status", isStick ? 1 : 0)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 获取置顶会话
   */
  public Response<Map<String, List<String>>> getAllStick(String suId) {
    // Asks for private and group conversations in one call by sending the RongIM numeric values of
    // both conversation types; the reply is parsed as a map from string keys to lists of ids.
    TReqParams params = new TReqParams.Builder().setPath("biz/app/imServiceApi/getSessionStickRoster")
        .setParams("targetTypes", new int[]{Conversation.ConversationType.PRIVATE.getValue(), Conversation.ConversationType.GROUP.getValue()})
        .setParams("supplierUserId", suId)
        .setType(new TypeToken<Map<String, List<String>>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 根据群Id、融云Ids 获取群成员
   */
  public Response<List<TGroupMember>> getByRongIdMember(String groupId, List<String> rongIds) {
    // The list passed as rongIds is sent under the field supplierUserIds.
    TReqParams params = new TReqParams.Builder().setPath("imd/group/member/queryMemberBySupplierIdsAndGroupId").setParams("supplierUserIds", rongIds)
        .setParams("groupId", groupId).setType(new TypeToken<List<TGroupMember>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 邀请成员
   */
  public Response<Integer> inviteMembers(String groupId, String suId, List<TAccountDTO> supplierUserIds) {
    // suId is sent twice, once as uid and once wrapped in a TAccountDTO as accountDTO.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/inviteMembers")
        .setParams("uid", suId)
        .setParams("groupId", groupId)
        .setParams("accountIds", supplierUserIds)
        .setParams("accountDTO", new TAccountDTO(suId))
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 获取群应用配置
   */
  public Response<String> updateRoleConfig() {
    // The empty map means the request carries no fields of its own; the reply is kept as a raw
    // String for the caller to parse.
    HashMap<String, Object> map = new HashMap<>();
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/getAppConf")
        .setParams(map)
        .setType(String.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 群主变更
   */
  public Response<Integer> changeGroupCreator(String groupId, TAccountDTO account) {
    // The new owner goes as memberAccountDTO; no acting account is added to this request.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/replaceGroupOwner")
        .setParams("groupId", groupId)
        .setParams("memberAccountDTO", account)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 群成员设置标签
   */
  public Response<Integer> setMemberLabel(TLabelDTO dto) {
    // The DTO is sent whole under setLabelDTO; the reply is parsed as an Integer.
    TReqParams params = new TReqParams.Builder().setPath("imd/new/group/setLabel")
        .setParams("setLabelDTO", dto)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 获取用户的群组
   */
  public Response<String> loadAllGroup(List<String> userIds) {
    // Fields are collected in a map and passed through the map overload of setParams;
    // isShowGroupMembers is always true, and the reply is kept as a raw String.
    Map<String, Object> params = new HashMap<>();
    params.put("accountIds", userIds);
    params.put("isShowGroupMembers", true);
    TReqParams build = new TReqParams.Builder().setPath("imd/new/group/getUserGroupByUid")
        .setParams(params)
        .setType(String.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 创建群
   *
   * @param groupType 群类型，决定 group.type 的取值
   */
  public Response<String> createGroup(TCreateGroupDTO group, int groupType) {
    // The group is put into the map before its type is set below; the map holds a reference to the
    // same object, so the type written in the switch is the one that is sent.
    Map<String, Object> params = new HashMap<>();
    params.put("group", group);
    // Maps the numeric groupType onto a type string: 5 gives BUSINESS, 10 gives THEME, and any
    // value without a case, such as 0, gives DEFAULT. The caller's DTO is changed in place, so its
    // type field keeps this value after the call.
    switch (groupType) {
      case 9:
        group.type = "MATERIAL_CITY";
        break;
      case 5:
        group.type = "BUSINESS";
        break;
      case 10:
        group.type = "THEME";
        break;
      case 6:
        group.type = "OWNER";
        break;
      default:
        group.type = "DEFAULT";
        break;
    }
    TReqParams params1 = new TReqParams.Builder().setPath("imd/new/group/add/group/unified")
        .setParams(params)
        .setType(new TypeToken<String>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params1);
  }

  /**
   * 获取大于时间戳的群成员
   *
   * @param groupId groupId
   * @param time    时间戳
   */
  public Response<List<TGroupMember>> loadGroupMemberByUpdateTime(String groupId, long time) {
    // The long time is sent as timeStamp; per the method's doc, only members updated after that
    // moment come back.
    TReqParams params = new TReqParams.Builder().setPath("imd/query/group/member/by/update/time").setParams("groupId", groupId)
        .setParams("timeStamp", time)
        .setType(new TypeToken<List<TGroupMember>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }


  /**
   * 设置或取消群管理员
   */
  public Response<Integer> setGroupAdmin(boolean isAdmin, String groupId, TAccountDTO creator, TAccountDTO member) {
    // isAdmin picks one of two endpoints, set or cancel, and the rest of the request is the same
    // for both; the single member is wrapped in a one-element array because accountIds takes a
    // list of accounts.
    TReqParams params = new TReqParams.Builder().setPath(isAdmin ? "imd/new/group/set/manager" : "imd/new/group/cancel/manger")
        .setParams("accountDTO", creator)
        .setParams("groupId", groupId)
        .setParams("accountIds", new TAccountDTO[]{member})
        .setType(new TypeToken<Integer>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(params);
  }

  /**
   * 发送欢迎语
   */
  public Response<Boolean> sendWelcomeMsg(String sendAccountId, String sendAccountType, int receiverAccountId, String receiverAccountType, String content) {
    // The sender and receiver maps are nested inside param, and param is sent as messagePushDTOs.
    Map<String, Object> param = new HashMap<>();
    Map<String, Object> sender = new HashMap<>();
    Map<String, Object> receiver = new HashMap<>();
    sender.put("accountId", receiverAccountId);
    sender.put("accountType", receiverAccountType);

    receiver.put("accountId", sendAccountId);
    receiver.put("accountType", sendAccountType);

    param.put("sender", sender);
    param.put("receiver", receiver);
    // The same text is sent as both content and pushContent.
    param.put("content", content);
    param.put("pushContent", content);
    TReqParams build = new TReqParams.Builder().setPath("imd/message/push/private").setParams("messagePushDTOs", param)
        .setType(Boolean.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 上传图片
   */
  public Response<TPicResult> uploadPic(String path) {
    // The only request here that sets its own host, with an empty path; the image is attached
    // through setFileParams with the IMAGE media type, and action goes through setPublicParams
    // instead of setParams like the other fields.
    TReqParams build = new TReqParams.Builder().setHost("https://upload-gateway.example")
        .setPath("")
        .setParams("bucket", "scm")
        .setParams("module", "pic/delivery")
        .setPublicParams("action", "pic")
        .setFileParams("file", new File(path))
        .setMediaType(PostMediaType.IMAGE)
        .setType(TPicResult.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取推广
   *
   * @param cityId     操作人的 cityId
   * @param t8cityId   操作人的 标准cityId
   * @param groupId    groupId
   */
  public Response<List<TPromotion.ResultBean>> getPromotion(String cityId, String t8cityId, String groupId) {
    HashMap<String, Object> param = new HashMap<>();
    // A non-empty groupId wins: gid is sent and cityId is left out. Only when groupId is null or
    // empty is cityId sent; for example, groupId "" and cityId "12" sends cityId "12" and no gid.
    if (TextUtils.isEmpty(groupId)) {
      param.put("cityId", cityId);
    } else {
      param.put("gid", groupId);
    }
    // A null or empty standard city id is replaced by "0", so this field is present in every
    // request.
    param.put("t8tStandardCityId", TextUtils.isEmpty(t8cityId) ? "0" : t8cityId);

    TReqParams build = new TReqParams.Builder().setPath("biz/app/imServiceApi/promotionOperation/query")
        .setParams(param)
        .setType(new TypeToken<List<TPromotion.ResultBean>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取群历史消息
   */
  public Response<TGroupShowHistory.ResultBean> getHistoryByGroupId(String groupId, int page, int size, int[] msgType) {
    // All four values go into one map passed through the map overload; msgType is sent as the
    // array given.
    HashMap<String, Object> param = new HashMap<>();
    param.put("groupId", groupId);
    param.put("page", page);
    param.put("size", size);
    param.put("msgType", msgType);
    TReqParams build = new TReqParams.Builder().setPath("imd/new/group/getHistoryByGroupId")
        .setParams(param)
        .setType(TGroupShowHistory.ResultBean.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取快捷短语列表
   */
  public Response<List<QuickSendInfo>> getQuickSendList(String targetId, int targetType) {
    // version is always sent as 1; the reply is parsed as a list of QuickSendInfo.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/query/conv")
        .setParams("targetId", targetId)
        .setParams("targetType", targetType)
        .setParams("version", 1)
        .setType(new TypeToken<List<QuickSendInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取快捷回复菜单
   */
  public Response<List<QuickInfoModel>> getQuickInfo(int companyId, int platform) {
    // Builds pubArgs as a JSON object that is later sent as text.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("appversion", TIMUtils.getVersion());
      // appName is added only when appInfo equals one of the two constants compared here; for any
      // other app, pubArgs holds only appversion.
      if (TConstact.TAppInfo.BUSINESS == TSDKIMKit.appInfo) {
        jsonObject.put("appName", "dsp-app");
      }
      if (TConstact.TAppInfo.TO8TO == TSDKIMKit.appInfo) {
        jsonObject.put("appName", "to8to-app");
      }
    } catch (Exception e) {
      // If a put throws, the stack trace is printed and the request still goes out with whatever
      // fields were set before the failure.
      e.printStackTrace();
    }
    // pubArgs is sent as the JSON string produced by toString, not as a nested object.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/query/menu")
        .setParams("companyId", companyId)
        .setParams("platform", platform)
        .setParams("pubArgs", jsonObject.toString())
        .setType(new TypeToken<List<QuickInfoModel>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取咨询快捷短语
   */
  public Response<List<String>> getGroupQuickInfo(String type) {
    // type is passed through as given; the reply is a plain list of phrase strings.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/consult/phrase")
        .setParams("type", type)
        .setType(new TypeToken<List<String>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 添加快捷回复
   */
  public Response<Integer> addQuickSend(QuickSendInfo info) {
    // The DTO is sent whole under quickSendDTO; editQuickSend and switchQuickSend send the same
    // shape and differ only in path.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/add")
        .setParams("quickSendDTO", info)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 删除快捷回复
   */
  public Response<Integer> removeQuickSend(List<Integer> ids, String targetId, int targetType) {
    // The ids to delete go as a list together with the conversation's targetId and targetType.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/deleteByIds")
        .setParams("ids", ids)
        .setParams("targetId", targetId)
        .setParams("targetType", targetType)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 编辑快捷回复
   */
  public Response<Integer> editQuickSend(QuickSendInfo info) {
    // Same request shape as addQuickSend, sent to the modify path.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/modifyById")
        .setParams("quickSendDTO", info)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 切换快捷回复开关
   */
  public Response<Integer> switchQuickSend(QuickSendInfo info) {
    // Same request shape as addQuickSend, sent to the switch path.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/modify/switch")
        .setParams("quickSendDTO", info)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 自动发送快捷回复
   */
  public Response<Integer> autoQuickSendSystem(TAccountDTO accountDTO, QuickSendInfo info) {
    // Adds the account as accountDTO next to the quickSendDTO used by the other quick-send calls.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/autoSend")
        .setParams("accountDTO", accountDTO)
        .setParams("quickSendDTO", info)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取快捷回复设置列表
   */
  public Response<List<QuickSendInfo>> getQuickSendSettingList(String targetId, int targetType, int[] sendTypes) {
    // sendTypes is sent as the array given, together with the conversation's targetId and
    // targetType.
    TReqParams build = new TReqParams.Builder().setPath("imd/quickSend/query/install")
        .setParams("targetId", targetId)
        .setParams("targetType", targetType)
        .setParams("sendTypes", sendTypes)
        .setType(new TypeToken<List<QuickSendInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取装修案例列表
   */
  public Response<List<TDecorationInfo>> getDecorationList(String caseName, int type, int size) {
    // The argument named type is sent as the page field and size as the page size.
    TReqParams build = new TReqParams.Builder().setPath("biz/app/dspServiceApi/listDecorationCase")
        .setParams("caseName", caseName)
        .setParams("page", type)
        .setParams("size", size)
        .setType(new TypeToken<List<TDecorationInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 获取设计师列表
   */
  public Response<List<TDesignerInfo>> getDesignerList(String diaryName, int type, int size) {
    // As in getDecorationList, type is sent as page; the search text goes under name.
    TReqParams build = new TReqParams.Builder().setPath("biz/app/dspServiceApi/listDesignerInfo")
        .setParams("name", diaryName)
        .setParams("page", type)
        .setParams("size", size)
        .setType(new TypeToken<List<TDesignerInfo>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 发送通用样式消息
   */
  public Response<Integer> sendDefinedMessage(Object bizObj, String converInfo,
                                              String coverUrl, String customInfo,
                                              int msgType, String source,
                                              String title, String url,
                                              String senderId, String receiverId,
                                              int receiverType) {
    // This overload bundles every argument into one map sent as sendCommonMsgStyleThirdDTO;
    // receiverId and receiverType become targetId and targetType.
    Map<String, Object> map = new HashMap<>();
    map.put("bizObj", bizObj);
    map.put("converInfo", converInfo);
    map.put("coverUrl", coverUrl);
    map.put("customInfo", customInfo);
    map.put("msgType", msgType);
    map.put("source", source);
    map.put("title", title);
    map.put("url", url);
    map.put("senderId", senderId);
    map.put("targetId", receiverId);
    map.put("targetType", receiverType);
    TReqParams build = new TReqParams.Builder().setPath("imd/send/common/message/style/third")
        .setParams("sendCommonMsgStyleThirdDTO", map)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 发送自定义消息
   */
  public Response<Integer> sendDefinedMessage(Map<String, Object> map, int customFormatId, String senderId, String receiverId, int receiverType) {
    // This overload sends its fields at the top level: the caller's map becomes bizObj and
    // customFormatId becomes messageCode.
    TReqParams build = new TReqParams.Builder().setPath("biz/app/dspServiceApi/sendDefinedMessage")
        .setParams("bizObj", map)
        .setParams("messageCode", customFormatId)
        .setParams("senderId", senderId)
        .setParams("targetId", receiverId)
        .setParams("targetType", receiverType)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }


  /**
   * 获取举报状态
   */
  public Response<Map<String, String>> getReportStatus(Integer client, String suid) {
    // The reply is parsed as a map of strings keyed by string.
    TReqParams build = new TReqParams.Builder().setPath("biz/app/dspServiceApi/reportStatus")
        .setParams("client", client)
        .setParams("supplierUserId", suid)
        .setType(new TypeToken<Map<String, String>>() {
        }.getType())
        .build();
    return TSDKHttpEngine.with().execute(build);
  }


  /**
   * 发送会话消息
   */
  public Response<Integer> sendSessionMessage(Object object, int type, String senderId, String receiverId, int receiverType) {
    // The payload object goes as contentAnswer and the int type as sendType.
    TReqParams build = new TReqParams.Builder().setPath("imd/views/im/message/sendSessionMessages")
        .setParams("contentAnswer", object)
        .setParams("sendType", type)
        .setParams("senderId", senderId)
        .setParams("targetId", receiverId)
        .setParams("targetType", receiverType)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }


  /**
   * 校验业主单聊前置规则
   */
  public Response<Boolean> checkOwnerSinglePreRule(String senderRid, String receiverRid) {
    // The two ids are sent as sender and receiver; the reply is parsed as a Boolean.
    TReqParams build = new TReqParams.Builder().setPath("biz/app/imServiceApi/checkOwnerSinglePreRule")
        .setParams("sender", senderRid)
        .setParams("receiver", receiverRid)
        .setType(Boolean.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 记录消息来源
   */
  public Response<Integer> uploadMessageSource(TRecordMessageSourceDTO dto) {
    // Reads each getter of the DTO into its own top-level field instead of sending the DTO object
    // whole.
    TReqParams build = new TReqParams.Builder().setPath("message/record/recordMessageSource")
        .setParams("fromUserId", dto.getFromUserId())
        .setParams("targetId", dto.getTargetId())
        .setParams("targetType", dto.getTargetType())
        .setParams("msgUid", dto.getMsgUid())
        .setParams("bizType", dto.getBizType())
        .setParams("sourceType", dto.getSourceType())
        .setParams("curPageUid", dto.getCurPageUid())
        .setParams("fromPageUid", dto.getFromPageUid())
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 校验不同城市Id
   */
  public Response<Integer> checkSameCityId(String senderRId, String receiverRId, int receiverType, int type) {
    // The int argument named type is sent under the cityId field.
    TReqParams build = new TReqParams.Builder().setPath("views/session/verifyForeignCity")
        .setParams("fromUserId", senderRId)
        .setParams("targetId", receiverRId)
        .setParams("targetType", receiverType)
        .setParams("cityId", type)
        .setType(Integer.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 同步消息状态
   */
  public Response<String> syncImMsgState(ArrayList<String> imKeyList) {
    // bizType is always sent as 1; the reply is kept as a raw String.
    TReqParams build = new TReqParams.Builder().setPath("imd/batch/get/message/status")
        .setParams("bizType", 1)
        .setParams("imKeyList", imKeyList)
        .setType(String.class)
        .build();
    return TSDKHttpEngine.with().execute(build);
  }

  /**
   * 请求短链接口，返回响应中 data.url 的长链接，失败返回 null
   */
  public String getLongUrl(String url) {
    // Goes around TSDKHttpEngine: a plain OkHttp GET to the given URL on a client built for this
    // call, with a 10-second connect timeout.
    final Request request = new Request.Builder().url(url).build();
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
        .build();
    try {
      okhttp3.Response execute = client.newCall(request).execute();
      // The body is read as a string and parsed as a JSON object.
      String string = execute.body().string();
      JSONObject object = new JSONObject(string);
      // optJSONObject returns null when data is missing or is not an object, and the optString
      // call then throws, which the catch below turns into a null result. optString returns an
      // empty string when url is absent, so a reply that has data but no url gives "" rather than
      // null.
      JSONObject data = object.optJSONObject("data");
      String longUrl = data.optString("url");
      return longUrl;
    } catch (Exception e) {
      // Any failure, such as a network error, a body that isn't JSON or a missing data object, is
      // printed and falls through to the null return.
      e.printStackTrace();
    }

    return null;
  }
}
