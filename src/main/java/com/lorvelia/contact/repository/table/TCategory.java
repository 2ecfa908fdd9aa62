/*
 * Groups a named set of list items (TContactItem) under an id and a display type. Items are only
 * appended, and reads go through a bounds-checked lookup or a copy of the list.
 */
package com.lorvelia.contact.repository.table;

import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TCategory {
    private String categoryName;
    private int categoryType;
    /**
     * Always allocated here and never reassigned, so items added through either addData overload
     * share one list in insertion order.
     */
    private List<TContactItem> datas = new ArrayList<>();
    private int id;

    public TCategory(){}

    public TCategory(int id , String categoryName, int categoryType){
        this.id = id;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
    }

    // 分组名称
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * 1. 公司组织部门等可传对象
     * @param data
     */
    public void addData(TContactItem data){
        datas.add(data);
    }

    /**
     * 可以添加任意集合，如TContact等
     * 2.添加用户数据等可传集合
     * @param data
     */
    public void addData(List<? extends TContactItem> data){
        // The argument must not be null, since ArrayList.addAll throws on a null collection.
        datas.addAll(data);
    }

    public int getDataSize(){
        return datas == null ? 0 : datas.size();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TContactItem getDataItem(int position){
        // Returns null instead of throwing when isIndexOutOfBounds reports the position as outside
        // the list.
        return TSDKCollectionUtils.isIndexOutOfBounds(datas , position) ? null : datas.get(position);
    }

    public List<TContactItem> getDatas() {
        // Returns a new list, so callers can reorder or clear it without touching this category.
        // The items themselves are the same objects.
        return new ArrayList<>(datas);
    }

    /**
     * Values meant for categoryType. The setters accept any int and do not check against these
     * values.
     */
    public interface CategoryType{
        // 列表名称
        int USER_NAME = 1;
        // 圈子，公司名称分隔符
        int COMPANY_NAME = 2;
    }

    /**
     * Values meant for the id passed to the constructor or setId.
     */
    public interface CategoryId{
        // oa公司内部列表
        int OA_INNER = 1;
        // oa外部分类列表
        int OA_OUT = 2;
        // 积分宝盒城市列表
        int BNS_CITY = 3;
        // 积分宝盒内部员工
        int BNS_INNER = 4;
        // 全部
        int T8T = 6;
    }
}
