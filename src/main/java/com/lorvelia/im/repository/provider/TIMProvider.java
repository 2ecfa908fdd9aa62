/*
 * Declares the business operations that the IM module hands to the host application, which it
 * looks up as an ARouter provider. Results come back as return values or through ValueCallback and
 * TSubscriber callbacks, so a caller must not assume the outcome is ready when the call returns.
 * Methods with a default body do nothing or return null, so an implementation may leave them out.
 * All the other methods must be implemented.
 */
package com.lorvelia.im.repository.provider;

import android.app.Activity;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvelia.im.repository.entity.HouseInfo;
import com.lorvelia.im.repository.entity.IMQualityInfo;
import com.lorvelia.im.repository.entity.TIMLocation;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.remote.TSubscriber;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 业务功能提供接口
 */
public interface TIMProvider extends IProvider {
    /**
     * Constants declared in an interface are implicitly public static final, so these keys are
     * shared by every implementer and caller.
     */
    String FLAG_DATA = "flag_data";
    String FLAG_TEXT = "flag_text";

    /**
     * The two request codes are different (100 and 200), so an activity result can be told apart
     * by the code it carries.
     */
    int REQUEST_MY_STAR = 100;
    int REQUEST_MY_CARD = 200;


    void onSend(Message message, String jumpPath);

    void onSendBack();

    void tryInit();

    /**
     * The login outcome is not returned. It is delivered to the subscriber as a Boolean.
     */
    void gotoLogin(Activity activity, TSubscriber<Boolean> subscriber);
    void goUserHomePage(int accountId,int sourceType,String name);

    void routePath(Activity activity, String path);

    /**
     * 显示拨打电话弹窗
     *
     * @param phone 手机号
     * @param name  姓名
     */
    void callPhone(Activity activity, int reqCode, String phone, String name);

    /**
     * 获取定位
     */
    default TIMLocation getCurLocation() {
        // The default reports no location, so callers must handle a null result.
        return null;
    }

    /**
     * This returns a primitive int, so there is no null to signal an unknown city and an
     * implementation must choose its own value for that case.
     */
    int getUserCityId();

    /**
     * 获取部分所需个人信息
     */
    void getMyHouseInfo(ValueCallback<HouseInfo> callback);

    /**
     * 企业微信接单
     *
     * @param mobile   手机号
     * @param remark   备注信息
     * @param fromType 来源
     */
    void operation(String mobile, String remark, String fromType, ValueCallback<String> callback);

    /**
     * 更改选择城市
     */
    default void goCitySelect(Activity activity, int reqCode) {
    }

    /**
     * 默认上传图片，结果通过 callback 返回上传的图片url
     *
     * @param fileType 1,相册 0，拍照
     */
    default void uploadDefaultPic(int fileType, String path, String type, ValueCallback<String> callback) {

    }

    /**
     * 群组上传图片
     *
     * @return 上传的图片url
     */
    String uploadGroupPic(String path, String type);

    /**
     * 加载h5通过标识
     * */
    default void goHouseCard(String useUrl,String houseId,String planId,int id){}

    /**
     * 加载h5通过标识
     * */
    default void goHouseAdvantage(String cusUrl, List<DesignConfig.HouseAdvantageConfig> hlist, int position, int cusType, DesignConfig.ButtonConfig btnBean){}
    /**
     * 加载2dcase页面
     *
     * @param caseDemandId 财通线索
     * @param wxType       户型
     * @param cusStyle     风格
     */
    void go2dCase(int caseDemandId, int wxType, String cusStyle, int mmmStyle);

    /**
     * 加载3dcase页面
     *
     * @param caseSource 3dcase 类型
     * @param title      h5标题
     */
    void go3dCase(String caseSource, String title);

    /**
     * 上传首次问答
     */
    void sendAskQuality(IMQualityInfo info);

    /**
     * 发送质量问题答案
     */
    void sendWelcomeQuality(IMQualityInfo info, ValueCallback<String> callback);

    /**
     * Unlike sendAskQuality, this also receives the UIMessage that is being resent.
     */
    void reSendAskQuality(IMQualityInfo info, UIMessage msg);


    void clickQualityHead(String id);


    void designerRejectCall();

    void showNotificationPermission();

    void report(Activity activity, String content, boolean isContent);

    /**
     * 图片预览
     */
    default void picPreview(Activity activity, List<String> pciList, int index){}


    /**
     * The default body never invokes the callback, so a caller waiting on it gets nothing unless
     * an implementation overrides this.
     */
    default void openDesignDemandDialog(Activity activity, String title, ValueCallback<Boolean> callback) {

    }

    /**
     * The default does nothing, so the dialog appears only if an implementation overrides this
     * method.
     */
    default void showWechatDialog(FragmentActivity fragmentActivity,String title, DesignConfig.WechatConfig wechatConfig,String wxId){}

    /**
     * 默认上传设计需求图片，结果通过 callback 返回
     *
     * @param fileType 1,相册 0，拍照
     */
    default void uploadDesignerPic(int fileType, String path, String type,ValueCallback<Boolean> callback) {

    }

}
