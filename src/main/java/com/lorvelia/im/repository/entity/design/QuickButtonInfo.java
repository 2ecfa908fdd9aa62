/*
 * Serializable data holder for one quick-action button: label, router target, company and staff
 * ids, phone details, a content type with its text list, and bubble-hint settings. Getters and
 * setters store and return values unchanged, except getBubbleSecond and is3D, which derive their
 * results; BUTTON_TYPE gathers the int codes for the button kinds.
 */
package com.lorvelia.im.repository.entity.design;

import java.io.Serializable;
import java.util.List;

public class QuickButtonInfo implements Serializable {

    /**
     * Ids here are primitive ints, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String router;
    private String subscript;
    private int companyId;
    private int yid;
    private String leftIcon;
    /**
     * Unlike the other ids, projectId is a String and stays null until set.
     */
    private String projectId;
    private String bubbleWords;
    private int bubbleSecond;

    private int designerId;
    private int customerManagerId;

    private int phoneId;
    private String phoneNum;
    private int contentType;
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so changes made by either side show up in the other.
     */
    private List<String> contentList;
    /**
     * Public field with no accessors; it is read and written directly.
     */
    public boolean report;

    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    // 未配置时默认 4 秒，否则在配置值上加 1 秒
    public int getBubbleSecond() {
        // Example: stored 0 returns 4, stored 3 also returns 4, stored 5 returns 6; a stored -1
        // returns 0, because only exactly 0 takes the default.
        if (bubbleSecond == 0) {
            return 4;
        }
        return bubbleSecond + 1;
    }

    public String getBubbleWords() {
        return bubbleWords;
    }

    /**
     * The codes are not contiguous (11 and 12 are absent) and fall into separate hundreds, so
     * callers must match exact values.
     */
    public interface BUTTON_TYPE {
        int TYPE_REQ_PHONE_INFO = 100; //请求数据
        int TYPE_EXPLAIN_PLAN_ONLINE = 1;//方案在线讲解
        int TYPE_URGE_PLAN = 2;//催出方案
        int TYPE_CALL_PHONE = 3;//拨打电话
        int TYPE_WANT_ASK = 4;//我要问
        int TYPE_REVERSE_MEASURE_HOUSE = 5;//量房预约（老通用）
        int TYPE_FIND_INSPIRATION = 6;//快速找灵感
        int TYPE_ADD_WECHAT = 7;//加微信
        int TYPE_QUOTATION_HOUSE = 8;//定制报价
        int TYPE_SEARCH_COMMUNITY = 9;//搜索小区
        int TYPE_REVERSE_MEASURE_HOUSE_NEW = 10;//量房预约（新）
        int TYPE_SATISFACTION = 13;//满意度调查

        int TYPE_DEF = 14;//默认按钮
        int TYPE_MY_EDS = 15;//我的设计师

        //自定义按钮
        int TYPE_REMINDER_VIEW_PLAN = 102; //客户服务提醒查看方案

        int TYPE_GO_PROJECT_DETAIL = 101; //查看项目详情
        int TYPE_OA_ADD_MY_WX = 201;//认识你很高兴，可以加个微信吗
        int TYPE_COMPANY_PK_SEARCH_HOUSE_TYPE = 301;//查户型
        int TYPE_COMPANY_PK_DESIGN_SKETCH = 302;//出设计草图
        /**
         * OA IM 商家快速回复语
         */
        int TYPE_IM_KEY_QUICK_TEXT = 401;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getYid() {
        return yid;
    }

    public void setYid(int yid) {
        this.yid = yid;
    }

    /**
     * True only when contentType is exactly 1; the default 0 and every other value give false.
     */
    public boolean is3D() {
        return contentType == 1;
    }

    public int getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(int phoneId) {
        this.phoneId = phoneId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public int getCustomerManagerId() {
        return customerManagerId;
    }

    public void setCustomerManagerId(int customerManagerId) {
        this.customerManagerId = customerManagerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    /**
     * Prints every field except leftIcon, bubbleWords, bubbleSecond and report, with projectId
     * placed after contentType.
     */
    @Override
    public String toString() {
        return "QuickButtonInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", router='" + router + '\'' +
                ", subscript='" + subscript + '\'' +
                ", companyId=" + companyId +
                ", yid=" + yid +
                ", designerId=" + designerId +
                ", customerManagerId=" + customerManagerId +
                ", phoneId=" + phoneId +
                ", phoneNum='" + phoneNum + '\'' +
                ", contentType=" + contentType +
                ", projectId='" + projectId + '\'' +
                ", contentList=" + contentList +
                '}';
    }
}
