/*
 * Holds one company's data for a comparison: display fields for the banner (icon, name, cover,
 * tip, router) plus an attribute list and drawing state used by PKAttrView. The fill and stroke
 * paints stay null until their setters run. The path is null until getNewPath or setPath gives it
 * one, and PKAttrView treats a non-null path as already built.
 */
package com.lorvelia.im.ui.pk;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class ObjBean {

    private String companyIcon;
    private String companyName;
    private String cover;
    private String router;
    private String topTip;
    //属性列表
    private List<AttributeBean> attributeList;

    private Paint fullPaint;
    private Paint strokePaint;
    private Path path;

    /**
     * The parameter order differs from the field order: name comes before icon, then cover, tip
     * and router.
     */
    public void setCompany(String companyName, String companyIcon, String cover,String topTip,String router) {
        this.companyName = companyName;
        this.companyIcon = companyIcon;
        this.cover = cover;
        this.topTip = topTip;
        this.router = router;
    }

    public String getCompanyIcon() {
        return companyIcon;
    }

    public String getCover() {
        return cover;
    }

    public String getTopTip() {
        return topTip;
    }
    public String getRouter() {
        return router;
    }

    public String getCompanyName() {
        return companyName;
    }


    public List<AttributeBean> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<AttributeBean> attrList) {
        this.attributeList = attrList;
    }

    /**
     * Each call creates a new Paint and replaces the previous one rather than recoloring it.
     */
    public void setFullPaint(int color) {
        fullPaint = new Paint();
        fullPaint.setColor(color);
        fullPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The width is applied as the stroke width in pixels, centered on the polygon outline.
     */
    public void setStrokePaint(int color, int width) {
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(width);
    }

    public Paint getFullPaint() {
        return fullPaint;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Replaces any cached path with an empty one and returns it, so the caller fills the instance
     * stored here.
     */
    public Path getNewPath() {
        this.path = new Path();
        return path;
    }

    /**
     * Setting null makes PKAttrView rebuild the shape from current geometry on its next draw.
     */
    public void setPath(Path path) {
        this.path = path;
    }
}
