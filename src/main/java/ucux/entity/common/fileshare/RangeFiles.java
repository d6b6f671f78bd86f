/*
 * Groups GroupFile items under a time-range code (today, within a week, within a month, over a
 * month ago) and maps that code to a display label. The list is created with the object and is
 * never replaced.
 */
package ucux.entity.common.fileshare;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定时间区间内文件列表
 */
public class RangeFiles {

    public static final int RANGE_TODAY = 0;
    public static final int RANGE_ONE_WEEK = 1;
    public static final int RANGE_ONE_MONTH = 2;
    public static final int RANGE_ONE_MONTH_AGO = 3;

    private int range;

    /**
     * Starts empty and has no setter, so getFiles never returns null. It returns this live list,
     * not a copy.
     */
    private List<GroupFile> files = new ArrayList<>();

    public static RangeFiles create(int range) {
        RangeFiles rangeFiles = new RangeFiles();
        rangeFiles.setRange(range);
        return rangeFiles;
    }

    /**
     * Copies the elements of modelList into the object's own list. Passing null throws
     * NullPointerException from addAll.
     */
    public static RangeFiles create(int range, List<GroupFile> modelList) {
        RangeFiles rangeFiles = new RangeFiles();
        rangeFiles.setRange(range);
        rangeFiles.files.addAll(modelList);
        return rangeFiles;
    }

    public List<GroupFile> getFiles() {
        return files;
    }

    public void add(GroupFile file) {
        files.add(file);
    }

    public void addAll(List<GroupFile> files) {
        this.files.addAll(files);
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getRangeText() {
        // Any code outside 0–3 falls to the default label, the same one as RANGE_ONE_MONTH_AGO;
        // for example, range 7 returns "一月前".
        switch (range) {
            case RANGE_TODAY:
                return "今天";
            case RANGE_ONE_WEEK:
                return "一周内";
            case RANGE_ONE_MONTH:
                return "一月内";
            case RANGE_ONE_MONTH_AGO:
            default:
                return "一月前";
        }
    }

}
