package com.ixvalin.nhb.shop.data.response;

/**
 * Reply of login and tokenRefresh (OAuth-style token JSON). access_token goes into the "token"
 * preference; the whole object is kept by UserManager for the refresh token.
 */
public class UserResponse {
    /**
     * access_token : eyJhbGciOi...
     * token_type : bearer
     * refresh_token : eyJhbGciOi...
     * expires_in : 7199
     */

    private String access_token;
    private String token_type;
    private String refresh_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
