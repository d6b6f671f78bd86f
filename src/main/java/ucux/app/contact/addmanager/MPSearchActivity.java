/*
 * Hosts the MP search fragment in a container, titled with the name passed in the intent.
 * initViews sets the title and back button, then puts MPSearchFragment, built from that name, into
 * the container. Any exception while building the screen goes to AppUtil.screenLoadError.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.io.UnsupportedEncodingException;

import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class MPSearchActivity extends BaseActivityWithSkin implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(ucux.app.R.layout.activity_container);
            applyThemeColorStatusBar();
			initViews();
		} catch (Exception e) {
			AppUtil.screenLoadError(this, e);
		}

	}

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() throws UnsupportedEncodingException {
        // The same extra sets the title and is handed to the fragment.
        String name = getIntent().getStringExtra("extra_data");

		((TextView) findViewById(ucux.bl.R.id.navTitle)).setText(name);
		
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ucux.app.R.id.lot_container, MPSearchFragment.getMpFragment(name));
		ft.commit();
	}

	@Override
	public void onClick(final View v) {
		// Every click closes the screen. In the code shown, only the back button is given this
		// listener.
		finish();
	}

}
