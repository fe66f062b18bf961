/*
 * Shares a web page to one of five platforms chosen from a list dialog. shareUrl loads one
 * callback with the title, text, link, image and the app name as site, then builds the chooser. A
 * tap creates fresh ShareParams for the chosen platform, lets the callback fill them and shares.
 * The chooser is posted to the main looper rather than shown directly, so shareUrl can be called
 * from any thread.
 */
package raldator.doctorstonepatient.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.callback.MyShareContentCustomizeCallback;

/**
 * Web page share: the user picks a platform, MyShareContentCustomizeCallback fills that
 * platform's params and the platform shares them.
 */
public class ShareSdkUtil {
    /**
     * Same order as LABELS: the dialog's item index picks the name here, so reordering one array
     * without the other shares to the wrong platform.
     */
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    public static void shareUrl(Context context, String title, String url, String text, String imageUrl) {
        final MyShareContentCustomizeCallback callback = new MyShareContentCustomizeCallback(context);
        callback.setShareType(Platform.SHARE_WEBPAGE);
        callback.setTitle(title);
        callback.setText(text);
        callback.setUrl(url);
        callback.setTitleUrl(url);
        callback.setImageUrl(imageUrl);
        callback.setSite(context.getString(R.string.app_name));
        callback.setSiteUrl(url);

        final AlertDialog.Builder chooser = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(NAMES[which]);
                        Platform.ShareParams params = new Platform.ShareParams();
                        // The params start empty; onShare runs before share so the callback can
                        // fill them for this platform.
                        callback.onShare(platform, params);
                        platform.share(params);
                    }
                })
                .setNegativeButton("取消", null);
        // Web pages call this on the WebView's bridge thread, so the chooser is shown on the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                chooser.show();
            }
        });
    }
}
