/*
 * Tracks which IM message keys already have a confirmed state, combining an in-memory list, a
 * private SharedPreferences file named "im_msg_state" and a remote sync through TCommonRepository.
 * A lookup checks memory, then disk, and only then asks the server; a successful reply writes the
 * key to both stores so later checks answer at once. A per-key timestamp list suppresses repeat
 * server requests for 60 seconds, and resetRequestState clears those timestamps. Listeners are
 * always called back through a posted Handler message, not from inside the lookup.
 */
package com.lorvelia.im.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.impl.TCommonRepository;
import com.lorvelia.im.repository.remote.TSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息状态过滤器
 */
public class TImMsgStateEngine {

  /**
   * Built eagerly when the class loads, so the constructor's context lookup runs once at that
   * moment and TSDKIMKit.context needs to be set by then.
   */
  private final static TImMsgStateEngine instance = new TImMsgStateEngine() ;

  /**
   * One entry per imKey sent to the server, holding when it was last requested.
   */
  private final List<IMStateRequestBean> mRequestList = new CopyOnWriteArrayList<>();

  /**
   * Confirmed keys; entries equal their keys because putStrForLocal writes the key as its own
   * value.
   */
  private final List<String> mStates = new CopyOnWriteArrayList<>();

  private Context context;

  /**
   * The no-argument Handler binds to the Looper of the thread that loads this class, and that
   * thread receives every listener callback.
   */
  private final Handler mHandler = new Handler() ;

  private List<String> notice = new ArrayList<>();

  public List<String> getNotice() {
    // Clears and refills the same list each call, so a list returned earlier changes along with
    // it.
    notice.clear();

    notice.add("已领取优惠券");
    notice.add("对方已领取优惠券");

    return notice;
  }

  public TImMsgStateEngine() {
    if (context != null) return;
    if(TSDKIMKit.context != null){
    if(TSDKIMKit.getContext().getApplicationContext()!= null){
      context = TSDKIMKit.context.getApplicationContext();
      }else{
      context = TSDKIMKit.context;
      }
    }

  }


  public static TImMsgStateEngine getInstance(){
    return instance;
  }

  private void notification(OnImMsgStateListener listener){
    if (listener!=null) {
      mHandler.post(listener::notification);
    }
  }

  /**
   * 立即获取消息状态(内部有本地缓存)
   */
  public synchronized boolean syncImMsgState(TImMsgStateModel model){
    if (mStates.contains(model.getImKey())){
      return true ;
    }

    // A missing key reads as "" and counts as unconfirmed; unlike the listener variant, a disk hit
    // here is not copied into mStates.
    String imKey = getStrFromSP(context,model.getImKey());
    if (!TextUtils.isEmpty(imKey)){
      return true ;
    }
    return false ;
  }

  /**
   * 立即获取消息状态(内部有本地缓存)
   * 功能：
   *    1：存储同步网络状态ID
   *    2：根据网络状态ID存储状态
   */
  public synchronized void syncImMsgState(TImMsgStateModel model,OnImMsgStateListener listener){
    if (mStates.contains(model.getImKey())){
      notification(listener);
      return;
    }

    String imKey = getStrFromSP(context,model.getImKey());
    if (!TextUtils.isEmpty(imKey)){
      // Since stored values equal their keys, the next call for this key returns from the memory
      // check above.
      mStates.add(imKey);
      notification(listener);
      return;
    }

    // Example: a request for key K at t=0 makes a call at t=30s return here without notifying; at
    // t=61s the check fails and addRequest restamps K.
    if (isRequestState(model)) return;

    addRequest(model);

    TCommonRepository
    .getInstance()
    .syncImMsgState(model)
    .subscribe(new TSubscriber<TImMsgStateModel>() {
      @Override
      public void onSuccess(TImMsgStateModel response) {
        // A reply failing this test does not notify the listener and leaves the timestamp, so
        // another request for the key waits out the 60 seconds.
        if (response.isSuccess() && !TextUtils.isEmpty(response.getImKey())) {
          // Stores the requested model's key, not the response's key, as both key and value.
          putStrForLocal(model.getImKey(),model.getImKey());
          notification(listener);
        }
      }

      @Override
      public void onComplete() {
        super.onComplete();
      }
    });
  }

  /**
   * 判断是否可以重新请求
   * 规则：
   *    如果，上次请求的IM消息状态超过60秒，则可以重新请求
   */
  private boolean isRequestState(TImMsgStateModel model){
    // True, which the caller treats as "skip", while a matching entry is younger than 60 seconds.
    for (IMStateRequestBean bean : mRequestList) {
      if (TextUtils.equals(bean.imKey, model.getImKey())){
        if (bean.canRequestState()){
          return true ;
        }
      }
    }
    return false ;
  }

  public void resetRequestState(OnImMsgStateListener listener){
    for (IMStateRequestBean bean : mRequestList) {
      // A zero requestTime makes canRequestState false for every entry, so the next sync for any
      // key goes to the server again.
      bean.resetRequestTime(true);
    }
    notification(listener);
  }

  private void addRequest(TImMsgStateModel model){
    for (IMStateRequestBean bean : mRequestList) {
      if (TextUtils.equals(bean.imKey, model.getImKey())){
        // Restamps an existing entry instead of adding a duplicate, keeping one entry per key.
        bean.resetRequestTime(false);
        return;
      }
    }
    mRequestList.add(new IMStateRequestBean(model.getImKey()));
  }


  /**
   * 存储IM消息状态
   */
  private void putStrForLocal(String key,String value){
    mStates.add(value);
    // Writes through TSDKIMKit.context rather than the cached context field.
    putStrForSP(TSDKIMKit.context,key,value);
  }

  private void putStrForSP(Context context, String key, String value){
    SharedPreferences preferences = context.getSharedPreferences("im_msg_state", Context.MODE_PRIVATE);//存储对象
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key,value);
    // apply updates the in-memory preferences at once and writes to disk in the background, so
    // getStrFromSP sees the value immediately.
    editor.apply();
  }

  private String getStrFromSP(Context context, String key){
    SharedPreferences preferences = context.getSharedPreferences("im_msg_state", Context.MODE_PRIVATE);//存储对象
    String result = preferences.getString(key, "");
    return result ;
  }

  public interface OnImMsgStateListener {
    void notification();
  }

  public String getCouponInfo() {
    return "优惠活动";
  }

  public static class IMStateRequestBean {
    private final static long TIME = 60*1000;
    public long requestTime;
    public String imKey;

    public IMStateRequestBean(String imKey) {
      requestTime = System.currentTimeMillis();
      this.imKey = imKey;
    }

    public boolean canRequestState(){
      // True while under 60000 ms have passed; after resetRequestTime(true) the difference is the
      // whole epoch time, so it is false.
      return (System.currentTimeMillis() - requestTime) < TIME;
    }

    public void resetRequestTime(boolean isReset){
      if (isReset){
        requestTime = 0L;
      }else{
        requestTime = System.currentTimeMillis();
      }
    }

  }
}
