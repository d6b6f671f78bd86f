// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe): whether one or many items may be open at once.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }

    private Attributes() {
    }
}
