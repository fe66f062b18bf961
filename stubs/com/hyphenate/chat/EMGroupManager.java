// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupManager. Group conversations live in
// EMChatManager (keyed by the group id); there is no group server, so there is nothing to fetch or load.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void getJoinedGroupsFromServer() throws HyphenateException {
    }

    public void loadAllGroups() {
    }
}
