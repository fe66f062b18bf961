package raldator.doctorstonepatient.bean;

import com.hyphenate.chat.EMConversation;

/**
 * A row of the home chat list (local, not from the server).
 * type: 0 single chat with a doctor, 2 patient work group, 3 notification group.
 */
public class Session {
    private String name;
    private String avatar;
    private int type;
    private boolean stick;
    private EMConversation conversation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }
}
