/*
 * Shows group notifications in two RadioGroup tabs: group requests and members who joined without
 * a relation. Each tab swaps its own lazily created fragment into one container. Selecting the
 * requests tab updates the state of group-request push messages. The first visit to the new-member
 * tab clears that tab's indicator and updates the state of new-member push messages. Page tracking
 * and event bus registration begin in onCreate and end in onDestroy, and finish refreshes the
 * group-request session before closing.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.fragments.GroupRequestFragment;
import ucux.app.fragments.NewMemberFragment;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;

public class GroupNotifyActivity extends BaseActivityWithSkin implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	GroupRequestFragment grFrag;
	NewMemberFragment nmfFrag;
	private static final String TAG = "GroupNotifyActivity";

	ImageView unrelateImgTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_group_request);
			applyThemeColorStatusBar();
			findViews();
			MtaManager.trackBeginPage(this, getPageId());
			AppUtil.registEventBus(this);
		}
		catch(Exception e)
		{
			AppUtil.screenLoadError(this, TAG + "->onCreate:",e);
		}

	}

	@Override
	public void onSkinChanged() {
		applyThemeColorStatusBar();
	}

	private void findViews()
	{
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("群组通知");
		
		RadioGroup rg = (RadioGroup)findViewById(R.id.rg_tag);
		rg.setOnCheckedChangeListener(this);
		
		// The listener is already set, so this check goes through onCheckedChanged and loads the
		// group-request fragment as soon as the screen opens.
		rg.check(R.id.rb_grp_request);

		unrelateImgTag = (ImageView)findViewById(R.id.img_un_relate);

		// The indicator is shown only while unprocessed new-member push messages exist.
		if(BasePushMsgBiz.instance().hasUnExcuteNewMemberPushMsgs())
		{
			unrelateImgTag.setVisibility(View.VISIBLE);
		}
		else
		{
			unrelateImgTag.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.unregistEventBus(this);
		MtaManager.trackEndPage(this, getPageId());
	}

	@Override
	public void finish()
	{
		try {
			// A failure here is only printed, so closing the screen still goes ahead.
			SessionBiz.instance().updateGroupRequestSessionUR();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		finish();		
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		try
		{
			if(checkedId == R.id.rb_grp_request)
			{
				//圈子请求邀请
				BasePushMsgBiz.instance().changeGroupRequestPushMsgsState();

				// The fragments are kept in fields, so going back to a tab reuses the same
				// instance.
				if(grFrag == null)
				{
					grFrag = new GroupRequestFragment();
				}

				showFragment(grFrag);
			}
			else if(checkedId == R.id.rb_un_join)
			{
				//无关联加入
				if(unrelateImgTag.getVisibility() == View.VISIBLE)
				{
					BasePushMsgBiz.instance().changeNewMemberPushMsgState();
					unrelateImgTag.setVisibility(View.GONE);
				}

				if(nmfFrag == null)
				{
					nmfFrag = new NewMemberFragment();
				}

				showFragment(nmfFrag);
			}

		}
		catch (Exception e)
		{
			AppUtil.showExceptionMsg(this,e);
		}
	}

	private void showFragment(Fragment frag)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// replace removes whichever tab's fragment is in lot_content and puts this one in its
		// place.
		transaction.replace(R.id.lot_content, frag);
		transaction.commit();
	}

	public String getPageId() {
		// The same id is passed to MtaManager in both onCreate and onDestroy, pairing the start
		// and end of tracking for this page.
		return "2012";
	}
}
