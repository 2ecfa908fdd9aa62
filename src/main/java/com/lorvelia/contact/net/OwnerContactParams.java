/*
 * Request parameters for a paged owner query, filtered by city, an allocation time window and an
 * optional project, all under "search". Every setter returns paging to page 1, so a changed filter
 * starts the results from the top.
 */
package com.lorvelia.contact.net;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.contact.entity.TOwnerContactInfo;
import com.lorvelia.supreme.sdk.net.annotation.Ignore;
import com.lorvelia.supreme.sdk.net.annotation.Param;

import java.lang.reflect.Type;
import java.util.List;

public class OwnerContactParams extends TReqListParams {
    /**
     * The required filters are primitives, so they default to 0 when unset rather than being left
     * out.
     */
    @Param(parent = "search",name = "cityId_eq", nullable = false)
    private int cityId;
    @Param(parent = "search",name = "allocationTime_gte", nullable = false)
    private long startTime;
    @Param(parent = "search",name = "allocationTime_lte", nullable = false)
    private long endTime;
    /**
     * Keeps the end date as given, so that getEndTime returns it rather than the widened bound
     * sent to the server.
     */
    @Ignore
    private long endT;
    /**
     * An Integer, so it can stay null, unlike the required filters.
     */
    @Param(parent = "search",name = "projectId_eq")
    private Integer projectId;
    public OwnerContactParams(){
        setPage(1);
        setSize(20);
    }

    public void setCityId(int cityId){
        setPage(1);
        this.cityId = cityId;
    }

    public void setStartTime(long startTime){
        setPage(1);
        this.startTime = startTime;
    }

    /**
     * Adds 86399 seconds so the upper bound covers the whole day, e.g. 1000 becomes 87399. Like
     * the other setters, a new end date starts again at page 1.
     */
    public void setEndTime(long endTime){
        setPage(1);
        this.endT = endTime;
        this.endTime = endTime + 60*60*24-1;
    }
    public int getCityId(){
        return cityId;
    }
    public long getStartTime(){return startTime;}
    /**
     * Returns the raw value from setEndTime, for example 1000, not the 87399 that is sent.
     */
    public long getEndTime(){return endT;}

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        setPage(1);
        this.projectId = projectId;
    }

    @Override
    public Type getBackType() {
        return new TypeToken<List<TOwnerContactInfo>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "/biz/app/imServiceApi/queryOwner";
    }
}
