/*
 * Keeps an ordered list of picked items with no nulls and no duplicates, as judged by equals, and
 * tells its Observer instances after each call that changes it. Batch adds and removes notify
 * once, and only when something changed. replace always notifies.
 */
package ucux.app.info.fileshare;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * The picked items, each once; every change tells the observers.
 */
public class SelectedListObservable<T> extends Observable {

    /**
     * Returned as the live list: a change made through it skips the observers.
     */
    private final List<T> selectedList = new ArrayList<>();

    public List<T> getSelectedList() {
        return selectedList;
    }

    public boolean contains(T item) {
        return selectedList.contains(item);
    }

    public void add(T item) {
        if (item != null && !selectedList.contains(item)) {
            selectedList.add(item);
            changed();
        }
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null)
            return;
        // Tracks whether any item was new, so a batch of items that are all already picked sends
        // no notice.
        boolean any = false;
        for (T item : items) {
            if (item != null && !selectedList.contains(item)) {
                selectedList.add(item);
                any = true;
            }
        }
        if (any)
            changed();
    }

    public void remove(T item) {
        if (selectedList.remove(item))
            changed();
    }

    public void remove(Collection<? extends T> items) {
        // removeAll reports whether anything left, so removing unpicked items is silent.
        if (items != null && selectedList.removeAll(items))
            changed();
    }

    /**
     * Notifies even when the new contents equal the old ones.
     */
    public void replace(Collection<? extends T> items) {
        selectedList.clear();
        if (items != null)
            selectedList.addAll(items);
        changed();
    }

    private void changed() {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }
}
