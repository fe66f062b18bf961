// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMCallManager (voice/video calls).
package com.hyphenate.chat;

public class EMCallManager {
    EMCallManager() {
    }

    /** The stand-in never has a call in progress, so there is nothing to end. */
    public void endCall() {
    }
}
