package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's (MobTech) entry class. No outside service is reached: it hands out the
 * five platforms the app uses and keeps the last share (platform and params) so it can be read back.
 */
public class ShareSDK {
    private static Context context;
    private static Platform lastPlatform;
    private static Platform.ShareParams lastParams;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The platform with this NAME, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        return null;
    }

    static void record(Platform platform, Platform.ShareParams params) {
        lastPlatform = platform;
        lastParams = params;
    }

    public static Platform getLastSharePlatform() {
        return lastPlatform;
    }

    public static Platform.ShareParams getLastShareParams() {
        return lastParams;
    }
}
