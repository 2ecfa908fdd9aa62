/*
 * Runs a server-driven auto-send loop for one conversation, identified by companyId, yid and
 * targetId set through init. Each start asks the server to send the next message; the reply says
 * whether to continue and how long to wait, and delayStart posts the next start on a main-looper
 * Handler after that many seconds. pause, release and init cancel pending starts, and pause and
 * release also bump a run counter so a reply arriving afterwards cannot reschedule the loop. pause
 * sets PAUSE, a scheduled start sets IN_CHAT, and release sets NONE, clearing ids, config and
 * handler while keeping targetId.
 */
package com.lorvelia.im.repository.api;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;

import com.lorvelia.im.custom.message.design.TReplayCardMsg;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.utils.IMLog;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 自动发送消息
 */
public class TAutoChatManager implements LifecycleObserver {

  private static final String TAG = TAutoChatManager.class.getSimpleName() + ">>>>>";

  // 在整个项目的 context/companyId  生命周期里面，只可以有一个存在
  private static volatile TAutoChatManager instance = null;
  private int companyId;
  private int yid;
  private String targetId;
  private TAutoChatConfig mChatConfig;

  private Handler mHandler;

  /**
   * Held only until the next start, which clears it.
   */
  private io.rong.imlib.model.Message mReplayCardMsg;

  private int mChatStatus; //AutoChat 状态

  // Changed by pause and release so that replies to earlier start requests are ignored.
  private int mRunId;

  /**
   * Last positive next-request delay from a start reply, in seconds.
   */
  private float nextRequestTime;

  /**
   * Public, so instances besides the shared one can be built; each gets its own main-looper
   * Handler.
   */
  public TAutoChatManager() {
    mChatStatus = ChatStatus.NONE;
    if (mHandler == null) {
      mHandler = new Handler(Looper.getMainLooper());
    }
  }

  public static TAutoChatManager getInstance() {
    // Double-checked locking; volatile on instance makes the fully built object visible to threads
    // that skip the lock.
    if (instance == null) {
      synchronized (TAutoChatManager.class) {
        if (instance == null) {
          instance = new TAutoChatManager();
        }
      }
    }
    return instance;
  }


  public TAutoChatManager init(int companyId, int yid, String targetId) {
    IMLog.d(TAG, "companyId: " + companyId + " yid：" + yid);
    if (mHandler != null) {
      // Drops any start still scheduled for the previous conversation before the ids change;
      // status and run counter stay as they were.
      mHandler.removeCallbacksAndMessages(null);
    }
    this.companyId = companyId;
    this.yid = yid;
    this.targetId = targetId;
    return this;
  }

  public TAutoChatConfig getChatConfig() {
    // Lazy default of autoChat false with a 4-second interval, so this never returns null.
    if (mChatConfig == null) {
      mChatConfig = new TAutoChatConfig();
      mChatConfig.setSendInterval(4);
      mChatConfig.setAutoChat(false);
    }
    return mChatConfig;
  }

  public void setChatConfig(TAutoChatConfig chatConfig) {
    this.mChatConfig = chatConfig;
  }


  public void reqConfig() {
    IMLog.d(TAG, "reqConfig:  companyId: " + companyId + " yid：" + yid);

    TImDesignApi.getAutoChatConfig(companyId, yid, targetId, new ReqCallback<TAutoChatConfig>() {
      @Override
      public void onSuccess(TAutoChatConfig info) {
        if (info != null) {
          IMLog.d(TAG, "reqConfig getAutoChatConfig success: " + info);
        }
        // Replaces the config even with a null reply, which then takes the pause branch; onError
        // only logs, leaving config and schedule unchanged.
        mChatConfig = info;
        if (mChatConfig != null && mChatConfig.isAutoChat()) {
          delayStart(mChatConfig.getSendInterval());
        }else{
          pause();
        }
      }

      @Override
      public void onError(com.lorvelia.supreme.sdk.net.Error error) {
        IMLog.d(TAG, ("reqConfig error: " + error.getErrorMsg()));
      }
    });
  }

  public void start() {
    if (mReplayCardMsg !=null) {
      mReplayCardMsg = null;
    }

    IMLog.d(TAG, "start:  companyId: " + companyId + " yid：" + yid);
    // Example: start captures run 3; pause raises the counter to 4 before the reply; 3 != 4, so
    // the reply is dropped and nothing is rescheduled.
    final int runId = mRunId;
    ReqCallback<TAutoChatConfig> callback = new ReqCallback<TAutoChatConfig>() {
      @Override
      public void onSuccess(TAutoChatConfig info) {
        if (runId != mRunId) {
          return;
        }
        // getChatConfig rebuilds the default config if release left it null, so this write always
        // has a target.
        TAutoChatManager.this.getChatConfig().setAutoChat(info.isAutoChat());
        if (DecorationQuotation.isDesignerConsultantRobot()) {
          EventBus.getDefault().post(new Event.ShowBottomInputEvent(info.isFinish()));
        }
        // Example: nextRequestTime 2.5 schedules the next start after 2500 ms; 0 falls back to the
        // configured interval, or 4 seconds with no config; autoChat false ends the loop through
        // pause.
        if (info.isAutoChat()) {
          // 发送配置是否更新 有效
          if (info.getNextRequestTime() > 0) {
            nextRequestTime = info.getNextRequestTime();
            delayStart(info.getNextRequestTime());
          } else {
            delayStart(TAutoChatManager.this.mChatConfig!=null?TAutoChatManager.this.mChatConfig.getSendInterval():4);
          }
          IMLog.d(TAG, ("sendMessage success: " + info));
        } else {
          // 发送完成
          pause();
        }
      }

      @Override
      public void onError(com.lorvelia.supreme.sdk.net.Error error) {
        IMLog.d(TAG, (" start error: " + error.getErrorMsg()));
      }
    };

    // Quotation mode sends ids as strings through calcSendMessage, other modes use reqAutoChat
    // with int ids; both share the callback and its run check.
    if (DecorationQuotation.isQuotation() ) {
      TImDesignApi.calcSendMessage(targetId, companyId +"", yid + "", callback);
    } else {
      TImDesignApi.reqAutoChat(companyId, yid, targetId, callback);
    }
  }


