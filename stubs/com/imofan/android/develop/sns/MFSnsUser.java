// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

public class MFSnsUser {
    private final String openId;
    private final String accessToken;
    private final String nickname;
    private final String brief;
    private final String[] icons;

    public MFSnsUser(String openId, String accessToken, String nickname, String brief, String[] icons) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.brief = brief;
        this.icons = icons;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBrief() {
        return brief;
    }

    public String[] getIcons() {
        return icons;
    }
}
