/*
 * A user card read through getters only. Gson fills the fields from the JSON answer by field name,
 * so renaming a field leaves it at its default: null for strings, 0 for ints.
 */
package cn.com.melneria.android.pcalive.model;

/**
 * A user card as userInfo.do answers it, parsed by Gson.
 */
public class LiveMember {

    private String nickName;
    private String imageUrl;
    /**
     * gender, focus, fans and isFocus are ints, so a missing key reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int gender;
    private String address;
    private String signName;
    private int focus;
    private int fans;
    private int isFocus;
    private String accountId;

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getSignName() {
        return signName;
    }

    public int getFocus() {
        return focus;
    }

    public int getFans() {
        return fans;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * accountId is the one field with a setter, so it can be filled in after parsing.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        // Prints every field; null strings come out as the text null.
        return "LiveMember{nickName=" + nickName + ", imageUrl=" + imageUrl + ", gender=" + gender
                + ", address=" + address + ", signName=" + signName + ", focus=" + focus
                + ", fans=" + fans + ", isFocus=" + isFocus + ", accountId=" + accountId + "}";
    }
}
