/*
 * A ListView that asks its ILoadListener for more rows once it comes to rest at the very bottom.
 * onScroll records the position, onScrollStateChanged checks it when scrolling stops, and
 * setLoading shows a progress footer before calling back. The caller then ends the cycle with
 * loadCompleted, which allows later loads, or loadEmptyResult, which stops automatic loading.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.lib.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	ProgressBar progressBar;
	TextView tvContent;

	/**
	 * One past the index of the last visible row, updated by onScroll.
	 */
	private int lastVisibleItem;
	private int totalItems;
	private ILoadListener iListener;
	private Boolean isLoading = false;
	private Boolean enableLoading = true;//是否能加载

	private View footerContent;

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.layout_load_listview_footer, null);
		footerContent = footer.findViewById(R.id.ll_footer);
		footerContent.setVisibility(View.GONE);
		tvContent = (TextView) footer.findViewById(R.id.tv_wait);
		progressBar = (ProgressBar) footer.findViewById(R.id.progress);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LoadListView", "lastVisibleItem == totalItems:" + (lastVisibleItem == totalItems) + "\n  scrollState:" + scrollState);

		// The footer counts in totalItems, so equality means the footer is visible: first 10,
		// visible 8 gives 18, which matches 17 data rows plus the footer.
		if (lastVisibleItem == totalItems && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// enableLoading becomes false after loadEmptyResult, and isLoading blocks repeats
			// until loadCompleted.
			if (enableLoading && !isLoading) {//判断是否能加载
				setLoading();
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
		Log.i("LoadListView", "lastVisibleItem:" + lastVisibleItem + "  totalItems:" + totalItems);
	}

	/**
	 * 接口实现用于回调函数
	 */
	public void setInterface(ILoadListener load) {
		iListener = load;
	}

	/**
	 * 加載数据接口，需要的時候回調
	 */
	public interface ILoadListener {
		public void onLoad();
	}

	public void setLoading() {
		Log.i("LoadListView_time", "setLoading:"+System.currentTimeMillis());
		// Calling this directly re-enables loading; setInterface must have run first, because
		// iListener is called with no null check.
		enableLoading = isLoading = true;
		footerContent.setVisibility(View.VISIBLE);
		tvContent.setText("加载中...");
		progressBar.setVisibility(View.VISIBLE);
		iListener.onLoad();
		// The delay lets the now-visible footer be laid out before scrolling to it.
		if(getHandler()!=null)
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					smoothScrollToPosition(totalItems);//默认滚到到最后一行item
				}
			},50);

	}

	/**
	 * enableLoading stays true, so the next time the list rests at the bottom another load starts.
	 */
	public void loadCompleted() {
		isLoading = false;
		footerContent.setVisibility(View.GONE);
	}

	/**
	 * Automatic loading stays off until setLoading is called directly, and the footer shows the
	 * given text without the spinner.
	 */
	public void loadEmptyResult(String showContent) {
		enableLoading = isLoading = false;
		footerContent.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tvContent.setText(showContent);
	}

}
