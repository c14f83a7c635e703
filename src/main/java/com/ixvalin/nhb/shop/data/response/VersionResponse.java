/*
 * Holds the result of HttpApi.versionCheck: release notes, title, download url, version name and
 * version code, plus isForce and update as int flags. Being Serializable, the whole result can be
 * put in an Intent or Bundle.
 */
package com.ixvalin.nhb.shop.data.response;

import java.io.Serializable;

public class VersionResponse implements Serializable {

    /**
     * content : 【Bug修复】修复X86下不能安装问题
     * isForce : 1
     * title : 【DEBUG】 1.99.4版本立即更新
     * update : 1
     * version : 1.99.4
     * version_code : 199
     */

    private String content;
    /**
     * An int rather than a boolean, matching the sample's 1; a value that is never set reads as 0.
     */
    private int isForce;
    private String title;
    private int update;
    /**
     * url is absent from the sample and stays null unless it is set.
     */
    private String url;
    private String version;
    /**
     * The integer build number, such as 199 beside version 1.99.4 in the sample, matching the
     * version_code query parameter of versionCheck.
     */
    private int version_code;

    public String getContent() {
        return content;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
