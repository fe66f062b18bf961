/*
 * Fills ShareSDK share parameters just before a share goes out. The caller stores content through
 * the setters and picks a type of text, image or web page; onShare then dispatches on that type,
 * and each branch sets fields per platform by comparing the platform name to QQ, QZone, WeChat,
 * WeChat Moments and Sina Weibo. After filling, it attaches a MyShareListener built with the
 * stored context as the platform's action listener.
 */
package raldator.doctorstonepatient.callback;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import raldator.doctorstonepatient.util.StringUtil;

public class MyShareContentCustomizeCallback implements ShareContentCustomizeCallback {

    /**
     * Every string field starts empty, so a platform branch that reads an unset field passes an
     * empty string, not null.
     */
    private String title = "", text = "", imagePath = "", imageUrl = "", comment = "", titleUrl = "", url = "", site = "", siteUrl = "", musicUrl = "";
    /**
     * Compared against Platform.SHARE_TEXT, SHARE_IMAGE and SHARE_WEBPAGE; any other value leaves
     * the params as they are.
     */
    private int shareType;
    private Bitmap imageData = null;
    private Context context;

    public MyShareContentCustomizeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
        switch (shareType) {
            case Platform.SHARE_TEXT://文字
                shareText(platform, paramsToShare);
                break;
            case Platform.SHARE_IMAGE://图片
                shareImage(platform, paramsToShare);
                break;
            case Platform.SHARE_WEBPAGE://网页
                shareWeb(platform, paramsToShare);
                break;
        }
        // Set on every call, whatever the share type, after the params are filled.
        platform.setPlatformActionListener(new MyShareListener(context));
    }

    /**
     * QQ and QZone get the link through titleUrl and also carry site and siteUrl; WeChat and
     * Moments use url for both the title link and the page link; Weibo gets one line joining
     * title, text and url with spaces, e.g. title News, text Read more and url U give "News Read
     * more U". Any other platform gets only the share type.
     */
    private void shareWeb(Platform platform, ShareParams paramsToShare) {
        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        if (QQ.NAME.equals(platform.getName())) {
            // A local image path wins; the image URL is used only when StringUtil.isNull reports
            // the path empty. The same rule holds in every branch that sends an image.
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
            paramsToShare.text = text;
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(titleUrl);
            paramsToShare.setSite(site);
            paramsToShare.setSiteUrl(siteUrl);
        } else if (QZone.NAME.equals(platform.getName())) {
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
            paramsToShare.text = text;
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(titleUrl);
            paramsToShare.setSite(site);
            paramsToShare.setSiteUrl(siteUrl);
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.text = text;
            paramsToShare.setTitleUrl(url);
            paramsToShare.setUrl(url);
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.text = text;
            paramsToShare.setTitleUrl(url);
            paramsToShare.setUrl(url);
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            paramsToShare.text = title + " " + text + " " + url;
        }
    }

    /**
     * Text is set for every platform; QQ also gets a title, title link and image URL, QZone a
     * title, title link and site fields, WeChat and Moments only a title, and Weibo the text
     * alone.
     */
    private void shareText(Platform platform, ShareParams paramsToShare) {
        paramsToShare.text = text;
        paramsToShare.setShareType(Platform.SHARE_TEXT);

        if (QQ.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(titleUrl);
            paramsToShare.setImageUrl(imageUrl);
        } else if (QZone.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(titleUrl);
            paramsToShare.setSite(site);
            paramsToShare.setSiteUrl(siteUrl);
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
        /*
         * sina没有文章标题
         */
        }
    }

    /**
     * Every named platform gets an image, path first, and the text; QZone adds title and site
     * fields, WeChat and Moments add a title, and QQ and Weibo send image and text only.
     */
    private void shareImage(Platform platform, ShareParams paramsToShare) {
        paramsToShare.setShareType(Platform.SHARE_IMAGE);
        paramsToShare.text = text;
        if (QQ.NAME.equals(platform.getName())) {
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (QZone.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(titleUrl);
            paramsToShare.setSite(site);
            paramsToShare.setSiteUrl(siteUrl);
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            if (!StringUtil.isNull(imagePath)) {
                paramsToShare.imagePath = imagePath;
            } else {
                paramsToShare.setImageUrl(imageUrl);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Preferred over imageUrl when not empty, in the image and web-page branches that send an
     * image.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * Used by the WeChat, Moments and Weibo web-page branches; QQ and QZone take their link from
     * titleUrl.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Must be set before the share starts, since onShare reads it to choose the branch.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }


    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * Fallback when no image path is set; the QQ text share sends it regardless.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
