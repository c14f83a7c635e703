package com.ixvalin.nhb.shop.data.response;

/**
 * The JSON inside QQ's "callback( ... )" reply to oauth2.0/me with unionid=1.
 */
public class UnionIdResponse {
    private String client_id;
    private String openid;
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
