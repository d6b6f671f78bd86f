package self.lucio.component.ui.widgets;

/** Told which letter of an index bar is touched, to scroll a list there. */
public interface IIndexBarFilter {
    void filterList(float ratio, int index, String letter, boolean isTouching);
}
