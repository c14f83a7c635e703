package com.ixvalin.nhb.shop.data.local;

/**
 * The page's share request, parsed from its JSON by MainActivity.onShareEvent.
 */
public class ShareEntity {
    private String title;
    private String share_url;
    private String desc;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_url() {
        return image_url;
    }
}
