/*
 * A plain data holder for an update reply: integer version number, download URL, title and
 * message, each read and written through a matching getter and setter. Nothing here checks the
 * values; an unset version number reads as 0 and unset strings read as null.
 */
package com.ixvalin.nhb.shop.update;

public class UpdateResponse {

    /**
     * 版本号int
     */
    private int version_number;
    private String download_url;
    private String title;
    private String message;

    public String getDownload_url() {
        return download_url;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion_number() {
        return version_number;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion_number(int version_number) {
        this.version_number = version_number;
    }
}
