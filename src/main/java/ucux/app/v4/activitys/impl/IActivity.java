package ucux.app.v4.activitys.impl;

import android.os.Bundle;

/**
 * Lifecycle calls an activity hands on to a helper object.
 */
public interface IActivity {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onDestroy();
}
