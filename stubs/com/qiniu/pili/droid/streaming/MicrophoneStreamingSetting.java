// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): microphone settings of
// a stream. No microphone is opened here; the settings are only kept.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private boolean bluetoothSCOEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean value) {
        this.bluetoothSCOEnabled = value;
        return this;
    }
}
