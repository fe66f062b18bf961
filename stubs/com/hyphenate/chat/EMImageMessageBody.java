// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMImageMessageBody (an image on a server).
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String remoteUrl;

    public EMImageMessageBody(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public String toString() {
        return "image:" + remoteUrl;
    }
}
