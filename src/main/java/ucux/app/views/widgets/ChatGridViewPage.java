/*
 * Builds a paged grid of chat actions: built-in entries chosen by chat type come first, then any
 * extension plugins passed in, and the combined list is split into pages of eight cells, each page
 * a GridView inside a ViewPager with one indicator dot per page. The constructor inflates nothing,
 * so initViewPageContent must run before anything is shown. A tapped built-in entry is matched by
 * its drawable id and reported to the ICommentCallBack with the chat type; an entry whose drawable
 * id is 0 either shows a dialog from the presenter or opens its action URL in the inner browser.
 */
package ucux.app.views.widgets;

import quateria.core.util.AMApk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.hxchat.UxChatPresenter;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ExtPlugin;
import ucux.enums.ChatCommentState;

public class ChatGridViewPage extends LinearLayout {

	private ViewPager mPager;
	private LinearLayout mLlDot;

	/**
	 * Number of pages, ceil(items / pageSize); it sets how many grid pages and how many dots are
	 * created.
	 */
	private int pageCount;

	private int mTyep = 1;//1位单聊，2为群聊，3为公众聊天

	private ICommentCallBack mChatComment;

	/**
	 * Shared item list with built-in entries first, then plugins; every GridViewAdapter holds this
	 * same list and reads its own slice of it.
	 */
	private List<ExtPlugin> mDatas = new ArrayList<>();

	private int pageSize = 8;

	/**
	 * Index of the page currently shown, kept current by the page-change listener; item clicks use
	 * it to turn a grid position into a list index.
	 */
	private int curIndex = 0;

	private Context context;
	/**
	 * Substituted into a plugin's action string when its URL is built, so it needs to be set
	 * before a plugin item is tapped.
	 */
	private String targetUID;

	public String getTargetUID() {
		return targetUID;
	}

	public void setTargetUID(String targetUID) {
		this.targetUID = targetUID;
	}

	private UxChatPresenter presenter = new UxChatPresenter(null);

