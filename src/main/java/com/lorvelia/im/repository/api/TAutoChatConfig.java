/*
 * Serializable settings for the automatic chat loop, filled from server replies and read by
 * TAutoChatManager; its times are seconds, which the manager converts to milliseconds when
 * scheduling.
 */
package com.lorvelia.im.repository.api;

import java.io.Serializable;

/**
 * 机器人配置
 */
public class TAutoChatConfig implements Serializable {

  private boolean autoChat; //是否需要发送信息
  private float chatSleepTime; //休眠时长
  /**
   * Applies unless a reply sets another value; zero or less makes delayStart schedule nothing.
   */
  private float sendInterval = 4f;  //默认轮询时间
  /**
   * start uses a positive value as the next delay in place of sendInterval.
   */
  private float nextRequestTime;  //发送配置是否更新 > 0 重新请求接口

  private boolean isStop;
  /**
   * When the designer consultant robot applies, start forwards this flag in a
   * ShowBottomInputEvent.
   */
  private boolean isFinish;


  public float getChatSleepTime() {
    return chatSleepTime;
  }

  public void setChatSleepTime(float chatSleepTime) {
    this.chatSleepTime = chatSleepTime;
  }

  public float getSendInterval() {
    return sendInterval;
  }

  public void setSendInterval(float sendInterval) {
    this.sendInterval = sendInterval;
  }

  public boolean isAutoChat() {
    return autoChat;
  }

  public void setAutoChat(boolean autoChat) {
    this.autoChat = autoChat;
  }

  public float getNextRequestTime() {
    return nextRequestTime;
  }

  public void setNextRequestTime(float nextRequestTime) {
    this.nextRequestTime = nextRequestTime;
  }

  public boolean isStop() {
    return isStop;
  }

  public void setStop(boolean stop) {
    isStop = stop;
  }

  public boolean isFinish() {
    return isFinish;
  }

  public void setFinish(boolean finish) {
    isFinish = finish;
  }

  @Override
  public String toString() {
    // Leaves out isStop and isFinish.
    return "TAutoChatConfig{" + "autoChat=" + autoChat + ", chatSleepTime=" + chatSleepTime
           + ", sendInterval=" + sendInterval + ", nextRequestTime=" + nextRequestTime + '}';
  }
}
