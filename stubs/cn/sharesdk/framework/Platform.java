package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's (MobTech) Platform. The real SDK sends the share to the outside service
 * (QQ, WeChat, Weibo…), which cannot be reached here: share() records the params with ShareSDK and
 * reports completion to the PlatformActionListener on the calling thread.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.record(this, params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What one share carries; text and imagePath are public fields as in the old SDK. */
    public static class ShareParams {
        public String text;
        public String imagePath;
        private String title, titleUrl, imageUrl, url, site, siteUrl;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }

        public String getTitle() { return title; }
        public String getTitleUrl() { return titleUrl; }
        public String getImageUrl() { return imageUrl; }
        public String getUrl() { return url; }
        public String getSite() { return site; }
        public String getSiteUrl() { return siteUrl; }
        public int getShareType() { return shareType; }
    }
}
