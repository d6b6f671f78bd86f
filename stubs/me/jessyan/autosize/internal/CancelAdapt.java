// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): marks an activity that keeps the system's own
// screen density. No density adaptation is done here, so the marker has no effect.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
