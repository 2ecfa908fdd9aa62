/*
 * Carries display configuration as plain fields and nested Serializable types: bottom and top
 * buttons, designer cards, appointment prompts, reminder dialogs and similar blocks. Because these
 * types are Serializable, the object can pass through Java serialization. Most members are plain
 * accessors. The few with logic derive values from other state: getHouseAdvantageComparison builds
 * a wrapper that points back to this object when companyInfoList is present, hasSubToolsBar tests
 * topChatVO, and the TopChatConfig getters scale stored times by 1000. Lazily created objects are
 * cached in their fields, so a first read can change the object's state.
 */
package com.lorvelia.im.repository.entity.design;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignConfig implements Serializable {
    /**
     * Bottom-bar fields: button text with both a target URL and a router string, plus a text link
     * with its own router, and an icon.
     */
    public String bottomButtonText;
    public String bottomButtonTargetUrl;
    public String bottomButtonRouter;
    public String bottomText;
    public String bottomTextRouter;
    public String bottomIcon;

    /**
     * The first and second title blocks each pair display text with a router string; none of these
     * public fields is checked for null or empty here.
     */
    public String firstTitle;
    public String firstImg;
    public String firstButtonText;
    public String firstButtonRouter;
    public String secondTitle;
    public String secondButtonText;
    public String secondButtonRouter;

    public String groupName;

    /**
     * The nested config blocks below are null until set or filled by deserialization; none of the
     * plain getters substitutes a default.
     */
    private HouseConfigButton houseConfigButton;

    private TopChatVO topChatVO;

    private TopInfoVO topInfoVO;

    private RoomCardVO roomCardVO;

    private RealEstateConfig realEstateConfig;

    private WechatConfig wechatReminder;

    private RetentionWindow retentionWindow;

    public void setRoomCardVO(RoomCardVO roomCardVO) {
        this.roomCardVO = roomCardVO;
    }

    public RoomCardVO getRoomCardVO() {
        return roomCardVO;
    }

    public void setTopInfoVO(TopInfoVO topInfoVO) {
        this.topInfoVO = topInfoVO;
    }

    public TopInfoVO getTopInfoVO() {
        return topInfoVO;
    }

    public static class TopInfoVO implements Serializable {
        public String title;
        public String targetUrl;
        public String rightContent;
        public String imgUrl;
    }

    /**
     * Only a checkStatus of 2 counts as finished; 0, 1 or any other value returns false. This does
     * not depend on isFinish further down.
     */
    public boolean isAutoQAFinish() {
        return getCheckStatus() == 2;
    }

    /**
     * Plain int; only the value 2 has meaning in this class, through isAutoQAFinish.
     */
    private int checkStatus;

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    private List<PkCompanyInfo> companyInfoList;

    public List<PkCompanyInfo> getCompanyInfoList() {
        return companyInfoList;
    }

    public void setCompanyInfoList(List<PkCompanyInfo> companyInfoList) {
        this.companyInfoList = companyInfoList;
    }

    private HouseAdvantageConfig houseAdvantageComparison;

    /**
     * On the first call, when no wrapper was set and companyInfoList is non-null, builds the
     * comparison wrapper, stores it and returns that same instance afterward; the wrapper has only
     * companyPK set, pointing back to this object. If companyInfoList is still null the result is
     * null. A list set after the wrapper exists does not replace the wrapper, though the wrapper
     * sees the new list through its back reference.
     */
    public HouseAdvantageConfig getHouseAdvantageComparison() {
        // An empty list still creates the wrapper, but isCompanyPK then reports false because it
        // needs at least one entry.
        if (houseAdvantageComparison == null && companyInfoList != null) {
            houseAdvantageComparison = new HouseAdvantageConfig();
            // The back reference forms a cycle between this object and the wrapper; Java
            // serialization writes the second visit as a handle to the first, so the graph
            // round-trips without endless recursion.
            houseAdvantageComparison.setCompanyPK(this);
        }
        return houseAdvantageComparison;
    }

    public void setHouseAdvantageComparison(HouseAdvantageConfig houseAdvantageComparison) {
        this.houseAdvantageComparison = houseAdvantageComparison;
    }

    private TopChatConfig topChatConfig;

    public TopChatConfig getTopChatConfig() {
        return topChatConfig;
    }

    public void setTopChatConfig(TopChatConfig topChatConfig) {
        this.topChatConfig = topChatConfig;
    }

    private List<TopButton> topButtonList;

    /**
     * The accessor pair is named getTopButton and setTopButton while the field is topButtonList;
     * field-based serialization uses the field name.
     */
    public List<TopButton> getTopButton() {
        return topButtonList;
    }

    public void setTopButton(List<TopButton> topButtonList) {
        this.topButtonList = topButtonList;
    }

    public HouseConfigButton getHouseConfigButton() {
        return houseConfigButton;
    }

    public void setHouseConfigButton(HouseConfigButton houseConfigButton) {
        this.houseConfigButton = houseConfigButton;
    }

    /**
     * Times are stored unscaled and both getters multiply by 1000, so a stored appearanceTime of 3
     * reads back as 3000.
     */
    public static class TopChatConfig implements Serializable {
        private long appearanceTime;
        private long dwellTime;
        private String message;

        public long getAppearanceTime() {
            // The multiplication is done in long arithmetic, so large stored values do not
            // overflow an int; a negative stored value gives a negative result.
            return appearanceTime * 1000;
        }

        /**
         * Takes the unscaled value: passing a getter result back in, for example 3000, would then
         * read back as 3000000.
         */
        public void setAppearanceTime(long appearanceTime) {
            this.appearanceTime = appearanceTime;
        }

        public long getDwellTime() {
            return dwellTime * 1000;
        }

        public void setDwellTime(long dwellTime) {
            this.dwellTime = dwellTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


    /**
     * Describes a house-advantage block; introductionValuePoint nests further instances of the
     * same type, and companyPK links back to a DesignConfig when getHouseAdvantageComparison built
     * the block.
     */
    public static class HouseAdvantageConfig implements Serializable {
        private String title;
        private String detailName;
        private int width;
        private int height;
        private int designerId;
        private List<HouseAdvantageConfig> introductionValuePoint;
        private int updateStatus;
        private String imgUrl;
        private HomeButtonConfig homeButtonConfig;
        private ButtonConfig buttonConfig;
        private CouponConfig couponConfig;
        private DailySay dailySay;
        /**
         * Set by getHouseAdvantageComparison to the DesignConfig that created this block, or by
         * setCompanyPK; null otherwise.
         */
        private DesignConfig companyPK;
        private TopDesignCard topDesignCard;
        /**
         * Public and also exposed through getStrategyId and setStrategyId, so direct writes and
         * setter writes reach the same field.
         */
        public int strategyId;

        public DesignConfig getCompanyPK() {
            return companyPK;
        }

        /**
         * True only when companyPK is set and its companyInfoList holds at least one entry; it
         * reads the outer class's private field directly, which a static nested class of that
         * class may do.
         */
        public boolean isCompanyPK() {
            return companyPK != null && companyPK.companyInfoList != null && companyPK.companyInfoList.size() > 0;
        }

        public void setCompanyPK(DesignConfig companyPK) {
            this.companyPK = companyPK;
        }

        public void setStrategyId(int strategyId) {
            this.strategyId = strategyId;
        }

        public int getStrategyId() {
            return strategyId;
        }

        public void setHomeButtonConfig(HomeButtonConfig homeButtonConfig) {
            this.homeButtonConfig = homeButtonConfig;
        }

        public HomeButtonConfig getHomeButtonConfig() {
            return homeButtonConfig;
        }

        public ButtonConfig getButtonConfig() {
            return buttonConfig;
        }

        public void setButtonConfig(ButtonConfig buttonConfig) {
            this.buttonConfig = buttonConfig;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getDesignerId() {
            return designerId;
        }

        public void setDesignerId(int designerId) {
            this.designerId = designerId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public int getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }

        public List<HouseAdvantageConfig> getIntroductionValuePoint() {
            return introductionValuePoint;
        }

        public void setIntroductionValuePoint(List<HouseAdvantageConfig> introductionValuePoint) {
            this.introductionValuePoint = introductionValuePoint;
        }

        public CouponConfig getCouponConfig() {
            return couponConfig;
        }

        public void setCouponConfig(CouponConfig couponConfig) {
            this.couponConfig = couponConfig;
        }

        public DailySay getDailySay() {
            return dailySay;
        }

        public void setDailySay(DailySay dailySay) {
            this.dailySay = dailySay;
        }

        public TopDesignCard getTopDesignCard() {
            return topDesignCard;
        }

        public void setTopDesignCard(TopDesignCard topDesignCard) {
            this.topDesignCard = topDesignCard;
        }
    }

    public static class ButtonConfig implements Serializable {
        public String routeUrl;
        public String title;
    }

    public static class SuspensionButtonConfig implements Serializable {
        public String imgUrl;
        public String routeUrl;
        public String title;
    }

    private SuspensionButtonConfig suspensionButtonConfig;

    public SuspensionButtonConfig getSuspensionButtonConfig() {
        return suspensionButtonConfig;
    }

    public void setSuspensionButtonConfig(SuspensionButtonConfig suspensionButtonConfig) {
        this.suspensionButtonConfig = suspensionButtonConfig;
    }

    public WechatConfig getWechatReminder() {
        return wechatReminder;
    }

    public void setWechatReminder(WechatConfig wechatReminder) {
        this.wechatReminder = wechatReminder;
    }

    /**
     * Text for a reminder dialog: a title, a description and two buttons, of which only the right
     * one carries a target.
     */
    public static class WechatConfig implements Serializable {
        private String title;
        private String desc;
        private String rightButtonDesc;
        private String leftButtonDesc;
        private String rightButtonTarget;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLeftButtonDesc() {
            return leftButtonDesc;
        }

        public void setLeftButtonDesc(String leftButtonDesc) {
            this.leftButtonDesc = leftButtonDesc;
        }

        public String getRightButtonDesc() {
            return rightButtonDesc;
        }

        public void setRightButtonDesc(String rightButtonDesc) {
            this.rightButtonDesc = rightButtonDesc;
        }

        public String getRightButtonTarget() {
            return rightButtonTarget;
        }

        public void setRightButtonTarget(String rightButtonTarget) {
            this.rightButtonTarget = rightButtonTarget;
        }
    }


    public static class TopDesignCard implements Serializable {
        public String tips;
        public String router;
    }

    /**
     * click is a public flag kept beside an image and a message to send; like
     * HomeButtonConfig.click, it defaults to false.
     */
    public static class CouponConfig implements Serializable {
        public String imgUrl;
        public String sendMessage;
        public boolean click;
    }

    public static class DailySay implements Serializable {
        public String subTitle;
        public String titleText;
        public List<String> contentList;
    }

    public static class HomeButtonConfig implements Serializable {
        public boolean click;
        public String buttonTitle;
        public String title;
        public String routeUrl;
    }

    /**
     * A top-bar button; buttonType is a plain int with no constants declared in this class, unlike
     * HouseConfigButton, which declares ButtonType.
     */
    public static class TopButton implements Serializable {
        private int buttonType;
        private int designerId;
        private String icon;
        private String content;

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getDesignerId() {
            return designerId;
        }

        public void setDesignerId(int designerId) {
            this.designerId = designerId;
        }
    }

    /**
     * All three counts are Strings; hasSubToolsBar treats an empty string the same as a missing
     * one.
     */
    public static class TopChatVO implements Serializable {
        public String activeTime;
        public String replyRatio;
        public String userTotal;
    }

    public static class HouseConfigButton implements Serializable {
        private String imgUrl;
        private boolean isShow;
        private String txt;
        private int designerId;
        private int buttonType;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public int getDesignerId() {
            return designerId;
        }

        public void setDesignerId(int designerId) {
            this.designerId = designerId;
        }

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        /**
         * Named values for buttonType: 0 and 1 separate not uploaded from uploaded, and 100 marks
         * a measure-house button; buttonType is not checked against them, so any other int can be
         * stored.
         */
        public interface ButtonType {
            int NOT_UPLOAD = 0;
            int HAS_UPLOAD = 1;
            int MEASURE_HOUSE = 100;
        }
    }

    public static class SetStatusInfo implements Serializable {
        public String content;
        public String id;
        public boolean isShow;
        public String name;
        public String status;
    }

    /**
     * Two independent DesignerInfo slots, each with its own accessors, besides
     * defaultRobotDesigner; nothing here copies one into another, so callers must read the one
     * their data fills.
     */
    private DesignerInfo designerInfo;
    private DesignerInfo designerInfoVO;
    private List<SetStatusInfo> setStatusList;

    /**
     * Designer card data; groupId here is a long, while TGroupMember keeps groupId as a String, so
     * comparing the two needs a conversion.
     */
    public static class DesignerInfo implements Serializable {

        public String designerHeadUrl;
        public String designerName;
        public String designerPosition;
        public String designerRightTxt;
        /**
         * rankArray is a plain array, so Java serialization copies its elements along with the
         * object.
         */
        public String[] rankArray;
        public boolean isActive;
        public int companyId;
        public long designerId;
        public long groupId;
        // 设计师homePage路由
        public String homepageRouter;

    }

    public DesignerInfo getDesignerInfo() {
        return designerInfo;
    }

    public DesignerInfo getDesignerInfoVO() {
        return designerInfoVO;
    }

    public void setDesignerInfoVO(DesignerInfo designerInfoVO) {
        this.designerInfoVO = designerInfoVO;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList, which is stored, so
     * items the caller adds to the returned list stay in this object.
     */
    public List<SetStatusInfo> getSetStatusList() {
        if (setStatusList == null) {
            setStatusList = new ArrayList<>();
        }
        return setStatusList;
    }

    public void setDesignerInfo(DesignerInfo designerInfo) {
        this.designerInfo = designerInfo;
    }

    // 通杀活动右侧文案 通杀活动
    private String groupRightTxt;

    public String getGroupRightTxt() {
        return groupRightTxt;
    }

    public void setGroupRightTxt(String groupRightTxt) {
        this.groupRightTxt = groupRightTxt;
    }

    // 默认的机器人设计师信息
    private DesignerInfo defaultRobotDesigner;

    public DesignerInfo getDefaultRobotDesigner() {
        return defaultRobotDesigner;
    }

    public void setDefaultRobotDesigner(DesignerInfo defaultRobotDesigner) {
        this.defaultRobotDesigner = defaultRobotDesigner;
    }

    /**
     * A separate flag from checkStatus; isAutoQAFinish does not consult it.
     */
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    private String phoneTxtTip;

    public void setRealEstateConfig(RealEstateConfig realEstateConfig) {
        this.realEstateConfig = realEstateConfig;
    }

    public RealEstateConfig getRealEstateConfig() {
        return realEstateConfig;
    }

    public TopChatVO getTopChatVO() {
        return topChatVO;
    }

    /**
     * True when topChatVO exists and at least one of replyRatio, userTotal or activeTime is
     * non-empty; for example, replyRatio "" with userTotal "12" gives true, while all three null
     * or empty gives false.
     */
    public boolean hasSubToolsBar() {
        return topChatVO != null && (!TextUtils.isEmpty(topChatVO.replyRatio) || !TextUtils.isEmpty(topChatVO.userTotal)
                || !TextUtils.isEmpty(topChatVO.activeTime));
    }

    public String getPhoneTxtTip() {
        return phoneTxtTip;
    }

    public void setPhoneTxtTip(String phoneTxtTip) {
        this.phoneTxtTip = phoneTxtTip;
    }

    /**
     * Image sizes are Strings except msgImgHeight, which is an Integer and may be null, so size
     * handling differs between the two images.
     */
    public static class RoomCardVO implements Serializable {
        public String targetUrl;
        public String imgUrl;
        public String imgWidth;
        public String imgHeight;
        public String msgImgUrl;
        public String msgImgWidth;
        public Integer msgImgHeight;
        public String msgImgTrip;
        public String wechatMsg;
        public String msgRouterUrl;
    }

    public static class RealEstateConfig implements Serializable {
        public String leaveMessage;
        public String leaveConfirm;
        public String leaveCancel;
    }

    private ClueImAppoint clueImAppoint;

    public ClueImAppoint getClueImAppoint() {
        return clueImAppoint;
    }

    /**
     * Appointment prompt data: a main text and button, a list of further buttons and a separate
     * WeChat button, with appointStatus as a plain int.
     */
    public static class ClueImAppoint implements Serializable {

        private String appointText;

        private String appointButtonRoute;

        private String appointButtonText;

        private int appointStatus;

        /**
         * May be null; getAppointmentButtonList returns the stored list as it is, so callers must
         * check for null before iterating.
         */
        private List<AppointmentButtonListBean> appointmentButtonList;

        private WeChatAppointmentButton weChatAppointmentButton;

        public WeChatAppointmentButton getWeChatAppointmentButton() {
            return weChatAppointmentButton;
        }

        public void setWeChatAppointmentButton(WeChatAppointmentButton weChatAppointmentButton) {
            this.weChatAppointmentButton = weChatAppointmentButton;
        }

        public String getAppointText() {
            return appointText;
        }

        public void setAppointText(String appointText) {
            this.appointText = appointText;
        }

        public String getAppointButtonRoute() {
            return appointButtonRoute;
        }

        public void setAppointButtonRoute(String appointButtonRoute) {
            this.appointButtonRoute = appointButtonRoute;
        }

        public List<AppointmentButtonListBean> getAppointmentButtonList() {
            return appointmentButtonList;
        }

        public void setAppointmentButtonList(List<AppointmentButtonListBean> appointmentButtonList) {
            this.appointmentButtonList = appointmentButtonList;
        }

        public String getAppointButtonText() {
            return appointButtonText;
        }

        public void setAppointButtonText(String appointButtonText) {
            this.appointButtonText = appointButtonText;
        }

        public int getAppointStatus() {
            return appointStatus;
        }

        public void setAppointStatus(int appointStatus) {
            this.appointStatus = appointStatus;
        }

        /**
         * Serializable, like its enclosing class, so a ClueImAppoint with a non-empty button list
         * can be serialized.
         */
        public static class AppointmentButtonListBean implements Serializable {
            public String title;
            public String buttonText;
            public String route;
        }
    }

    public RetentionWindow getRetentionWindow() {
        return retentionWindow;
    }

    public void setRetentionWindow(RetentionWindow retentionWindow) {
        this.retentionWindow = retentionWindow;
    }

    private CityInfoConfig cityInfoConfig;

    public CityInfoConfig getCityInfoConfig() {
        return cityInfoConfig;
    }

    /**
     * Has the same three public fields as AppointmentButtonListBean, but it is a separate nested
     * type that ClueImAppoint holds once rather than in its list.
     */
    public static class WeChatAppointmentButton implements Serializable {
        public String title;
        public String buttonText;
        public String route;
    }

}
