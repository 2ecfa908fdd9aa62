/*
 * Drives the TAutoChatManager singleton from a lifecycle owner: resume restarts sending only from
 * PAUSE, pause cancels scheduled sends, and destroy also releases all loop state.
 */
package com.lorvelia.im.repository.api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AutoChatLifecycleObserver implements LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    TAutoChatManager manager = TAutoChatManager.getInstance();
    // NONE after a release, or IN_CHAT, is left alone; delayStart() waits one send interval rather
    // than sending at once.
    if (manager.getChatStatus() == TAutoChatManager.ChatStatus.PAUSE) {
      // 如果已经从 暂停状态启动，status 设置为100,可以直接继续发送
      manager.delayStart();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    TAutoChatManager.getInstance().pause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    TAutoChatManager.getInstance().pauseAndRelease();
  }
}