	public ChatGridViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * 初始化组件
	 */
	private void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates the container layout into this view, so the pager and the dot row become
		// children of this LinearLayout.
		View view = inflater.inflate(R.layout.view_chat_content, this);

		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);

		inflater = LayoutInflater.from(context);

		// Example: 7 built-in entries plus 3 plugins gives ceil(10 / 8.0) = 2 pages.
		pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);

		List<View> mPagerList = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) inflater.inflate(
					R.layout.chat_gridview, mPager, false);
			gridView.setAdapter(new GridViewAdapter(context, mDatas, i,
					pageSize));
			mPagerList.add(gridView);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					try {
						// Uses the outer curIndex, the visible page. Example: position 1 while
						// page 1 is shown gives 1 + 1 * 8 = 9, the tenth entry.
						int dataIndex = position + curIndex * pageSize;
						// Built-in entries carry a drawable id and go to onClick; entries with id
						// 0 take the version check and browser path.
						if (mDatas.get(dataIndex).getResId() != 0){
							onClick(mDatas.get(dataIndex).getResId());
						}else {
							// Versions are compared part by part as numbers (AMApk.compareVersion).
							// If the app's version is below the plugin's minimum, a dialog is shown instead.
							if (AMApk.compareVersion(AMApk.getVersionName(UXApp.instance()), mDatas.get(dataIndex).getMinAppVer()) < 0){
								presenter.showDialog(context);
							}else {
								String url = presenter.replaceActionString(mDatas.get(dataIndex).getAction(),targetUID);
                                // The context must be an Activity here; otherwise the cast throws
                                // and the catch below only prints the trace.
                                PBIntentUtl.runInnerBrowser((Activity)context,url,30);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
		mPager.setAdapter(new ViewPagerAdapter(mPagerList));
		setOvalLayout(inflater);// 圆点

	}

	// 设置底部的小圆点
	public void setOvalLayout(LayoutInflater inflater) {
		// One dot per page, added in page order so dot i matches page i; with no pages there is no
		// child at index 0 and the resulting exception reaches initViewPager's catch.
		for (int i = 0; i < pageCount; i++) {
			mLlDot.addView(inflater.inflate(R.layout.chat_dot, null));
		}
		// 默认显示第一页
		mLlDot.getChildAt(0).findViewById(R.id.v_dot)
				.setBackgroundResource(R.drawable.dot_selected);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 取消圆点选中
				mLlDot.getChildAt(curIndex)
						.findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_normal);
				// 圆点选中
				mLlDot.getChildAt(position).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_selected);
				// Stored after both dot updates, so the next selection clears the dot of the page
				// that was showing.
				curIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化Gridview的数据
	 */
	public void initViewPageContent(final ChatCommentState state,
									List<ExtPlugin> list, ICommentCallBack callBack) {

		// Builds the pages first, then stores the callback; the callback is only called later,
		// when an item is tapped.
		initViewPager(state, list);
		setListener(callBack);

	}

	private void initViewPager(final ChatCommentState state,
							   List<ExtPlugin> list) {
		try {

			switch (state) {
				case CHAT:
					mTyep = 1;
					break;

				case GROUP:
					mTyep = 2;
					break;

				case MPCHAT:
					mTyep = 3;
					break;

				default:
					break;
			}
			// Cleared so the built-in entries for this type are not appended after the entries of
			// a previous call.
			mDatas.clear();
			initDatas(mTyep);

			// Plugins are appended after the built-ins, so they fill the later cells and pages.
			if (list != null && list.size() > 0){
				mDatas.addAll(list);
			}

			init(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 1 adds all seven built-in entries, type 2 the first five of them, type 3 only the first
	 * two; any other value adds none.
	 */
	private void initDatas(final int type) {

		ExtPlugin takepic = new ExtPlugin();
		takepic.setResId(R.drawable.chat_takepic_selector);
		takepic.setName("拍照");

		ExtPlugin pic = new ExtPlugin();
		pic.setResId(R.drawable.chat_image_selector);
		pic.setName("图片");

		ExtPlugin file = new ExtPlugin();
		file.setResId(R.drawable.chat_file_selector);
		file.setName("文件");

		ExtPlugin video = new ExtPlugin();
		video.setResId(R.drawable.chat_video_selector);
		video.setName("视频");

		ExtPlugin vcard = new ExtPlugin();
		vcard.setResId(R.drawable.msg_businesscard);
		vcard.setName("名片");

		ExtPlugin voice = new ExtPlugin();
		voice.setResId(R.drawable.chat_voice_call_selector);
		voice.setName("语音电话");

		ExtPlugin videoCall = new ExtPlugin();
		videoCall.setResId(R.drawable.chat_video_call_selector);
		videoCall.setName("视频电话");

		switch (type) {
			case 1:
				mDatas.add(takepic);
				mDatas.add(pic);
				mDatas.add(file);
				mDatas.add(video);
				mDatas.add(vcard);
				mDatas.add(voice);
				mDatas.add(videoCall);
				break;

			case 2:
				mDatas.add(takepic);
				mDatas.add(pic);
				mDatas.add(file);
				mDatas.add(video);
				mDatas.add(vcard);
				break;

			case 3:
				mDatas.add(takepic);
				mDatas.add(pic);
				break;

			default:
				break;
		}

	}

	/**
	 * Maps the tapped entry's drawable id to a ChatCommentState and passes it with the current
	 * chat type to the callback; an id matching no branch does nothing.
	 */
	private void onClick(final int resId) {
		if (resId == R.drawable.chat_video_call_selector) {
			mChatComment.onSuccess(ChatCommentState.VIDOECALL, mTyep);
		} else if (resId == R.drawable.chat_voice_call_selector) {
			mChatComment.onSuccess(ChatCommentState.VOICECALL, mTyep);
		} else if (resId == R.drawable.chat_takepic_selector) {
			mChatComment.onSuccess(ChatCommentState.TAKEPHOTO, mTyep);
		} else if (resId == R.drawable.chat_image_selector) {
			mChatComment.onSuccess(ChatCommentState.PIC, mTyep);
		} else if (resId == R.drawable.msg_vote) {
			mChatComment.onSuccess(ChatCommentState.VOTE, mTyep);
		} else if (resId == R.drawable.chat_file_selector) {
			mChatComment.onSuccess(ChatCommentState.FILE, mTyep);
		} else if (resId == R.drawable.chat_video_selector) {
			mChatComment.onSuccess(ChatCommentState.VIDOE, mTyep);
		} else if (resId == R.drawable.msg_questionnaire) {
			mChatComment.onSuccess(ChatCommentState.QUESTIONNAIRE, mTyep);
		} else if (resId == R.drawable.msg_businesscard) {
			mChatComment.onSuccess(ChatCommentState.VCARD, mTyep);
		}
	}

	/***
	 * 适配器类
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		private List<View> mViewList; // view数组

		public ViewPagerAdapter(List<View> views) {
			mViewList = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public int getCount() {
			return mViewList == null ? 0 : mViewList.size();// 返回数组的长度
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * GirdView 数据适配器
	 * 
	 */
	private class GridViewAdapter extends BaseAdapter {
		/**
		 * Zero-based page number this adapter shows; it shadows the outer curIndex and never
		 * changes.
		 */
		private int curIndex;
		private int pageSize;
		private LayoutInflater inflater;
		private List<ExtPlugin> mDatas;

		public GridViewAdapter(Context context, List<ExtPlugin> menuList,
				int curIndex, int pageSize) {
			inflater = LayoutInflater.from(context);
			this.mDatas = menuList;
			this.curIndex = curIndex;
			this.pageSize = pageSize;
		}

		@Override
		public int getCount() {

			// A full pageSize unless the list ends on this page. Example with 10 items and
			// pageSize 8: page 0 gives 8, page 1 gives 10 - 8 = 2.
			return mDatas.size() <= (curIndex + 1) * pageSize ? mDatas.size()
					- curIndex * pageSize : pageSize;
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position + curIndex * pageSize);
		}

		@Override
		public long getItemId(int position) {
			return position + curIndex * pageSize;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_item_gridview,
						parent, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.textView);
				holder.iv = (ImageView) convertView
						.findViewById(ucux.live.R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Turns the in-page position into a list index, the same sum the click listener uses.
			int pos = position + curIndex * pageSize;
			holder.tv.setText(mDatas.get(pos).getName());
			// Entries with a drawable id show it directly; others load their icon through
			// ImageLoader.
			if (mDatas.get(pos).getResId() != 0){
				holder.iv.setImageResource(mDatas.get(pos).getResId());
			}else {
				ImageLoader.loadProfile(mDatas.get(pos).getIcon(), holder.iv);
			}



			return convertView;
		}

		class ViewHolder {
			public TextView tv;
			public ImageView iv;
		}

	}
	
	public interface ICommentCallBack {
		public void onSuccess(ChatCommentState state, int type);
	}

	private void setListener(ICommentCallBack callBack) {

		// Read by onClick each time a built-in entry is tapped.
		mChatComment = callBack;

	}
}
