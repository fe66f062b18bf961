// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMTextMessageBody.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Same form as the SDK: txt:"content" */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
