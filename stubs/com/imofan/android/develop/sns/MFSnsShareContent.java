// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

public class MFSnsShareContent {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // Kept by the real SDK for the platforms; nothing here reads them.
    public void setWapUrl(String wapUrl) {
    }

    public void setHideContent(String hideContent) {
    }

    public void setQqWeiboHideContent(String qqWeiboHideContent) {
    }

    public void setDescription(String description) {
    }
}
