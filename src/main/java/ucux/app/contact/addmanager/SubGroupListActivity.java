/*
 * Loads the sub-groups of the group whose id arrives as "extra_data", lists them, and returns the
 * tapped one to the caller as the activity result. The request starts once from initViews; a
 * loading dialog covers it, and on failure the dialog offers only an exit that closes the screen.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class SubGroupListActivity extends BaseActivityWithSkin implements
	View.OnClickListener,
	android.widget.AdapterView.OnItemClickListener{

	ListView listView;
	ContactAdapter adapter;
	long gid;
	String title;
	SearchGroupScene searchGroupScene;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_listview);
			this.applyThemeColorStatusBar();
			initExtras();
			initViews();

		} catch (Exception e) {
			AppUtil.screenLoadError(this, e);
		}
	}

	@Override
	public void onSkinChanged() {
		applyThemeColorStatusBar();
	}

	private void initExtras() {
		// The group id is required: a missing one throws, and onCreate catches this and shows the
		// load-error screen.
		gid = getIntent().getLongExtra("extra_data",-1);
		if (gid == -1)
			throw  new IllegalArgumentException("参数错误：gid==-1");
		title = getIntent().getStringExtra("extra_title");
		searchGroupScene = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_type",
				SearchGroupScene.Other.getValue()));
	}

	private void initViews() {
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		((TextView)findViewById(ucux.bl.R.id.navTitle)).setText(title);
		listView = (ListView) findViewById(ucux.live.R.id.listView);
		TextView emptyText =(TextView) findViewById(R.id.empty_view);
		emptyText.setText("无任何班级和教师组信息。");
		listView.setEmptyView(emptyText);
		listView.setOnItemClickListener(this);
		getDataAsync();
	}


	private void getDataAsync() {

		SnsApi.getSubGroups(gid,searchGroupScene).compose(new ApiScheduler<List<Groups>>())
				.subscribe(new DefaultSubscriber<List<Groups>>() {
					SweetAlertDialog dialog;

					@Override
					public void onError(Throwable e) {

						AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								dialog.dismiss();
								SubGroupListActivity.this.finish();
							}
						}, "退出", false);

					}

					@Override
					public void onNext(List<Groups> list) {
						// A null list gives an empty adapter, so the empty-view text appears.
						if (list == null) {
							adapter = new ContactAdapter(SubGroupListActivity.this);
						} else {
							adapter = new ContactAdapter(SubGroupListActivity.this, list);
						}

						listView.setAdapter(adapter);
						DialogUtil.hideDialog(dialog);

					}

					@Override
					public void onStart() {
						dialog = AppUtil.showLoading(mActivity, String.format("正在获取'%s'的班级等信息...",title));
					}
				});

	}

	@Override
	public void finish() {
		super.finish();
		AppUtil.finishActivityAnim(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Groups group = (Groups) adapter.getItem(position);
			Intent intent = new Intent();
			// The chosen group goes back to the caller under "extra_data" with RESULT_OK.
			intent.putExtra("extra_data", group);
			this.setResult(RESULT_OK, intent);
			finish();

		} catch (Exception e) {
		}
	}


}
