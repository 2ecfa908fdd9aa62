/*
 * Wraps the design chat's backend calls as static helpers that build a parameter map and queue a
 * request on TSDKHttpEngine, handing the parsed result to the caller's ReqCallback or dropping it
 * when the callback is null. Many endpoints are picked at call time from TSDKIMKit.appInfo and the
 * DecorationQuotation room flags, so the same helper can hit different paths depending on the
 * room. The smart-chat reply flow ties together the RongIM text send, a server report, the shared
 * smartChatReplyFailedSet retry map and setMessageStatus, which pushes status changes to the UI.
 * Adviser display data is cached in a static map that getGroupAdviserInfo fills and
 * getAdviserInfoBean reads.
 */
package com.lorvelia.im.repository.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obtenor.tmui.common.toast.InteractionToast;
import com.lorvelia.contact.common.TConstact.TAppInfo;
import com.lorvelia.contact.net.GetRongIdToOwnerIdParam;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.base.IGroupHeadHelper;
import com.lorvelia.im.custom.message.design.TQuickTextMsg;
import com.lorvelia.im.repository.entity.AdviserInfoBean;
import com.lorvelia.im.repository.entity.CalcConfig;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.repository.entity.GroupDesignerBean;
import com.lorvelia.im.repository.entity.SuperPKReplyEdit;
import com.lorvelia.im.repository.entity.SuperPKReplyList;
import com.lorvelia.im.repository.entity.TDesignProgressBean;
import com.lorvelia.im.repository.entity.TDesignReSubmitMyHome;
import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.entity.TGroupMember;
import com.lorvelia.im.repository.entity.TIMLocation;
import com.lorvelia.im.repository.entity.TSmartTags;
import com.lorvelia.im.repository.entity.WillingnessBean;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.entity.design.GroupUserInfo;
import com.lorvelia.im.repository.entity.design.PopUpConfig;
import com.lorvelia.im.repository.entity.design.QuickButtonInfo;
import com.lorvelia.im.repository.entity.design.UserTxtInfo;
import com.lorvelia.im.repository.entity.design.VirtualPhoneNum;
import com.lorvelia.im.repository.impl.TCacheDataSource;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.impl.TGroupRepository;
import com.lorvelia.im.repository.remote.TReqParams;
import com.lorvelia.im.utils.TGsonHelper;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.TSDKSupportPublicParams;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.net.to8tosupport.TCommonJavaPostRequest;
import com.lorvelia.supreme.sdk.net.to8tosupport.java.TCommonJavaC1GetRequest;
import com.lorvelia.supreme.sdk.net.to8tosupport.java.TCommonJavaC1PostRequest;
import com.lorvelia.supreme.sdk.utils.TSDKEncryptUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TImDesignApi {
  public static boolean hasQuickBtn;
  private static final String TAG = "TImDesignApi>>>> ";
  /**
   * Raw map parsed from the adviser-info response, keyed as accountId + "_" + groupType. It stays
   * null until getGroupAdviserInfo succeeds with a non-empty body, and each later success replaces
   * the whole map.
   */
  private static HashMap adviserInfoBean;

  /**
   * Plain int constants; no method in this class checks a value against them.
   */
  public interface ROLE_TYPE {
    int USER = 0;
    int BUSINESS = 1;
    int OA = 2;
  }

  public interface ENTER_TYPE {
    int REMINDER_CASE = 0;
    int CHAT_ONLINE = 1;
    int FEEL_NORMAL = 2;
  }
  
  /**
   * Call-outcome codes; designRejectCall sends the literal 2, the same value as
   * DESIGNER_REJECT_CALL.
   */
  public interface CALL_TYPE {
    int USER_CANCEL_CALL = 1;
    int DESIGNER_REJECT_CALL = 2;
    int DESIGNER_IS_BUSY = 3;
  }

  /**
   * Returns a designer card built from the cached adviser map, or null when the cache is empty,
   * the key is absent or any lookup or cast fails.
   */
  public static DesignConfig.DesignerInfo getAdviserInfoBean(TGroupMember groupMember) {
    try {
      // For example, account 1001 in a group whose type resolves to 3 looks up "1001_3".
      String key = groupMember.getAccountId() + "_" + IGroupHeadHelper.getGroupType(groupMember.getGroupId());
      Map obj = null;
      if (adviserInfoBean != null && adviserInfoBean.containsKey(key)) {
        obj = (Map) adviserInfoBean.get(key);
        DesignConfig.DesignerInfo adviserInfo = new DesignConfig.DesignerInfo();
        // Each cast assumes the cached entry is itself a map holding these four fields; a wrong
        // type throws ClassCastException, which the catch below turns into a null result.
        adviserInfo.isActive = (Boolean) obj.get("isActive");
        adviserInfo.designerName = (String) obj.get("authorName");
        adviserInfo.designerHeadUrl = (String) obj.get("authorAvatar");
        adviserInfo.homepageRouter = (String) obj.get("homepageRouter");
        return adviserInfo;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Picks the quick-button endpoint from the app type and room flags; for TAppInfo.TO8TO the first
   * matching flag wins in the order quotation, consultant, company PK, super PK, and the home path
   * is kept if none match.
   */
  public static void reqQuickBtn(String groupId, ReqCallback<List<QuickButtonInfo>> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    String path = "tls/home/im/button";
    if (TSDKIMKit.appInfo == TAppInfo.TO8TO) {
      if (DecorationQuotation.isQuotation()) {
        path = "tls/calc/im/button";
      } else if (DecorationQuotation.isDesignerConsultant()) {
        path = "tls/clue/im/button";
      } else if (DecorationQuotation.isCompanyPK()) {
        // Company-PK's button list is requested with no groupId at all, so the map is emptied
        // before the request is built.
        params.clear();
        path = "tls/companyPK/button/list";
      } else if (DecorationQuotation.isCompanySuperPK()) {
        path = "tls/super/im/button";
      }
    } else {
      // Any app type other than TAppInfo.TO8TO always uses the OA clue path, whatever the room
      // flags say.
      path = "tls/clue/oa/im/button";
    }
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), callback).queue();
  }

  /**
   * Builds the request with TReqParams, which carries the List<QuickButtonInfo> type token the
   * engine uses to parse the body.
   */
  public static void reqQuickBtnForBus(String groupId, String sourceProjectId, ReqCallback<List<QuickButtonInfo>> callback) {
    TReqParams params = new TReqParams.Builder()
        .setPath("mdm/app/designOnline/getHomeImButtons")
        .setParams("groupId", groupId)
        .setParams("sourceProjectId", sourceProjectId)
        .setParams("version",3)
        .setType(new TypeToken<List<QuickButtonInfo>>() {}.getType())
        .build();
    TSDKHttpEngine.with().add(params,callback).queue();
  }

  /**
   * Asks the server to send a view-case reminder for the project into the group; the result is
   * parsed as a String.
   */
  public static void remindViewCase(Integer sourceProjectId, String groupId, ReqCallback<String> callback) {
    TReqParams params = new TReqParams.Builder()
        .setPath("mdm/app/designOnline/remindViewCase")
        .setParams("sourceProjectId", sourceProjectId)
        .setParams("groupId", groupId)
        .setType(String.class)
        .build();
    TSDKHttpEngine.with().add(params,callback).queue();
  }

  /**
   * Integer.parseInt throws NumberFormatException for a null or non-numeric groupId before any
   * request is queued.
   */
  public static void addMyWX(String groupId, ReqCallback<String> callback) {
    TReqParams params = new TReqParams.Builder()
        .setPath("tls/clue/oa/send/wechatCard")
        .setParams("groupId", Integer.parseInt(groupId))
        .setType(String.class)
        .build();
    TSDKHttpEngine.with().add(params,callback).queue();
  }

  /**
   * Same numeric groupId rule as addMyWX; the reply is parsed as a Boolean.
   */
  public static void sendCalcPriceOrderApp(String groupId, ReqCallback<Boolean> callback) {
    TReqParams params = new TReqParams.Builder()
        .setPath("tls/clue/calc/sendCalcPriceOrderApp")
        .setParams("groupId", Integer.parseInt(groupId))
        .setType(Boolean.class)
        .build();
    TSDKHttpEngine.with().add(params,callback).queue();
  }

  /**
   * Reports that a design-case message was sent; the business and OA apps go through the
   * TReqParams variant instead of the C1 post used below.
   */
  public static void designCaseMsgSendState(String groupId, String yid, String content, Integer senderType) {
    if (TSDKIMKit.appInfo == TAppInfo.BUSINESS || TSDKIMKit.appInfo == TAppInfo.OA) {
      designCaseMsgSendStateBus(groupId, yid, senderType, content);
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("yid", yid);
    params.put("senderType", String.valueOf(senderType));
    // content is sent only when it is non-empty, so null and "" both leave the key out.
    if (!TextUtils.isEmpty(content)) params.put("content", content);
    String path = getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/im/active/send/message",
        "tls/im/active/send/message");
    // The later override wins: a room with both PK flags set ends on the super-PK path, and one
    // with neither keeps the consultant or default path from getPath.
    path = DecorationQuotation.isCompanyPK() ? "tls/companyPK/send/message" : path;
    path = DecorationQuotation.isCompanySuperPK() ? "tls/clue/im/active/send/message" : path;
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), null).queue();
  }

  /**
   * Same report for business and OA apps; the path uses only the consultant and company-PK checks,
   * and no callback is attached.
   */
  public static void designCaseMsgSendStateBus(String groupId, String yid, Integer senderType, String content) {
    String path = getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/im/active/send/message",
        "tls/im/active/send/message");
    path = DecorationQuotation.isCompanyPK() ? "tls/companyPK/send/message" : path;
    TReqParams.Builder builder = new TReqParams.Builder()
        .setPath(path)
        .setParams("groupId", groupId)
        .setParams("yid", yid)
        .setParams("senderType", String.valueOf(senderType))
        .setType(String.class);
    if (!TextUtils.isEmpty(content)) builder.setParams("content", content);
    TSDKHttpEngine.with().add(builder.build(), null).queue();
  }

  /**
   * Reports a read receipt; messageType is sent as the Integer it is, while readType is turned
   * into a String.
   */
  public static void designCaseMsgReadState(String groupId, String yid, Integer readType, Integer messageType) {
    if (TSDKIMKit.appInfo == TAppInfo.BUSINESS || TSDKIMKit.appInfo == TAppInfo.OA) {
      designCaseMsgReadStateBus(groupId, yid, readType, messageType);
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("yid", yid);
    params.put("readType", String.valueOf(readType));
    params.put("messageType", messageType);
    String path = getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/im/report/read/message",
        "tls/im/report/read/message");
    // Super-PK rooms use the clue read path even when the consultant flag is false.
    path = DecorationQuotation.isCompanySuperPK() ? "tls/clue/im/report/read/message" : path;
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), null).queue();
  }

  /**
   * Business and OA variant: always posts to the plain read path, whatever the room flags.
   */
  public static void designCaseMsgReadStateBus(String groupId, String yid, Integer readType, Integer messageType) {
    TReqParams params = new TReqParams.Builder()
        .setPath("tls/im/report/read/message")
        .setParams("groupId", groupId)
        .setParams("yid", yid)
        .setParams("readType", String.valueOf(readType))
        .setParams("messageType", messageType)
        .setType(String.class)
        .build();
    TSDKHttpEngine.with().add(params, null).queue();
  }

  /**
   * Requests a virtual number for calling the given phone from this group.
   */
  public static void getVirtualPhoneNum(String groupId, int phoneId, String phoneNumber,
      ReqCallback<VirtualPhoneNum> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("phoneId", phoneId);
    params.put("phoneNumber", phoneNumber);
    // An entrance source of 0 is treated as unset and left out of the request.
    if (DecorationQuotation.getEntranceSource() != 0) {
      params.put("entranceSource", DecorationQuotation.getEntranceSource());
    }
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/home/im/virtual/num"),
        callback).queue();
  }

  /**
   * Fire-and-forget online-talk notice; the server reply is ignored.
   */
  public static void reqReminderCase(int imType, int yid, int companyId) {
    Map<String, Object> params = new HashMap<>();
    params.put("imType", imType);
    params.put("yid", yid);
    params.put("companyId", companyId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/online/talk"), null).queue();
  }

  /**
   * Requests an urge for the designer; success is silent and only errors are shown to the user.
   */
  public static void reqImUrge(int yid, int companyId) {
    Map<String, Object> params = new HashMap<>();
    params.put("yid", yid);
    params.put("companyId", companyId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/im/urge"),
        new ReqCallback<Object>() {
          @Override
          public void onError(Error error) {
            // A toast appears only for a positive error code with a non-empty message, so codes of
            // 0 or below, or blank messages, stay silent.
            if (error.getErrorCode() > 0 && !TextUtils.isEmpty(error.getErrorMsg())) {
              InteractionToast.show(error.getErrorMsg());
            }
          }

          @Override
          public void onSuccess(Object t) {

          }
        }).queue();
  }

  /**
   * Sends the call-room notice with the action code passed through unchanged.
   */
  public static void updateInviteCall(String roomId, int action) {
    Map<String, Object> params = new HashMap<>();
    params.put("roomId", roomId);
    params.put("action", action);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/home/notice"), null).queue();
  }

  /**
   * Rejection is a fixed action 2 on the designer notice path, with no callback attached.
   */
  public static void designRejectCall(String roomId) {
    final TReqParams params = new TReqParams.Builder()
        .setPath("tls/home/dspNotice")
        .setParams("roomId", roomId)
        .setParams("action", 2)
        .build();
    TSDKHttpEngine.with().add(params, null).queue();
  }

  /**
   * Asks the server to post a phone-invite message in the group; results are logged, and errors
   * also follow the positive-code toast rule.
   */
  public static void reqSendPhoneMsg(String groupId, String senderId, String sourceProjectId) {
    TReqParams params = new TReqParams.Builder()
        .setPath("mdm/app/designOnline/invitePhoneMsg")
        .setParams("groupId",groupId)
        .setParams("senderId", senderId)
        .setParams("sourceProjectId", sourceProjectId)
        .build();
    TSDKHttpEngine.with().add(params, new ReqCallback<Object>() {
      @Override
      public void onSuccess(Object s) {
        Log.d(TAG, "reqSendPhoneMsg success");
      }

      @Override
      public void onError(Error error) {
        Log.d(TAG, "reqSendPhoneMsg error: " + error.getErrorCode() + " msg: " + error.getErrorMsg());

        if (error.getErrorCode() > 0 && !TextUtils.isEmpty(error.getErrorMsg())) {
          InteractionToast.show(error.getErrorMsg());
        }
      }
    }).queue();
  }

  /**
   * Sends the user's answer to an earlier phone invite, linked to it by invitePhoneMsgId; no
   * callback is attached.
   */
  public static void reqAgreePhone(int companyId, String groupId, boolean ifAgree,
      String invitePhoneMsgId, String senderId, String sourceProjectId) {
    TReqParams params = new TReqParams.Builder()
        .setPath("mdm/app/designOnline/invitePhoneStateMsg")
        .setParams("groupId", groupId)
        .setParams("senderId", senderId)
        .setParams("sourceProjectId", sourceProjectId)
        .setParams("companyId", companyId)
        .setParams("ifAgree", ifAgree)
        .setParams("invitePhoneMsgId", invitePhoneMsgId)
        .build();
    TSDKHttpEngine.with().add(params, null).queue();
  }

  /**
   * Sends user text to the server for checking, using a different request style per app type;
   * callback receives the server's String result.
   */
  public static void checkSendText(String groupId, String text, ReqCallback<String> callback) {
    Log.d(TAG, "checkSendTextR: " + text);
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("text", text);
    if (DecorationQuotation.getEntranceSource() != 0) {
      params.put("entranceSource", DecorationQuotation.getEntranceSource());
    }
    // The OA marker is added to the same map that the business/OA branch below sends.
    if (TSDKIMKit.appInfo == TAppInfo.OA) {
      params.put("source", "oa-app");
    }
    if (TSDKIMKit.appInfo == TAppInfo.TO8TO) {
      // Super-PK rooms skip the map built above and go to the smart-chat reply endpoint with
      // robotAskId 0, so no robotAskId is sent.
      if (DecorationQuotation.isCompanySuperPK()){
        checkSendTextV2(groupId, text,0,callback);
      } else {
        TSDKHttpEngine.with().add(
            new TCommonJavaC1PostRequest(params, "tls/home/im/send/text"), callback).queue();
      }
    } else if (TSDKIMKit.appInfo == TAppInfo.BUSINESS || TSDKIMKit.appInfo == TAppInfo.OA) {
      // If appInfo matches none of the three types, no request is queued and callback is never
      // invoked.
      TReqParams requestParams = new TReqParams.Builder().setPath("tls/home/im/send/text")
          .setParams(params).build();
      TSDKHttpEngine.with().add(requestParams, callback).queue();
    }
  }

  /**
   * Posts a typed reply to the smart-chat endpoint with type fixed at 0.
   */
  private static void checkSendTextV2(String groupId, String reply, int robotAskId, ReqCallback<String> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("reply", reply);
    // Only positive ids are sent; 0 and negative values leave the key out.
    if (robotAskId > 0) {
      params.put("robotAskId", robotAskId);
    }
    params.put("type", 0);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/smartChat/reply"), callback).queue();
  }

  /**
   * Retries a failed smart-chat reply stored under this message id; an unknown id does nothing.
   */
  public static void smartChatReply(int messageId) {
    SMartChatReplyBean bean = smartChatReplyFailedSet.get(""+messageId);
    if (bean == null) return;
    Message message = bean.getMessage();
    if (message != null && !TextUtils.isEmpty(message.getUId())) {
      // The IM send already succeeded, so only the server report is repeated.
      Map<String, Object> params = new HashMap<>();
      params.put("groupId", bean.getGroupId());
      params.put("reply", bean.getReply());
      params.put("robotAskId", bean.getRobotAskId());
      params.put("type", bean.getType());
      setMessageStatus(message, Message.SentStatus.SENDING);
      smartChatReply(message, params, bean.getRobotAskId(), bean.getReply(), bean.getType(), bean.getGroupId());
      return;
    }
    // The message never reached IM, so the failed local copy is dropped and the whole send starts
    // over, which creates a new message id and a new map entry if it fails again.
    smartChatReplyFailedSet.remove(""+messageId);
    RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
    smartChatReply(bean.getGroupId(),bean.getReply(),bean.getRobotAskId(),bean.getType());
  }

  /**
   * Sends a smart-chat reply; type 0 first puts the text into the group through RongIM and reports
   * it only after that send succeeds, other types only post to the reply endpoint.
   */
  public static void smartChatReply(String groupId, String reply, int robotAskId, int type) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("reply", reply);
    params.put("robotAskId", robotAskId);
    params.put("type", type);
    // The shared ask/answer extra is used once: it is copied into the request and cleared, and
    // only when robotAskId is -1.
    if (TQuickTextMsg.getAskAnswerExtParam() != null && robotAskId == -1) {
      params.put("askAnswerExtParam", new HashMap<>(TQuickTextMsg.getAskAnswerExtParam()));
      TQuickTextMsg.setAskAnswerExtParam(null);
    }
    // Only type 0 creates a visible chat message; other types leave no local message to track or
    // retry.
    if (type == 0) {
      RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP,
              TextMessage.obtain(reply)), null, null, new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
        }
        @Override
        public void onSuccess(Message message) {
          // Shown as sending until the server report finishes, which then sets SENT or FAILED.
          setMessageStatus(message, Message.SentStatus.SENDING);
          smartChatReply(message, params, robotAskId, reply, type, groupId);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
          // Stored for smartChatReply(int); an entry already present for the id is kept rather
          // than replaced.
          setMessageStatus(message, Message.SentStatus.FAILED);
          if (!smartChatReplyFailedSet.containsKey(""+(message.getMessageId()))) {
            smartChatReplyFailedSet.put(""+(message.getMessageId()), new SMartChatReplyBean(robotAskId,reply,type,groupId,message));
          }
        }
      });
    } else {
      // Non-zero types are reported to the reply endpoint, not clickReply, and any failure is
      // ignored.
      TSDKHttpEngine.with().add(
          new TCommonJavaC1PostRequest(params, "tls/smartChat/reply"), null).queue();
    }
  }

  /**
   * Holds failed smart-chat replies keyed by message id string. An entry is added on send or
   * report failure, only if the id is absent, and removed once clickReply succeeds or the text is
   * sent again.
   */
  public static Map<String, SMartChatReplyBean> smartChatReplyFailedSet = new HashMap<>();
  /**
   * Reports an already-sent IM message to the server and settles its final status.
   */
  private static void smartChatReply(Message message, Map<String, Object> params, int robotAskId, String reply, int type, String groupId) {
    // The engine is asked for up to 3 retries; onError runs only when the request finally fails.
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/smartChat/clickReply"), new ReqCallback<String>() {
      @Override
      public void onError(Error error) {
        // Marks the bubble failed and records the retry data unless an entry for this id exists.
        setMessageStatus(message, Message.SentStatus.FAILED);
        if (!smartChatReplyFailedSet.containsKey(""+(message.getMessageId()))) {
          smartChatReplyFailedSet.put(""+(message.getMessageId()), new SMartChatReplyBean(robotAskId,reply,type,groupId,message));
        }
      }
      @Override
      public void onSuccess(String s) {
        // Success clears any earlier failure entry, so a retried reply stops being listed as
        // failed.
        setMessageStatus(message, Message.SentStatus.SENT);
        smartChatReplyFailedSet.remove(""+(message.getMessageId()));
      }
    }).retryTime(3).queue();
  }


  /**
   * Logs the message alone under the audit_debug tag.
   */
  public static void auditDebugLog(String msg) {
    auditDebugLog(msg, null);
  }

  /**
   * Appends every parameter as "key = value&" on a new line; a map {a=1} logs "msg\na = 1&".
   * HashMap iteration order decides the order of pairs.
   */
  public static void auditDebugLog(String msg, Map<String, Object> reqParams) {
    if (reqParams != null) {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, Object> entry : reqParams.entrySet()) {
        sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append("&");
      }
      msg += "\n" + sb.toString();
    }
    Log.d("audit_debug", msg);
  }

  /**
   * Sends text for content audit with a timestamp and a signature computed from the same values.
   */
  public static void textAudit(String text, ReqCallback<String> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("content", text);
    // Seconds, not milliseconds: 12345678 ms gives "12345".
    String ts = String.valueOf(System.currentTimeMillis() / 1000);  // 秒级时间戳
    params.put("timeStamp", ts);
    // The MD5 input joins text, ts and the salt literal in that order; the content and timeStamp
    // in params must be the same values or the signature no longer matches them.
    String sign = TSDKEncryptUtils.encryptMD5ToString(text + ts + "YOUR_AUDIT_SIGN_SALT");
    params.put("sign", sign);
    auditDebugLog("正在请求文本审核接口", params);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "ias/im/text/audit"),
        callback).queue();
  }

  /**
   * Image audit: one URL is wrapped in a list, while the signature is computed from the bare URL
   * string.
   */
  public static void imageAudit(String imageUrl, ReqCallback<Object> callback) {
    // 参数：imageUrlList, timeStamp, sign
    List<String> images = new ArrayList<>();
    images.add(imageUrl);
    Map<String, Object> params = new HashMap<>();
    params.put("imageUrlList", images);
    String ts = String.valueOf(System.currentTimeMillis() / 1000);  // 秒级时间戳
    params.put("timeStamp", ts);
    String sign = TSDKEncryptUtils.encryptMD5ToString(imageUrl + ts + "YOUR_AUDIT_SIGN_SALT");
    params.put("sign", sign);
    auditDebugLog("正在请求图片审核接口", params);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "ias/im/image/audit"),
        callback).queue();
  }

  /**
   * Updates a message's sent status locally and tells the UI; a null message or status makes it a
   * no-op.
   */
  public static void setMessageStatus(Message message, Message.SentStatus status) {
    if (message != null && status != null) {
      // On failure the extra field is replaced with {"messageId": id}, dropping any extra the
      // message already had.
      if (status == Message.SentStatus.FAILED) {
        int messageId = message.getMessageId();
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("messageId", messageId);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        message.setExtra(jsonObject.toString());
      }
      message.setSentStatus(status);
      // Stores the new status in the IM client, then posts the message and a status-update event
      // on the RongContext event bus.
      RongIMClient.getInstance().setMessageSentStatus(message, null);
      RongContext.getInstance().getEventBus().post(message);
      RongContext.getInstance().getEventBus().post(new Event.MessageSentStatusUpdateEvent(message, message.getSentStatus()));
    }
  }

  /**
   * Everything needed to repeat a failed smart-chat reply: the original arguments plus the local
   * Message, whose UId tells whether the IM send itself succeeded.
   */
  public static class SMartChatReplyBean {
    private int robotAskId;
    private String reply;
    private int type;
    private String groupId;
    private Message message;

    public SMartChatReplyBean(int robotAskId, String reply, int type, String groupId,
        Message message) {
      this.robotAskId = robotAskId;
      this.reply = reply;
      this.type = type;
      this.groupId = groupId;
      this.message = message;
    }

    public Message getMessage() {
      return message;
    }

    public void setMessage(Message message) {
      this.message = message;
    }

    public int getRobotAskId() {
      return robotAskId;
    }

    public void setRobotAskId(int robotAskId) {
      this.robotAskId = robotAskId;
    }

    public String getReply() {
      return reply;
    }

    public void setReply(String reply) {
      this.reply = reply;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }

    public String getGroupId() {
      return groupId;
    }

    public void setGroupId(String groupId) {
      this.groupId = groupId;
    }
  }

  public static void clickCoupon(String groupId, String text) {
    Log.d(TAG, "clickCoupon: " + text);
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("text", text);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/clue/chatRoom/clickCoupon"), null).queue();
  }

  public static void clickIWantToDesign(String groupId) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/clue/chatRoom/clickDesign"), null).queue();
  }


  @Deprecated
  public static void reqRiskTipMsg(String groupId) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/home/im/risk/warning"), null).queue();
  }

  /**
   * Looks up user info for a group member by its group account id.
   */
  public static void getUidByAccountId(String groupId, int groupAccountId, ReqCallback<GroupUserInfo> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("groupAccountId", groupAccountId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/home/im/uid"), callback).queue();
  }

  /**
   * Resolves an IM user id to an owner id using the contact module's request type.
   */
  public static void getUidByRongId(String rongId, ReqCallback<Integer> callback) {
    TSDKHttpEngine.with().add(new GetRongIdToOwnerIdParam(rongId), callback).queue();
  }

  /**
   * Returns the target ids of group conversations whose cached group counts as a designer case.
   */
  public static void getDesignGroupIds(ResultCallback<List<String>> callback) {
    RongIM.getInstance().getConversationList(new ResultCallback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) { // 只保留设计师案例群
        List<String> list = new ArrayList<>();
        if (conversations != null && conversations.size() > 0) {
          for (Conversation conv : conversations) {
            if (conv != null && !TextUtils.isEmpty(conv.getTargetId())) {
              // A synchronous repository read for each conversation, all inside the IM callback.
              TGroup group = TGroupRepository.getInstance().getGroupSync(conv.getTargetId());
              if (IGroupHeadHelper.isDesignerCase(group)) {
                list.add(group.getGroupId());
              }
            }
          }
        }
        // Called on every success, with an empty list when there are no matching conversations.
        callback.onSuccess(list);
      }

      @Override
      public void onError(ErrorCode errorCode) {
        callback.onError(errorCode);
      }
    }, ConversationType.GROUP);
  }

  /**
   * The robot consultant path wins over the consultant path, which wins over the home default; for
   * example robot false and consultant true gives tls/clue/home/autoChat.
   */
  public static void getAutoChatConfig(int companyId, int yid, String groupId, ReqCallback<TAutoChatConfig> callback) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("groupId", groupId);
    String path = getPath(DecorationQuotation.isDesignerConsultantRobot(), "tls/clue/home/robot/autoChat",
        getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/home/autoChat",
            "tls/home/autoChat"));
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), callback).queue();
  }

  /**
   * Same three-way path choice as getAutoChatConfig, ending on the v2 home path.
   */
  public static void reqAutoChat(int companyId, int yid, String groupId, ReqCallback<TAutoChatConfig> callback) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("groupId", groupId);
    String path = getPath(DecorationQuotation.isDesignerConsultantRobot(), "tls/clue/home/robot/sendMessage",
        getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/home/sendMessage",
            "tls/home/sendMessage/v2"));
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), callback).queue();
  }

  /**
   * Stops auto chat; no groupId is sent, and only the consultant flag picks the path.
   */
  public static void stopAutoChat(int companyId, int yid, ReqCallback<TAutoChatConfig> callback) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("companyId", companyId);
    params.put("yid", yid);
    String path = getPath(DecorationQuotation.isDesignerConsultant(),
        "tls/clue/home/closeSendMessage", "tls/home/closeSendMessage");
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), callback).queue();
  }

  /**
   * Gathers up to count unread received text messages from the newest end of a conversation,
   * paging back through history while the newest message of each page is still unread.
   */
  public void getLatestUnReadTxtMsgList(ConversationType conversationType, String targetId, int count, UnReadResultCallback callback) {
    List<UserTxtInfo> list = new ArrayList<>();
    // -1 starts from the newest message; later pages pass the oldest id seen so far.
    RongIM.getInstance().getHistoryMessages(conversationType, targetId, "RC:TxtMsg", -1, count, new ResultCallback<List<Message>>() {
      @Override
      public void onSuccess(List<Message> messages) {
        if (messages != null && messages.size() > 0) { // 0 为最新消息
          if (messages.get(0).getMessageDirection() == MessageDirection.RECEIVE &&
                  !messages.get(0).getReceivedStatus().isRead()) { // 最新一条不是未读的接收消息时不再处理
            for (Message m : messages) {
              if (m.getContent() != null && m.getContent() instanceof TextMessage &&
                      m.getMessageDirection() == MessageDirection.RECEIVE && // 只管接收到的消息
                      m.getReceivedStatus() != null && !m.getReceivedStatus().isRead()) {
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(m.getSenderUserId());
                String icon = null;
                if (user != null && user.getPortraitUri() != null) icon = user.getPortraitUri().toString();
                UserTxtInfo info = new UserTxtInfo(((TextMessage) m.getContent()).getContent(), icon, targetId);
                list.add(info);
                // The shared list is filled across pages, so this cap applies to the total and not
                // just one page.
                if (list.size() == count) break;
              }
            }
            // For count 5 with 3 found, the next page starts before the last message of this page
            // and reuses this callback, so those 3 are kept; a page whose newest message is read
            // ends the search and reports what was collected.
            if (list.size() < count) {
              RongIM.getInstance().getHistoryMessages(conversationType, targetId, "RC:TxtMsg", messages.get(messages.size() - 1).getMessageId(), count, this);
            } else {
              callback.onSuccess(targetId, list);
            }
            return;
          }
        }
        // Reached for an empty page or when the newest message is read or sent, possibly with
        // items from earlier pages.
        callback.onSuccess(targetId, list);
      }

      @Override
      public void onError(ErrorCode e) {
        callback.onError(targetId, e);
      }
    });
  }

  /**
   * onSuccess defaults to a log line only, so an implementation must override it to get the list.
   */
  public interface UnReadResultCallback {
    default void onSuccess(String groupId, List<UserTxtInfo> list) {
      Log.d(TAG, "getLatestUnReadTxtMsgList：" + " id " + groupId + "list: " + list);
    }
    void onError(String groupId, ErrorCode errorCode);
  }

  /**
   * Reports which top button was tapped; no callback is attached.
   */
  public static void clickQuickBtn(String companyId, String yid, String groupId, int buttonType) {
    Map<String, Object> params = new HashMap<>();
    params.put("buttonType", buttonType);
    params.put("companyId", companyId);
    params.put("groupId", groupId);
    params.put("yid", yid);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/home/homeChatRoom/topButton"), null).queue();
  }

  /**
   * Requests the answer card for a question, with the same robot, consultant and default path
   * order as getAutoChatConfig.
   */
  public static void reqReplay(String companyId, String yid, int cardId, int questionId, String groupId, ReqCallback<TAutoChatConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("cardId", cardId);
    params.put("questionId", questionId);
    params.put("groupId", groupId);
    String path = getPath(DecorationQuotation.isDesignerConsultantRobot(), "tls/clue/home/robot/sendCardMessage",
        getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/home/sendCardMessage",
            "tls/home/sendCardMessage"));
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, path), callback).queue();
  }

  /**
   * Fetches the chat-room configuration for the current room type.
   */
  public static void reqDesignConfig(String companyId, String yid, String groupId, ReqCallback<DesignConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("groupId", groupId);
    String path;
    // Checked in order, so the first true flag decides the path and a server-IM room is used only
    // when all four earlier flags are false.
    if (DecorationQuotation.isQuotation()) {
      path = "tls/calc/homeChatRoom";
    } else if (DecorationQuotation.isDesignerConsultant()) {
      path = "tls/clue/homeChatRoom";
    } else if (DecorationQuotation.isCompanyPK()) {
      path = "tls/companyPK/room/detail";
    } else if (DecorationQuotation.isCompanySuperPK()) {
      path = "tls/super/room";
    } else if (DecorationQuotation.isServerIM()) {
      path = "tls/smartChat/customerService/chatDetail";
    } else {
      path = "tls/home/homeChatRoom";
    }

    // OA sends the request through TReqParams with an explicit DesignConfig type and an oa-app
    // source marker.
    if (TSDKIMKit.appInfo == TAppInfo.OA) {
      params.put("source", "oa-app");
      final TReqParams reqParams = new TReqParams.Builder()
          .setPath(path)
          .setParams(params)
          .setType(new TypeToken<DesignConfig>() {}.getType())
          .build();
      TSDKHttpEngine.with().add(reqParams, callback).queue();
    } else {
      Log.d("TImDesignApi", "reqDesignConfig() bbc>> with: companyId = [" + companyId + "], yid = [" + yid + "], groupId = [" + groupId + "], path = [" + path + "]");
      // Other apps use TCommonJavaPostRequest rather than the C1 post used by most helpers here.
      TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params, path), callback).queue();
    }
  }

  /**
   * Sets a button's status on the server; the reply is parsed as a String.
   */
  public static void updateButtonState(String status, String id, String groupId,
      ReqCallback<String> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("groupId", groupId);
    params.put("status", status);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/clue/update/set"), callback).queue();
  }

  /**
   * Queries purchase willingness for a group after writing the current uid and token into the
   * SDK's default public params.
   */
  public static void checkWillingness(String groupId, ReqCallback<List<WillingnessBean>> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    // 获取 token
    String ticket = com.lorvelia.contact.net.TReqParams.getToken();
    // The same token is written under both ticket and to8to_token.
    TSDKSupportPublicParams.setDefaultParams("uid", String.valueOf(com.lorvelia.contact.net.TReqParams.getUid()));
    TSDKSupportPublicParams.setDefaultParams("ticket", ticket);
    TSDKSupportPublicParams.setDefaultParams("to8to_token", ticket);
    TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params, "tls/home/query/willingness"), callback).queue();
  }

  /**
   * The group id is wrapped in a one-element list because the endpoint takes groupIdList.
   */
  public static void changeToDesigner(String groupId, ReqCallback<List<GroupDesignerBean>> callback) {
    Map<String, Object> params = new HashMap<>();
    List<String> gids = new ArrayList<>();
    gids.add(groupId);
    params.put("groupIdList", gids);
    TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params, "tls/clue/query/groupInfo"), callback).queue();
  }

  /**
   * Fetches adviser details for a single group.
   */
  public static void adviserInfo(String groupId, ReqCallback<AdviserInfoBean> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params, "tls/clue/query/adviserInfo"), callback).queue();
  }

  /**
   * A first-step result is passed on only when it is non-null with isShow true; anything else,
   * including an error, falls back to reqDialogConfig2.
   */
  public static void reqDialogConfig(ReqCallback<PopUpConfig> callback) {
    HashMap<String, Object> params = new HashMap<String, Object>();

    // 弹窗获取分2步：第1步返回 isShow = true 时直接回调，否则走第2步
    TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params,
        "tls/customer/clueIm/retentionPopupAddWeChat"), new ReqCallback<PopUpConfig>() {
      @Override
      public void onSuccess(PopUpConfig t) {
        // showType 1 marks the popup as coming from the first step.
        if (t != null && t.isShow) {
          t.showType = 1;
          callback.onSuccess(t);
        } else {
          reqDialogConfig2(callback);
        }
      }

      @Override
      public void onError(Error error) {
        reqDialogConfig2(callback);
      }
    }).queue();
  }

  /**
   * Second step of the popup lookup, also callable directly.
   */
  public static void reqDialogConfig2(ReqCallback<PopUpConfig> callback) {
    // For super-PK rooms it returns without a request, so the callback is never invoked.
    if (DecorationQuotation.isCompanySuperPK()) {
      return;
    }
    HashMap<String, Object> params = new HashMap<String, Object>();
    String path = getPath(DecorationQuotation.isDesignerConsultant(), "tls/clue/im/retention/popUp",
        "tls/im/retention/popUp");
    TSDKHttpEngine.with().add(new TCommonJavaPostRequest(params, path), callback).queue();
  }

  /**
   * Reports a quotation-room message to the server.
   */
  public static void calcMessageReport(String groupId, String companyId, String yid, String message, ReqCallback<TAutoChatConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("message", message);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/calc/messageReport"), callback).queue();
  }

  /**
   * Requests the next quotation-room message.
   */
  public static void calcSendMessage(String groupId, String companyId, String yid, ReqCallback<TAutoChatConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("companyId", companyId);
    params.put("yid", yid);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/calc/sendMessage"), callback).queue();
  }

  /**
   * Fetches the combined home and quotation room config as a raw String.
   */
  public static void homeAndCalcRoomConfig(String groupId, String companyId, String yid, ReqCallback<String> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("companyId", companyId);
    params.put("yid", yid);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/homeAndCalc/roomConfig"), callback).queue();
  }

  /**
   * Fetches quotation config for the group.
   */
  public static void calcConfig(String groupId, ReqCallback<CalcConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/calc/config"), callback).queue();
  }

  /**
   * Requests the answer card for a question in a quotation room.
   */
  public static void calcSendCardMessage(String groupId, String companyId, String yid, int cardId, int questionId, ReqCallback<TAutoChatConfig> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("cardId", cardId);
    params.put("questionId", questionId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/calc/sendCardMessage"), callback).queue();
  }

  /**
   * Submits the quotation form; location must be non-null, and each room count and the area go out
   * unchanged.
   */
  public static void calcSubmitDemand(String groupId, String companyId, String yid, TIMLocation location, int fang, int ting, int chu, int wei, int yangtai, int square, int houseRough, ReqCallback<String> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("companyId", companyId);
    params.put("yid", yid);
    params.put("city", location.getCity());
    params.put("cityId", location.getCityId());
    // The decoration type is always 2 here.
    params.put("decoType", 2);
    params.put("square", square);
    params.put("houseRough", houseRough);
    params.put("fang", fang);
    params.put("ting", ting);
    params.put("chu", chu);
    params.put("wei", wei);
    params.put("yangtai", yangtai);
    // Coordinates are sent only when no town id is known (0); townId and townName are sent either
    // way.
    if (location.getTownId() == 0) {
      params.put("lat", location.getLatitude());
      params.put("lng", location.getLongitude());
    }
    params.put("townId", location.getTownId());
    params.put("townName", location.getTown());
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/calc/submitDemand"), callback).queue();
  }

  /**
   * Only consultant rooms report; for any other room this returns at once.
   */
  public static void operateReport(String groupId, int operateType, String router) {
    if (!DecorationQuotation.isDesignerConsultant()) return;
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    // A null or empty router sends operateType instead; the two are never sent together.
    if (TextUtils.isEmpty(router)) {
      params.put("operateType", operateType);
    } else {
      // 跳转路由不为空时只上报路由
      params.put("router", router);
    }
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/customer/clueIm/operateReport"), null).queue();
  }

  /**
   * Loads design progress with a GET on a host fixed by the getHost override below, not the
   * engine's default.
   */
  public static void refreshDesignProgress(long myhomeId, ReqCallback<TDesignProgressBean> callback) {
    Map<String, String> publicParams = TSDKSupportPublicParams.getJavaUrlPublicParams();
    Map<String, Object> params = new HashMap<>();
    // account_id is read from the cached shared preferences.
    params.put("account_id", TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID));
    // The ticket is added only when the public params hold one, while uid is always put, possibly
    // as null.
    if (publicParams.containsKey("ticket")) {
      params.put("ticket", publicParams.get("ticket"));
    }
    params.put("myhome_id", myhomeId);
    params.put("appName", "to8to-app");
    params.put("uid", publicParams.get("uid"));
    TSDKHttpEngine.with().add(new TCommonJavaC1GetRequest(params, "app/v1/getHomeStatus",
        new TypeToken<TDesignProgressBean>() {
        }.getType()) {
      // Returns the fixed host this request uses in place of the engine's default.
      @Override
      public String getHost() {
        return "https://openapi.example/";
      }
    }, callback).queue();
  }

  /**
   * Resubmits a design plan from a chat message; success is ignored.
   */
  public static void reSubmitMyHome(int planSource, int planSourceId, String groupId, String msgKey) {
    Map<String, Object> params = new HashMap<>();
    params.put("planSource", planSource);
    params.put("planSourceId", planSourceId);
    params.put("groupId", groupId); // 当前会话的id
    params.put("msgKey", msgKey); // 再次提交的消息id
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/clue/reSubmitMyHome"), new ReqCallback<TDesignReSubmitMyHome>() {
      @Override
      public void onSuccess(TDesignReSubmitMyHome t) {
      }

      @Override
      public void onError(Error error) {
        // Only error code 999 shows its message; every other error is silent.
        if (error.getErrorCode() == 999) {
          TSDKToastUtils.show(error.getErrorMsg());
        }
      }
    }).queue();
  }

  /**
   * Asks for smart tags for content; contentSource is passed through unchanged.
   */
  public static void getSmartTags(String groupId, String content, int contentSource, ReqCallback<TSmartTags> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("content", content);
    params.put("contentSource", contentSource);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/clue/smart/tags"), callback).queue();
  }

  /**
   * Loads the group's super-PK ask/answer replies.
   */
  public static void getGroupAskAnswer(String groupId, ReqCallback<List<SuperPKReplyList>> callback) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/super/query/ask/answer"), callback).queue();
  }

  /**
   * Saves edited replies; any pending ask/answer extra is sent once and then cleared, whatever the
   * robot id.
   */
  public static void editGroupAskAnswer(String groupId, List<SuperPKReplyEdit> list) {
    Map<String, Object> params = new HashMap<>();
    params.put("groupId", groupId);
    params.put("updateReplyInfoList", list);
    if (TQuickTextMsg.getAskAnswerExtParam() != null) {
      params.put("askAnswerExtParam", new HashMap<>(TQuickTextMsg.getAskAnswerExtParam()));
      TQuickTextMsg.setAskAnswerExtParam(null);
    }
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(params, "tls/super/edit/ask/answer"), null).queue();
  }

  /**
   * Refreshes the adviser cache read by getAdviserInfoBean; errors are ignored and leave the old
   * cache in place.
   */
  public static void getGroupAdviserInfo() {
    TSDKHttpEngine.with().add(new TCommonJavaC1PostRequest(new HashMap(), "tls/query/adviser/info"), new ReqCallback<String>() {

      @Override
      public void onError(Error error) {
      }

      @Override
      public void onSuccess(String s) {
        handleSaveAdviserInfo(s);

      }
    }).queue();

  }

  /**
   * A null or empty body leaves the previous map unchanged.
   */
  private static void handleSaveAdviserInfo(String adviserInfo) {
    if (!TextUtils.isEmpty(adviserInfo)) {
      // The entire response becomes the lookup map, replacing the earlier one rather than merging
      // with it.
      adviserInfoBean = TGsonHelper.toBean(adviserInfo, HashMap.class);
    }
  }

  /**
   * Fetches the latest WeChat card route, parsing the body as a Map.
   */
  public static void getAddXWRouter(String groupId, Map<String, Object> extraJson, ReqCallback<Map<String, String>> callback) {
    TReqParams params = new TReqParams.Builder()
        .setPath("tls/super/latest/wechat/card")
        .setParams("groupId", groupId)
        .setParams("extraJson", extraJson)
        .setType(Map.class)
        .build();
    TSDKHttpEngine.with().add(params, callback).queue();
  }

  /**
   * Reports a WeChat click; both callbacks are empty, so the result is dropped.
   */
  public static void incrWechat(String groupId, Map<String, Object> extra) {
    TReqParams params = new TReqParams.Builder()
        .setPath("tls/super/click/incrWechat/report")
        .setParams("groupId", groupId)
        .setParams("extraJson", extra)
        .setType(String.class)
        .build();
    TSDKHttpEngine.with().add(params, new ReqCallback<String>() {
      @Override
      public void onSuccess(String s) {
      }

      @Override
      public void onError(Error error) {
      }
    }).queue();
  }


  /**
   * Returns oa when the flag is true and to8to otherwise, so getPath(true, "a", "b") gives "a";
   * callers here pass room flags such as isDesignerConsultant.
   */
  public static String getPath(boolean isOA, String oa, String to8to) {
    return !isOA ? to8to : oa;
  }
}
