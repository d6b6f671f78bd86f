package ucux.core.widget.contentview.chart;

/**
 * One slice of the pie chart: its value and colour as given, and the share and sweep angle that
 * PieChartView works out from all slices.
 */
public class PieData {

    private float value;
    private int color;
    private float percentage;
    private float angle;

    public PieData(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
