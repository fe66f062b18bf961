// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMConnectionListener (in-process replacement).
package com.hyphenate;

/**
 * Connection state of the chat client. onDisconnected(206) means the account signed in on another device.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