  /**
   * 由于 App 是过多因素而暂停的相关状态
   */
  public TAutoChatManager pause() {
    IMLog.d(TAG, " pause");
    // The status changes and pending callbacks are removed even when mChatConfig is null.
    mChatStatus = ChatStatus.PAUSE;
    // Invalidates the runId captured by any start whose reply is still in flight.
    mRunId++;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    return this;
  }

  /**
   * 由于 App 是过多因素而暂停的相关状态
   */
  public void pauseAndRelease() {
    pause();
    // release bumps the counter again and nulls the Handler; a later delayStart makes a new one.
    release();
  }


  /**
   * 由于 App 是过多因素而暂停的相关状态
   */
  public void pauseAndSleep() {
    // pause first cancels any pending start, so only the sleep-delayed start stays scheduled.
    pause();
    if (mChatConfig != null && mChatConfig.isAutoChat()) {
      // Restarts after the sleep time; a sleep time of 0 leaves the loop paused until the screen
      // resumes.
      delayStart(mChatConfig!=null?mChatConfig.getChatSleepTime():4);
    }
  }

  public void stop() {
    // 停止发送消息
    IMLog.d(TAG, "stop:  companyId: " + companyId + " yid：" + yid);
    // Only a confirmed isStop reply changes state, and release then leaves the status at NONE;
    // errors are ignored and the loop continues as it was.
    TImDesignApi.stopAutoChat(companyId, yid, new ReqCallback<TAutoChatConfig>() {
      @Override
      public void onSuccess(TAutoChatConfig info) {
        if (info != null && info.isStop()) {
          mChatStatus = ChatStatus.STOP;
          release();
        }
      }

      @Override
      public void onError(com.lorvelia.supreme.sdk.net.Error error) {

      }
    });
  }

  /**
   * 普通发送消息,使用 mAutoChatConfig.getSendInterval();
   */
  public void delayStart() {
    // Falls back to 4 seconds without a config, matching the config's default.
    delayStart(mChatConfig!=null?mChatConfig.getSendInterval(): 4);
  }

  /**
   * 下次发送消息
   *
   * @param time 间隔时间，一般是server 指定的时间
   */
  public void delayStart(float time) {
    IMLog.d(TAG, "delayStart:  delay: " + time);
    // Only a scheduled start marks IN_CHAT, so a time of 0 or less leaves the status as it was.
    if (mHandler == null) {
      // release sets mHandler to null, so scheduling after a release needs a new main-looper
      // Handler.
      mHandler = new Handler(Looper.getMainLooper());
    }
    if (time > 0) {
      mChatStatus = ChatStatus.IN_CHAT;
      // Seconds become milliseconds with truncation: 4 gives 4000 ms, 0.0009 gives 0 ms and runs
      // at once; earlier scheduled starts are not removed, so two calls without a pause queue two
      // starts.
      mHandler.postDelayed(this::start , (long) (time * 1000));
    }
  }

  //更改状态值
  public void release() {
    IMLog.d(TAG, "release");
    // Fetches the newest GROUP message of targetId asynchronously and deletes it if it is a
    // TReplayCardMsg; the resets below run before that callback, and targetId is kept so the
    // lookup still has it.
    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, targetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
      @Override
      public void onSuccess(List<Message> messages) {
        if (!TSDKCollectionUtils.isEmpty(messages) && messages.get(0).getContent() instanceof TReplayCardMsg) {
          TReplayCardMsg.deleteMsg(messages.get(0));
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
    yid = 0;
    companyId = 0;
    mChatConfig = null;
    mReplayCardMsg = null;
    mChatStatus = ChatStatus.NONE;
    mRunId++;
  }

  public void setReplayCardMsg(Message replayCardMsg) {
    this.mReplayCardMsg = replayCardMsg;
  }

  /**
   * Plain int constants stored in mChatStatus; IN_CHAT is the 100 the lifecycle observer's comment
   * refers to.
   */
  public interface ChatStatus {
    /**
     * 没有启动状态
     */
    int NONE = 0;
    /**
     * 正在发送消息状态
     */
    int IN_CHAT = 100;
    /**
     * 停止状态
     */
    int STOP = 101;
    /**
     * 暂停状态，可恢复
     */
    int PAUSE = 102;
  }

  public int getChatStatus() {
    return mChatStatus;
  }
}
