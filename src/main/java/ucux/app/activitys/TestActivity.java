/*
 * Builds fixed chart and system-message content objects, binds them to two content views in the
 * layout, and also wraps their JSON forms in SysMsg records. onCreate inflates the layout, finds
 * the chart view and the system-message view, and hands each a fresh object from the matching
 * private factory. mockSysMsgList runs the same two factories and serializes each result with
 * FastJsonKt.toJson. It stores each JSON string as a message body and gives the message the same
 * type number that the factory set on the content. No state is shared: every call builds new
 * objects.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.R;
import ucux.core.widget.contentview.SysMsgContentView;
import ucux.core.widget.contentview.chart.ChartContentView;
import ucux.entity.base.SysMsg;
import ucux.entity.content.ChartContent;
import ucux.entity.content.SysMsgContent;
import ucux.lib.convert.FastJsonKt;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Both casts rely on these layout ids being views of exactly these types; any other view
        // type there throws ClassCastException when the screen opens.
        ChartContentView view = (ChartContentView) findViewById(R.id.chart_view);
        SysMsgContentView msgv = (SysMsgContentView) findViewById(R.id.sys_msg_view);
        // Each view gets its own newly built content object, so the two views and the message list
        // built next share no instances.
        view.bindValue(mockChartContent());
        msgv.bindValue(mockSysMsgContent());
        // Builds the two-message list through the same factories and JSON conversion that the
        // views' content comes from.
        mockSysMsgList();
    }

    /**
     * The chart message gets ID 0 and type 16, and the system message gets ID 1 and type 17, in
     * that order in the list. The types equal the values the factories pass to setType, so each
     * message's type agrees with the type inside its JSON body.
     */
    public static List<SysMsg> mockSysMsgList() {
        String m_chart = FastJsonKt.toJson(mockChartContent());
        String m_sys = FastJsonKt.toJson(mockSysMsgContent());
        SysMsg sysMsg = new SysMsg();
        sysMsg.setMsgID(0L);
        sysMsg.setType(16);
        sysMsg.setCont(m_chart);

        SysMsg sysMsg1 = new SysMsg();
        sysMsg1.setMsgID(1L);
        sysMsg1.setType(17);
        sysMsg1.setCont(m_sys);
        List<SysMsg> list = new ArrayList<>();
        list.add(sysMsg);
        list.add(sysMsg1);
        return list;
    }

    private static SysMsgContent mockSysMsgContent() {
        SysMsgContent sysMsgContent = new SysMsgContent();
        sysMsgContent.setTitle("2016级3班");
        sysMsgContent.setDesc("上学");
        // The date is taken at call time, so two calls produce contents whose dates differ by the
        // time between them.
        sysMsgContent.setDate(new Date());
        sysMsgContent.setType(17);
        return sysMsgContent;
    }

    /**
     * Assembles the chart in parts: three title entries, one description, and a rate block. The
     * rate block holds a rate string, two circle entries and three item entries. The chart also
     * gets two button entries and two link entries, and colors are given as "#rrggbb" strings.
     */
    private static ChartContent mockChartContent() {
        ChartContent chartContent = new ChartContent();
        List<ChartContent.ChartContentBase> mTitles = new ArrayList<>();
        ChartContent.ChartContentBase mchartgroup = new ChartContent.ChartContentBase();
        mchartgroup.setTitle("2016级3班");
        ChartContent.ChartContentBase mchartsubject = new ChartContent.ChartContentBase();
        mchartsubject.setTitle("【上学】");
        ChartContent.ChartContentBase mchartdate = new ChartContent.ChartContentBase();
        mchartdate.setTitle("2016-10-24");
        mTitles.add(mchartgroup);mTitles.add(mchartsubject);mTitles.add(mchartdate);
        chartContent.setTitles(mTitles);
        ChartContent.ChartContentBase mdesc = new ChartContent.ChartContentBase();
        mdesc.setTitle("一起使用优课优信吧,一起使用优课优信吧,一起使用优课优信吧,一起使用优课优信吧");
        chartContent.setChartDesc(mdesc);
        ChartContent.ChartContentRate mrate = new ChartContent.ChartContentRate();
        mrate.setRate("87%");
        mrate.setDesc("出勤率");
        List<ChartContent.ChartContentBase> mCircles = new ArrayList<>();
        ChartContent.ChartContentBase cl1 = new ChartContent.ChartContentBase();
        cl1.setTitle("30");
        cl1.setTitleColor("#ff00ff");
        mCircles.add(cl1);
        ChartContent.ChartContentBase cl2 = new ChartContent.ChartContentBase();
        cl2.setTitle("40");
        cl2.setTitleColor("#ff0000");
        mCircles.add(cl2);
        mrate.setCircel(mCircles);
        List<ChartContent.ChartContentBase> mItems = new ArrayList<>();
        ChartContent.ChartContentBase i1 = new ChartContent.ChartContentBase();
        i1.setTitle("56人");
        i1.setTitleColor("#ff0000");
        i1.setDesc("学生总人数");
        ChartContent.ChartContentBase i2 = new ChartContent.ChartContentBase();
        i2.setTitle("50人");
        i2.setTitleColor("#00ff00");
        i2.setDesc("实际到校");
        // The third item sets no title color, so that field keeps whatever default
        // ChartContentBase gives it.
        ChartContent.ChartContentBase i3 = new ChartContent.ChartContentBase();
        i3.setTitle("3人");
        i3.setDesc("未打卡");
        mItems.add(i1);mItems.add(i2);mItems.add(i3);
        mrate.setItems(mItems);
        chartContent.setRate(mrate);
        List<ChartContent.ChartContentBase> button = new ArrayList<>();
        ChartContent.ChartContentBase b1 = new ChartContent.ChartContentBase();
        b1.setTitle("同意");
        ChartContent.ChartContentBase b2 = new ChartContent.ChartContentBase();
        b2.setTitle("拒绝");
        button.add(b1);button.add(b2);

        // The buttons list is built before the links but attached after them; the setters are
        // independent, so their order does not change the result.
        List<ChartContent.ChartContentBase> link = new ArrayList<>();
        ChartContent.ChartContentBase l1 = new ChartContent.ChartContentBase();
        l1.setTitle("未安装家长");
        l1.setDesc("22人");
        ChartContent.ChartContentBase l2 = new ChartContent.ChartContentBase();
        l2.setTitle("已安装家长");
        l2.setDesc("20人");
        link.add(l1);link.add(l2);

        chartContent.setLinks(link);

        chartContent.setButtons(button);
        // Type 16 is the same value mockSysMsgList gives the message that carries this chart's
        // JSON.
        chartContent.setType(16);
        return chartContent;
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
