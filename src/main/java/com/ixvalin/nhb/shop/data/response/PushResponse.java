/*
 * Holds a push notification payload as plain String fields, and is Serializable so it can be
 * carried in an Intent extra or Bundle. Every field, including numeric-looking ids such as dataId,
 * stays a String, so no number parsing or overflow is involved.
 */
package com.ixvalin.nhb.shop.data.response;

import java.io.Serializable;

public class PushResponse implements Serializable{
    /**
     * type : POWER_STATION
     * appUserNoticeId : 8a808a83788e043301788e0469f30000
     * appUserNoticeType : NOTICE
     * dataId : 1000000001853
     */

    private String type;
    private String appUserNoticeId;
    private String appUserNoticeType;
    private String dataId;
    /**
     * powerStationId is absent from the sample payload above and stays null unless it is set.
     */
    private String powerStationId;

    public String getAppUserNoticeId() {
        return appUserNoticeId;
    }

    public String getAppUserNoticeType() {
        return appUserNoticeType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getPowerStationId() {
        return powerStationId;
    }

    public String getType() {
        return type;
    }

    public void setAppUserNoticeId(String appUserNoticeId) {
        this.appUserNoticeId = appUserNoticeId;
    }

    public void setAppUserNoticeType(String appUserNoticeType) {
        this.appUserNoticeType = appUserNoticeType;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setPowerStationId(String powerStationId) {
        this.powerStationId = powerStationId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
