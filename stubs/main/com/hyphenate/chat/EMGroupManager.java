/** Stand-in for the Hyphenate chat SDK's EMGroupManager: groups are kept in memory, so there is nothing to load. */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Groups live in memory for the whole run; nothing is read from storage. */
    public void loadAllGroups() {
    }
}
