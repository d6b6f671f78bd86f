/*
 * Chart card content, built from two nested shapes. ChartContentBase is a generic styled entry
 * holding text, colours, a resource string and an action; it is reused for the titles, the
 * description, the buttons, the links and the rate's two lists. ChartContentRate holds the
 * headline rate with its own styling and those two lists. Every part is a plain field with a
 * getter and setter that store values as given, and nothing is computed or checked, so any part or
 * list may be null.
 */
package ucux.entity.content;

import java.util.List;

/**
 * A chart card: title rows, a description, a rate with its pie slices and items, buttons and links.
 */
public class ChartContent extends BaseContent {

    /**
     * Card-level action, separate from the actions that each entry and the rate carry.
     */
    private String action;
    private List<ChartContentBase> titles;
    private ChartContentBase chartDesc;
    private ChartContentRate rate;
    private List<ChartContentBase> buttons;
    private List<ChartContentBase> links;

    public ChartContent() {
        // Each content subclass fixes its inherited Type code in its constructor (FileContent uses
        // 9, LocationContent uses 6); 16 is this card's code.
        Type = 16;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<ChartContentBase> getTitles() {
        return titles;
    }

    public void setTitles(List<ChartContentBase> titles) {
        this.titles = titles;
    }

    public ChartContentBase getChartDesc() {
        return chartDesc;
    }

    public void setChartDesc(ChartContentBase chartDesc) {
        this.chartDesc = chartDesc;
    }

    public ChartContentRate getRate() {
        return rate;
    }

    public void setRate(ChartContentRate rate) {
        this.rate = rate;
    }

    public List<ChartContentBase> getButtons() {
        return buttons;
    }

    public void setButtons(List<ChartContentBase> buttons) {
        this.buttons = buttons;
    }

    public List<ChartContentBase> getLinks() {
        return links;
    }

    public void setLinks(List<ChartContentBase> links) {
        this.links = links;
    }

    /**
     * One styled entry: a title and a description each paired with a colour string, a resource
     * string, border and background colours, and an action. The same class serves every list and
     * part of the card, so a field added here appears in all of them.
     */
    public static class ChartContentBase {

        private String title;
        private String titleColor;
        private String action;
        private String desc;
        private String descColor;
        private String res;
        private String borderColor;
        private String backColor;

        public ChartContentBase() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDescColor() {
            return descColor;
        }

        public void setDescColor(String descColor) {
            this.descColor = descColor;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }
    }

    /**
     * The rate block: a rate value, a description and a title, each with its own colour, plus
     * border and background colours, an action, and two lists of ChartContentBase.
     */
    public static class ChartContentRate {

        /**
         * Held as a String, not a number; nothing here parses or range-checks it.
         */
        private String rate;
        private String rateColor;
        private String desc;
        private String descColor;
        private String action;
        private String borderColor;
        private String backColor;
        private String title;
        private String titleColor;
        /**
         * Renaming this field or its accessors would change the property name that
         * getter/setter-based mappers use for it.
         */
        private List<ChartContentBase> circel;
        /**
         * A separate list of the same entry type as circel; either list may be null.
         */
        private List<ChartContentBase> items;

        public ChartContentRate() {
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRateColor() {
            return rateColor;
        }

        public void setRateColor(String rateColor) {
            this.rateColor = rateColor;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDescColor() {
            return descColor;
        }

        public void setDescColor(String descColor) {
            this.descColor = descColor;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public List<ChartContentBase> getCircel() {
            return circel;
        }

        public void setCircel(List<ChartContentBase> circel) {
            this.circel = circel;
        }

        public List<ChartContentBase> getItems() {
            return items;
        }

        public void setItems(List<ChartContentBase> items) {
            this.items = items;
        }
    }
}
