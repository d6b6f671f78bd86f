// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the contact manager (the app only fetches it).
package com.hyphenate.chat;

public class EMContactManager {
    EMContactManager() {
    }
}
