/*
 * Holds the version fields of an update request and is marked deprecated; version_num starts null
 * and version_type starts as "2" until the setters change them.
 */
package com.ixvalin.nhb.shop.update;

@Deprecated
public class UpdateRequest {
    /**
     * 版本号
     */
    private String version_num;

    private String version_type = "2";

    public String getVersion_num() {
        return version_num;
    }

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }
}
