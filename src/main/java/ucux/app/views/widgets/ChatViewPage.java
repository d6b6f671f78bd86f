/*
 * Shows a one-page ViewPager of chat action buttons whose layout depends on the chat state, and
 * reports button taps to an ICommentCallBack. initViewPageContent picks the layout, wires click
 * listeners on the buttons used for that state and sets the pager adapter, then stores the
 * callback. onClick maps the tapped button's id to a ChatCommentState and passes it with the chat
 * type 1, 2 or 3 set for the state.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.hxchat.ExpressionPagerAdapter;
import ucux.enums.ChatCommentState;

public class ChatViewPage extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	ViewPager mViewPager;
	LinearLayout mIndicatorLayout;

	int columSize = 4;
	int columSpacing = 8;
	int itemWidth = 0;

	private Button btn_take_picture;
	private Button btn_picture;
	private Button btn_vote;
	private Button btn_file;
	private Button btn_video;
	private Button btn_questionnaire;
	private Button btn_vcard;
	private Button btn_voice_call;
	private Button btn_video_call;
	private Context mContext;

	private ICommentCallBack mChatComment;
	private int mTyep;//1位单聊，2为群聊，3为公众聊天

	/**
	 * Inflates only the container here; the buttons come later from the state-specific child
	 * layout.
	 */
	public ChatViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_chat_content, this);

		mViewPager = (ViewPager) findViewById(com.ucuxin.ucuxin.R.id.vPager);

	}

	/**
	 * 初始化Gridview的数据
	 */
	public void initViewPageContent(final ChatCommentState state,
			ICommentCallBack callBack) {

		initViewPager(state);
		setListener(callBack);

	}

	/**
	 * Builds a single page per call; a state other than CHAT, GROUP or MPCHAT leaves the list
	 * empty, so the pager gets no pages.
	 */
	private void initViewPager(final ChatCommentState state) {
		try {

			List<View> mPagerList = new ArrayList<View>();
			View childView = null;
			switch (state) {
			// Layout 1: the two call buttons are wired here and the seven shared buttons through
			// findView.
			case CHAT:
				mTyep = 1;
				childView = getChildView(1);
				btn_voice_call = (Button) childView
						.findViewById(R.id.btn_voice_call);
				btn_voice_call.setOnClickListener(this);

				btn_video_call = (Button) childView
						.findViewById(R.id.btn_video_call);
				btn_video_call.setOnClickListener(this);

				findView(childView);

				mPagerList.add(childView);
				break;

			case GROUP:
				mTyep = 2;
				// Layout 3, with only the shared buttons wired through findView.
				childView = getChildView(3);

				findView(childView);

				mPagerList.add(childView);
				break;

			case MPCHAT:
				mTyep = 3;
				// Layout 2: the video call button is hidden and only take-picture and picture get
				// listeners, so other buttons in this layout never reach onClick.
				childView = getChildView(2);

				btn_video_call = (Button) childView
						.findViewById(R.id.btn_video_call);
				btn_video_call.setVisibility(View.GONE);

				btn_take_picture = (Button) childView
						.findViewById(R.id.btn_take_picture);
				btn_take_picture.setOnClickListener(this);
				btn_take_picture.setVisibility(View.VISIBLE);

				btn_picture = (Button) childView.findViewById(R.id.btn_picture);
				btn_picture.setVisibility(View.VISIBLE);
				btn_picture.setOnClickListener(this);

				mPagerList.add(childView);
				break;

			default:
				break;
			}

			mViewPager.setAdapter(new ExpressionPagerAdapter(mPagerList));
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);

		} catch (Exception e) {
			// Any exception, such as a missing button id, is only printed; the pager may then be
			// left without an adapter.
			e.printStackTrace();
		}
	}

	/**
	 * Maps a layout number to an inflated child; any other number returns null.
	 */
	private View getChildView(final int view) {
		View childView = null;
		switch (view) {
		case 1:
			childView = View.inflate(mContext,
					R.layout.adapter_chat_content_view, null);
			break;

		case 2:
			childView = View.inflate(mContext,
					R.layout.adapter_chat_content_view2, null);
			break;

		case 3:
			childView = View.inflate(mContext,
					R.layout.adapter_chat_content_view3, null);
			break;

		default:
			break;
		}
		return childView;
	}

	public interface ICommentCallBack {
		public void onSuccess(ChatCommentState state, int type);
	}

	private void setListener(ICommentCallBack callBack) {

		mChatComment = callBack;

	}

	/**
	 * All seven ids must exist in the given view; a missing one makes findViewById return null and
	 * the listener call throw, which initViewPager's catch absorbs.
	 */
	private void findView(final View v) {
		btn_take_picture = (Button) v.findViewById(R.id.btn_take_picture);
		btn_picture = (Button) v.findViewById(R.id.btn_picture);
		btn_vote = (Button) v.findViewById(R.id.btn_vote);
		btn_file = (Button) v.findViewById(R.id.btn_file);
		btn_video = (Button) v.findViewById(R.id.btn_video);
		btn_questionnaire = (Button) v.findViewById(R.id.btn_questionnaire);
		btn_vcard = (Button) v.findViewById(R.id.btn_vcard);

		btn_take_picture.setOnClickListener(this);
		btn_picture.setOnClickListener(this);
		btn_vote.setOnClickListener(this);
		btn_file.setOnClickListener(this);
		btn_video.setOnClickListener(this);
		btn_questionnaire.setOnClickListener(this);
		btn_vcard.setOnClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Nothing to track here, since each state builds a single page.
	 */
	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View v) {
		// Only buttons given this listener in initViewPager arrive here; mChatComment is set in
		// the same initViewPageContent call, right after the pages are built.
		int id = v.getId();
		if (id == R.id.btn_video_call) {
			mChatComment.onSuccess(ChatCommentState.VIDOECALL, mTyep);

		} else if (id == R.id.btn_voice_call) {
			mChatComment.onSuccess(ChatCommentState.VOICECALL, mTyep);

		} else if (id == R.id.btn_take_picture) {
			mChatComment.onSuccess(ChatCommentState.TAKEPHOTO, mTyep);

		} else if (id == R.id.btn_picture) {
			mChatComment.onSuccess(ChatCommentState.PIC, mTyep);

		} else if (id == R.id.btn_vote) {
			mChatComment.onSuccess(ChatCommentState.VOTE, mTyep);

		} else if (id == R.id.btn_file) {
			mChatComment.onSuccess(ChatCommentState.FILE, mTyep);

		} else if (id == R.id.btn_video) {
			mChatComment.onSuccess(ChatCommentState.VIDOE, mTyep);

		} else if (id == R.id.btn_questionnaire) {
			mChatComment.onSuccess(ChatCommentState.QUESTIONNAIRE, mTyep);

		} else if (id == R.id.btn_vcard) {
			mChatComment.onSuccess(ChatCommentState.VCARD, mTyep);

		} else if (id == R.id.btn_location) {
			mChatComment.onSuccess(ChatCommentState.LOCATION, mTyep);

		}
	}
}
