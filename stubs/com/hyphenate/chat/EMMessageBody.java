// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessageBody (base of the message bodies).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
