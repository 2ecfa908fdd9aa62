/*
 * Adapts a company contact to the TContactItem interface used by the contact lists. The one
 * company id serves as item id, parent id and title text, the logo URL serves as the image, and
 * the type is always 2.
 */
package com.lorvelia.contact.entity;

/**
 * <b>Package:</b> com.lorvelia.contact.entity <br>
 * <b>ClassName:</b> TCompanyInfo <br>
 * <b>Description:</b> 公司联系人 <br>
 */
public class TCompanyInfo  implements TContactItem{

    private int decoId;
    private String decoName;
    private String logoUrl;
    private int categoryId;

    public TCompanyInfo(int decoId ,String decoName,String logoUrl,int categoryId){
        this.decoId = decoId;
        this.decoName =decoName;
        this.logoUrl = logoUrl;
        this.categoryId = categoryId;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getImg() {
        return logoUrl;
    }

    @Override
    public String getTitle() {
        // For a decoId of 15 the title reads "ID:15".
        return "ID:" + decoId;
    }

    @Override
    public String getShowName() {
        return decoName;
    }

    @Override
    public int getParentId() {
        return decoId;
    }

    @Override
    public int getItemId() {
        return decoId;
    }

    @Override
    public int getType() {
        return 2;
    }


}
