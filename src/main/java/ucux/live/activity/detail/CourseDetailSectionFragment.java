/*
 * Lists a course's sections and lets the user pick one to play. The section list, the current
 * section, the course and the switching itself all come from mListener, which initViews and every
 * row use. A tap passes through checks on header offset, the current section and the play state
 * before the listener is asked to switch. Rows colour themselves from the same play state. Any
 * exception while handling a tap is shown through AppUtil.
 */
package ucux.live.activity.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.core.content.rout.UxRouter;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.bean.CourseSection;

public class CourseDetailSectionFragment extends BaseCourseDetailFragment {

    @BindView(R2.id.lv_setion)
    ListView lvSetion;

    public static CourseDetailSectionFragment newInstance() {
        return new CourseDetailSectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_section, container, false);
    }

    SectionListAdapter mAdapter;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The adapter is built over whatever list the listener returns at this point.
        mAdapter = new SectionListAdapter(getActivity(), mListener.getCourseSectionList());
        lvSetion.setAdapter(mAdapter);
    }

    @OnItemClick(R2.id.lv_setion)
    void onSectionItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include header views, so they are shifted to data indexes: with one
            // header, position 3 maps to index 2. Taps on headers or past the end are ignored.
            int dataIndex = position - lvSetion.getHeaderViewsCount();
            if (dataIndex < 0 || dataIndex > mAdapter.getCount() - 1) {
                return;
            }

            CourseSection courseSection = mAdapter.getItem(dataIndex);
            // Tapping the section that is already current does nothing.
            if (courseSection.SectionID == mListener.getCurrentSectionId()) {
                return;
            }
            // Play states 1 and 2: live not started yet
            if (courseSection.PlayST == 2 || courseSection.PlayST == 1) {
                AppUtil.showToast(getActivity(), "直播还未开始.");
                return;
            }
            // Play states 3 and 4: currently live, open the course detail page
            if (courseSection.PlayST == 3 || courseSection.PlayST == 4) {
                // The router turns the course and section ids into an intent instead of switching
                // the section in place.
                Uri uri = UriBiz.getCourseDetailUri(mListener.getCourseId(), courseSection.SectionID);
                startActivity(UxRouter.toUxIntent(uri));
                return;
            }
            // All other play states are switched through the listener. Only when it reports
            // success is the list redrawn, so the rows rebind and recolour.
            if (mListener.onCourseSectionSwitch(mListener.getCourseId(), courseSection.SectionID)) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * Declared as an inner class, not a static one, so bindValue can reach the enclosing
     * fragment's mListener to check whether the course is charged.
     */
    class SectionVH extends QuickAdapter.ViewHolder {

        @BindView(R2.id.tv_section_length)
        public TextView tvLength;

        @BindView(R2.id.tv_section_name)
        public TextView tvName;

        @BindView(R2.id.tv_section_state)
        public ImageView ivState;

        public SectionVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindValue(CourseSection courseSection) {
            // Only a free section inside a charged course gets the free-trial suffix; in a free
            // course every title is shown unchanged.
            if (mListener.getCourse().IsCharge) {
                if (!courseSection.IsCharge) {
                    tvName.setText(String.format("%s(免费试听)", courseSection.Title));
                } else {
                    tvName.setText(courseSection.Title);
                }
            } else {
                tvName.setText(courseSection.Title);
            }
            // canPlay turns false only for play states 1 and 2, which keeps a section that has not
            // started from being drawn as playing.
            boolean canPlay = true;
            if (courseSection.PlayST == 3 || courseSection.PlayST == 4) {
                tvLength.setText("正在直播");
            } else if (courseSection.PlayST == 2 || courseSection.PlayST == 1) {
                tvLength.setText("未开始");
                canPlay = false;
            } else {
                // Length is in seconds, shown as hh:mm:ss
                int h = courseSection.Length / 3600;
                // For example, Length 3725 gives h=1, m=125/60=2 and s=5, and is shown as
                // 01:02:05.
                int m = courseSection.Length % 3600 / 60;
                int s = courseSection.Length % 3600 % 60;
                String strLength = String.format("%02d:%02d:%02d", h, m, s);
                tvLength.setText(strLength);
            }
            int color;
            // A playing section is orange and shows the state icon in place of its length.
            // Otherwise a played section is black and any other section gray, and both show the
            // length text.
            if (courseSection.isPlaying() && canPlay) {
                color = tvName.getResources().getColor(R.color.orange_text);
                ivState.setVisibility(View.VISIBLE);
                tvLength.setVisibility(View.GONE);
            } else if (courseSection.IsPlayed) {
                color = tvName.getResources().getColor(R.color.black_text);
                ivState.setVisibility(View.GONE);
                tvLength.setVisibility(View.VISIBLE);
            } else {
                color = tvName.getResources().getColor(R.color.gray_text);
                ivState.setVisibility(View.GONE);
                tvLength.setVisibility(View.VISIBLE);
            }
            tvName.setTextColor(color);
            tvLength.setTextColor(color);
        }
    }

    class SectionListAdapter extends QuickAdapter<CourseSection, SectionVH> {

        public SectionListAdapter(Context context) {
            super(context);
        }

        public SectionListAdapter(Context context, List<CourseSection> list) {
            super(context, list);
        }

        @Override
        public SectionVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionVH(LayoutInflater.from(mContext).
                    inflate(R.layout.holder_course_section_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionVH holder, int position) {
            holder.bindValue(getItem(position));
        }

    }
}
