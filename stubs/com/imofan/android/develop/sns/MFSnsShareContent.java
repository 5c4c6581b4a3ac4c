// Stand-in for the maker's social share / sign-in SDK (com.imofan): in-process.
package com.imofan.android.develop.sns;

public class MFSnsShareContent {
    // Only the title and url are kept, for a run to read back; the other parts go nowhere here.
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
    }

    public void setWapUrl(String wapUrl) {
    }

    public void setHideContent(String hideContent) {
    }

    public void setQqWeiboHideContent(String qqWeiboHideContent) {
    }

    public void setDescription(String description) {
    }
}
