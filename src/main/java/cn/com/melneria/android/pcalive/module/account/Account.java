/*
 * Holds the logged-in user's login data next to their profile numbers. Login data covers type,
 * username, password, sessionId and loginTime; the profile covers displayName, photoUrl,
 * description, level, fans and friends. Every field has a plain getter and setter with no checks,
 * so null strings and negative counts pass through unchanged.
 */
package cn.com.melneria.android.pcalive.module.account;

/**
 * The logged-in account that AccountUtils saves and reads; posted on EventBus after a login.
 */
public class Account {

    /**
     * Fields never set read as 0 or null, so an unset fans is indistinguishable from zero fans.
     */
    private int type;
    private String username;
    /**
     * Only toString leaves the password out; getPassword still returns it to any caller.
     */
    private String password;
    private String sessionId;
    private String displayName;
    private String userId;
    private String photoUrl;
    private String description;
    /**
     * The one long field; this class fixes no unit for it.
     */
    private long loginTime;
    private int defaults;
    private String level;
    private int fans;
    private int friends;
    private int targetUser;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getDefaults() {
        return defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public int getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(int targetUser) {
        this.targetUser = targetUser;
    }

    /**
     * Null strings print as the text null; every field except the password is included.
     */
    @Override
    public String toString() {
        // The password is left out, since MeFragment logs this.
        return "Account{type=" + type + ", username=" + username + ", sessionId=" + sessionId
                + ", displayName=" + displayName + ", userId=" + userId + ", photoUrl=" + photoUrl
                + ", description=" + description + ", loginTime=" + loginTime + ", defaults=" + defaults
                + ", level=" + level + ", fans=" + fans + ", friends=" + friends
                + ", targetUser=" + targetUser + "}";
    }
}
