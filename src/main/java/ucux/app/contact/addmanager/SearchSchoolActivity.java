/*
 * Lets the user search for schools or organizations by keyword within a region, then either pick a
 * result or create a group without one. The region is held in RID and in the Long tags of the
 * province, city and district text views. A phone-number lookup at startup can fill these, and
 * onActivityResult updates them from the region picker. Search results pass through
 * handleSearchResult into a ContactAdapter, which shows one placeholder row when nothing is found.
 * A tapped result is either returned to the caller (staff groups) or carried on toward group
 * creation.
 */
package ucux.app.contact.addmanager;

import quateria.core.util.AMDevice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.views.widgets.SearchView;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.entity.relation.contact.Groups;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBookAdapterStyle;
import ucux.mgr.cache.AppDataCache;

public class SearchSchoolActivity extends BaseActivityWithSkin implements
	View.OnClickListener,
	android.widget.AdapterView.OnItemClickListener{

	private final static String TAG = "SearchSchoolActivity";
	/**
	 * Request codes tell onActivityResult which level of the region picker is answering.
	 */
	public final static int REQUEST_CODE_REGION_SHENG = 0xff11;
	public final static int REQUEST_CODE_REGION_SHI = 0xff12;
	public final static int REQUEST_CODE_REGION_QU = 0xff13;
	SearchSchoolActivity mActivity = this;
	SearchView searchView;
	ListView listView;
	ContactAdapter adapter;
	//省市区View
	TextView shengText, shiText, quText,titleText;
	//地区RID
	private long RID = 0;
	/**
	 * Cleared as soon as the user picks any region level, so a phone-number lookup that finishes
	 * later cannot overwrite the manual choice.
	 */
	private boolean isAllowAuto = true;
	/**
	 * Passed to the search API, and decides whether the direct-create footer is added (Company
	 * scenes get none).
	 */
	private SearchGroupScene searchType;
	//搜索结果为空时显示的提示项
	private Groups noFindGroup;
	/**
	 * Chooses the screen title, the footer text, the confirmation wording and what tapping a
	 * result does.
	 */
	private CreateGroupScene createType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_group_create_search_school);
			this.applyThemeColorStatusBar();
			// Must run before findViews, because findViews reads searchType and createType; any
			// exception here shows the load-error screen.
			initExtras();
			findViews();

		} catch (Exception e) {
			AppUtil.screenLoadError(this, e);
		}
	}

	@Override
	public void onSkinChanged() {
		applyThemeColorStatusBar();
	}

	private void initExtras() {
		// "extra_type" carries the create scene and "extra_integer" the search scene; a missing
		// extra falls back to Other.
		createType = CreateGroupScene.valueOf(
				getIntent().getIntExtra("extra_type", CreateGroupScene.Other.getValue()));
		searchType = SearchGroupScene.valueOf(
				getIntent().getIntExtra("extra_integer", SearchGroupScene.Other.getValue()));
	}


	private void findViews() {
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
		listView = (ListView) findViewById(ucux.live.R.id.listView);
		//非企业成员搜索特殊处理,启用自定义ListView的Footer
		if (searchType != SearchGroupScene.Company){
			// Added here, before handleSearchResult sets any adapter on the list.
			addListFooterView();
		}
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setOnSearchClickListener(this);
		searchView.setHint("请输入学校名称");

		shengText = (TextView) findViewById(R.id.sheng_text);
		// A tag of -1 marks a level with no selection; setDefaultRegionValue below replaces these
		// straight away.
		shengText.setTag(Integer.valueOf(-1));
		shengText.setOnClickListener(this);
		shiText = (TextView) findViewById(R.id.shi_text);
		shiText.setOnClickListener(this);
		shiText.setTag(Integer.valueOf(-1));
		quText = (TextView) findViewById(R.id.qu_text);
		quText.setOnClickListener(this);
		quText.setTag(Integer.valueOf(-1));
		// Shows the all-regions default first, so the views have content while the phone lookup is
		// pending.
		setDefaultRegionValue();
		String tel = AppDataCache.instance().getTel();
		if (!TextUtils.isEmpty(tel)) {
			// The region lookup runs only when a phone number is cached.
			getRegionAutoAsync(tel);
		}
		if (createType == CreateGroupScene.StaffGroup){
			titleText.setText("查找机构");
		}else{
			titleText.setText("查找学校");
		}

	}

	//Listview 额外添加FooterView,点击按钮直接创建界面
	private void addListFooterView() {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		RelativeLayout footer = new RelativeLayout(this);
		footer.setLayoutParams(layoutParams);
		footer.setBackgroundResource(R.drawable.bg_border_top_padding10_solid_white);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 25;

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Button btn = new Button(this);
		btn.setLayoutParams(params);
		// This id routes the button's clicks in onClick to runCreateDirectActy; for scenes other
		// than the three below, the button has no text.
		btn.setId(R.id.create_class_id);
		if (createType == CreateGroupScene.Class){
			btn.setText("直接创建班级(不关联学校)");
		}else if(createType == CreateGroupScene.TeacherGroup){
			btn.setText("直接创建教师组(不关联学校)");
		}else if (createType == CreateGroupScene.StaffGroup){
			btn.setText("直接创建职员组(不关联机构)");
		}

		btn.setTextColor(Color.WHITE);
		btn.setPadding(Util_dimenKt.dip(this, 20),Util_dimenKt.dip(this, 10),
				Util_dimenKt.dip(this, 20),Util_dimenKt.dip(this, 10));
		btn.setTextSize(18);
		btn.setOnClickListener(this);
		btn.setBackgroundResource(R.drawable.bg_conner_solid_button_orange);
		footer.addView(btn);
		listView.addFooterView(footer);
	}

	private void getRegionAutoAsync(String tel){
		// Without a network, the region stays at the default and only a toast is shown.
		if (!AMDevice.isNetworkConnected(this)) {
			AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
			return;
		}
		this.addSubscription(BaseApi.getRegionByTel(tel)
				.compose(new ApiScheduler<Region>())
				.subscribe(new Action1<Region>() {

					@Override
					public void call(Region region) {
						try {//从手机号码查找地区成功后
							// The user has already chosen a region by hand, so the lookup result
							// is dropped.
							if (!isAllowAuto)
								return;
							// RID takes the lookup result even though setRegionValue only updates
							// the views for type 1 or 2.
							RID = region.getRID();
							setRegionValue(region);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						// Failures are only logged; the default region stays in place.
						e.printStackTrace();
					}
				}));
	}

	private void setDefaultRegionValue() {

		// RID 0 stands for no region filter in the search request.
		RID = 0;
		Region defRegion = Region.createAllRegion();
		this.setRegionValue(defRegion);

	}

	private void setRegionValue(Region region) {
		// Type 1 is a province and type 2 a city; for a city, the province view is first filled
		// from the parent name and RID.
		if (region.getType() == 1) {
			//省
			this.setShengValue(region.getName(), region.getRID());
		} else if (region.getType() == 2) {
			//市
			shengText.setText(region.getPName());
			shengText.setTag(region.getPRID());
			this.setShiValue(region.getName(), region.getRID());
		}
	}

	/**
	 * Tag convention for each level: 0 means "all" within the parent and -1 means the level is
	 * hidden. A province rid of 0 (the whole country) hides the city level; otherwise the city
	 * shows "all" with tag 0. The district is always reset, because any earlier district belonged
	 * to the old province.
	 */
	private void setShengValue(String name, long rid) {
		//省
		shengText.setVisibility(View.VISIBLE);
		shengText.setText(name);
		shengText.setTag(new Long(rid));
		if (rid == 0) {
			//如果选择【全国】,后续市,区清空
			shiText.setText("");
			shiText.setTag(new Long(-1));
			shiText.setVisibility(View.INVISIBLE);
		} else {
			//选择省区间
			shiText.setText("全部");
			shiText.setTag(new Long(0));
			shiText.setVisibility(View.VISIBLE);
		}
		quText.setText("");
		quText.setTag(new Long(-1));
		quText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same rule one level down: city rid 0 hides the district, and any other rid shows the
	 * district as "all" with tag 0.
	 */
	private void setShiValue(String name, long rid) {
		//市
		shiText.setVisibility(View.VISIBLE);
		shiText.setText(name);
		shiText.setTag(new Long(rid));
		if (rid == 0) {
			quText.setText("");
			quText.setTag(new Long(-1));
			quText.setVisibility(View.INVISIBLE);
		} else {
			quText.setText("全部");
			quText.setTag(new Long(0));
			quText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * District is the last level, so there is nothing below it to reset.
	 */
	private void setQuValue(String name, long rid) {
		//区
		quText.setVisibility(View.VISIBLE);
		quText.setText(name);
		quText.setTag(new Long(rid));

	}

	@Override
	public void onClick(View v) {
		try {
			// Routes clicks by view id; any exception is shown as a message instead of ending the
			// screen.
			if(v.getId() == ucux.bl.R.id.navBack) {

				mActivity.finish();

			} else if (v.getId() == searchView.getSearchBtnId()) {
				onSearchClick();
			} else if (v.getId() == R.id.create_class_id){
				runCreateDirectActy();

			} else if (v.getId() == R.id.sheng_text) {
				//省
				IntentUtil.runSelectRegionActy(mActivity, REQUEST_CODE_REGION_SHENG, true);

			} else if (v.getId() == R.id.shi_text) {
				//市
				long shengRID = (Long) shengText.getTag();
				// The city picker gets the province name and RID at level 2, so it can list that
				// province's cities; the district picker below does the same with the city at
				// level 3.
				IntentUtil.runSelectRegionActy(mActivity, REQUEST_CODE_REGION_SHI,
						shengText.getText().toString(), shengRID, (byte) 2, true);

			} else if (v.getId() == R.id.qu_text) {
				//区
				long shiRID = (Long) shiText.getTag();
				IntentUtil.runSelectRegionActy(mActivity, REQUEST_CODE_REGION_QU,
						shiText.getText().toString(), shiRID, (byte) 3, true);

			}

		} catch (Exception e) {
			AppUtil.showExceptionMsg(mActivity, e);
		}
	}


	/**
	 * Stops overlapping searches; onError and onNext both reset it.
	 */
	boolean isSearching = false;
	private synchronized void onSearchClick() throws UnsupportedEncodingException {


		if (isSearching)
			return;
		isSearching = true;
		// The query uses the keyword, searchType and the current RID, which is 0 when no region is
		// chosen.
		this.addSubscription(SnsApi.getGroupByKeyWord(searchType,searchView.getText(),RID)
				.compose(new ApiScheduler<List<Groups>>())
				.subscribe(new DefaultSubscriber<List<Groups>>() {
					// Created in onStart, hidden in onNext, or turned into an error display by
					// toError.
					SweetAlertDialog dialog;

					@Override
					public void onError(Throwable e) {
						isSearching = false;
						AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
					}

					@Override
					public void onNext(List<Groups> groups) {
						isSearching = false;
						handleSearchResult(groups);
						DialogUtil.hideDialog(dialog);
					}

					@Override
					public void onStart() {
						String loadingText = "正在搜索，请稍候...";
						dialog = AppUtil.showLoading(mActivity, loadingText);
					}
				}));

	}

	//处理搜索结果
	private void handleSearchResult(List<Groups> groups) {


		try {
			List<Groups> myDatas;

			// An empty or null result shows the one placeholder row, built once and reused, with
			// item clicks turned off so it cannot be chosen.
			if (groups == null || groups.size() == 0) {
				myDatas = new ArrayList<>();
				if(noFindGroup == null){
					createNoFindGroup();
				}
				myDatas.add(noFindGroup);
				//失败,不响应Item点击功能
				listView.setOnItemClickListener(null);

			} else {
				// Copies the list, so the adapter works on its own list.
				myDatas = new ArrayList<>(groups);
				listView.setOnItemClickListener(this.mActivity);
			}

			// The adapter is built on the first search and only given new data after that.
			if (adapter == null) {
				adapter = new ContactAdapter(mActivity, myDatas);
				listView.setAdapter(adapter);
			} else {
				adapter.setDatas(myDatas);
			}

		} catch (Exception e) {
			AppUtil.showExceptionMsg(this, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try {
			//点击搜索结果中的学校对象
			if (position >= adapter.getCount())
				return;
			// When the footer is present it sits at position adapter.getCount(), so the check
			// above keeps taps on it out of getItem.
			Groups group = (Groups) adapter.getItem(position);
			// For staff groups, the chosen organization goes back to the caller under "extra_data"
			// with RESULT_OK.
			if (createType == CreateGroupScene.StaffGroup){
				//机构职员组,直接返回机构
				Intent intent = new Intent();
				intent.putExtra("extra_data",group);
				setResult(RESULT_OK,intent);
				finish();
			}else {
				//班级和教师组,跳转并传递数据
				runCreateWithSchoolActy(group);
			}

		} catch (Exception e) {
			AppUtil.showExceptionMsg(this, e);
		}
	}

	/**
	 * 创建班级需通过电脑端访问
	 * 创建教师群
	 * @param school 选中的学校
	 */
	private void runCreateWithSchoolActy(Groups school) {
		if (createType == CreateGroupScene.Class){
			SweetAlertDialog dialog = new SweetAlertDialog(this);
			dialog.setContentText("该学校是认证机构，创建班级请通过电脑端访问。");
			dialog.showCancelButton(false);
			dialog.setConfirmText("确定");
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}else {
			// For every scene other than Class, opens teacher-group creation with the scene and
			// the chosen school.
			Intent intent = new Intent(this, CreateTeacherGroupActivity.class);
			intent.putExtra("extra_integer",createType.getValue());
			// Sends TYPE_CREATE_WITH_SCHOOL here, while runCreateDirectActy sends TYPE_CREATE_DIRECT
			// for creation without a school.
			intent.putExtra("extra_type", CreateSchooleGroupBaseActivity.TYPE_CREATE_WITH_SCHOOL);
			intent.putExtra("extra_data", school);
			this.startActivity(intent);
			AppUtil.startActivityAnim(this);
		}
	}

	/**
	 * Asks for confirmation before creating a group with no school link. The wording comes from
	 * createType: StaffGroup gives "机构"/"职员组", Class gives "学校"/"班级", and any other scene gives
	 * "学校"/"教师组". On confirm, Class opens CreateClassGroupActivity and every other scene opens
	 * CreateTeacherGroupActivity, passing the typed keyword under "EXTRA_EXTRA".
	 */
	private void runCreateDirectActy() {
		final SweetAlertDialog dialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);
		String title = (createType==CreateGroupScene.Class)?"班级":
				(createType==CreateGroupScene.StaffGroup)?"职员组":"教师组";
		String org = (createType==CreateGroupScene.StaffGroup)?"机构":"学校";
		dialog.setContentText(
				String.format("创建不关联%s的独立%s，只能接受本%s内的通知，无法接受%s的群发通知，是否继续?",org,title,title,org));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setCancelText("取消");
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				try {
					dialog.dismiss();
					Intent intent = null;
					if (createType == CreateGroupScene.Class)
						intent = new Intent(mActivity, CreateClassGroupActivity.class);
					else
						intent = new Intent(mActivity, CreateTeacherGroupActivity.class);
					intent.putExtra("extra_integer",createType.getValue());
					intent.putExtra("extra_type", CreateSchooleGroupBaseActivity.TYPE_CREATE_DIRECT);
					intent.putExtra("EXTRA_EXTRA",searchView.getText());
					mActivity.startActivity(intent);
					AppUtil.startActivityAnim(mActivity);
				} catch (Exception e) {
					AppUtil.showExceptionMsg(mActivity, e);
				}
			}
		});
		dialog.show();
	}

	//创建自定义搜索项失败项(对象groups)
	private void createNoFindGroup() {
		noFindGroup = new Groups();
		noFindGroup.setPY("wucixuexiao");
		if (createType == CreateGroupScene.StaffGroup){
			noFindGroup.setName("小优没搜索到这个公司喔！");
		}else{
			noFindGroup.setName("小优没搜索到这个学校喔！");
		}

		// Gives the placeholder fixed main text, an empty remark, no arrow and the class icon, so
		// it reads as a message rather than a result.
		noFindGroup.setAdapterStyle(new IContactBookAdapterStyle() {
			@Override
			public String getMainName(Object obj) {
				if (createType == CreateGroupScene.StaffGroup){
					return "未查到此机构";
				}
				return "未查到此学校";
			}

			@Override
			public String getRemarkName(Object obj) {
				return "";
			}

			@Override
			public boolean isShowArrow() {
				return false;
			}

			@Override
			public void setOtherViewStyle(View v) {

			}

			@Override
			public void setOtherView2Style(TextView initText) {

			}

			@Override
			public int getDefResId() {
				return R.drawable.my_relation_class;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled picker leaves the region as it was.
			if (resultCode != RESULT_OK)
				return;

			if (requestCode == REQUEST_CODE_REGION_SHENG) {
				// Any manual pick turns off the automatic phone-number fill.
				isAllowAuto = false;
				long newRID = data.getLongExtra("extra_data", 0);
				byte type = data.getByteExtra("extra_type", (byte) 1);
				// The same RID at the same level means nothing changed; a different returned level
				// counts as a change even with an equal RID.
				if (newRID == (Long) shengText.getTag() && type == 1) {
					//地区未变
					return;
				}

				this.RID = newRID;
				String value = data.getStringExtra("extra_string");
				this.setShengValue(value, newRID);

			} else if (requestCode == REQUEST_CODE_REGION_SHI) {
				//市
				this.isAllowAuto = false;
				long newRID = data.getLongExtra("extra_data", 0);
				byte type = data.getByteExtra("extra_type", (byte) 2);
				if (newRID == (Long) shiText.getTag() && type == 2) {
					//地区未变
					return;
				}

				// City "all" (0) searches the whole province, so RID falls back to the province
				// tag; for example, province tag 12 with city 0 gives RID 12.
				if (newRID == 0) {
					RID = (Long) shengText.getTag();
				} else {
					RID = newRID;
				}
				String value = data.getStringExtra("extra_string");
				this.setShiValue(value, newRID);

			} else if (requestCode == REQUEST_CODE_REGION_QU) {
				//区
				this.isAllowAuto = false;
				long newRID = data.getLongExtra("extra_data", 0);
				byte type = data.getByteExtra("extra_type", (byte) 3);
				if (newRID == (Long) quText.getTag() && type == 3) {
					//地区未变
					return;
				}

				// District "all" falls back to the city tag in the same way.
				if (newRID == 0) {
					RID = (Long) shiText.getTag();
				} else {
					RID = newRID;
				}
				String value = data.getStringExtra("extra_string");
				this.setQuValue(value, newRID);

			}
		} catch (Exception e) {
			AppUtil.showExceptionMsg(this, e);
		}
	}
}
