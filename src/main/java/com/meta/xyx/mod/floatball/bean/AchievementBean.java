/*
 * Holds a game's achievement reply, parsed by Gson from the keys packName, UUid and info, where
 * info lists AchieveInfo entries. FloatBallInterfaceDataManager.getAchievement delivers it to
 * callers, and SendGameScore carries one beside a score summary.
 */
package com.meta.xyx.mod.floatball.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meta.xyx.bean.AchieveInfo;

import java.io.Serializable;
import java.util.List;

public class AchievementBean implements Serializable{

    @Expose
    @SerializedName("packName")
    private String packName;


    /**
     * The JSON key is exactly "UUid", case included; the field can be renamed only while this
     * annotation keeps that key.
     */
    @Expose
    @SerializedName("UUid")
    private String UUid;


    @Expose
    @SerializedName("info")
    private List<AchieveInfo> info;

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getUUid() {
        return UUid;
    }

    public void setUUid(String UUid) {
        this.UUid = UUid;
    }

    public List<AchieveInfo> getInfo() {
        return info;
    }

    public void setInfo(List<AchieveInfo> info) {
        this.info = info;
    }


}
