package ucux.app.contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ucux.app.entity.ContactSceneDataType;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;

/**
 * The contacts picked so far, shared by the picking screens and the screen that asked for them.
 * Entries are kept in the order they were picked, one per map key.
 */
public class SelectManager {

    /**
     * What a picking screen's host offers to its member list.
     */
    public interface ISelectInterAction {
        ContactSceneDataType getSceneDataType();

        boolean isSingleChoice();

        void onMemberClick(Member member);

        void setTitle(String title);
    }

    /**
     * What a picking screen's host offers to its group and organisation list.
     */
    public interface ISelectInterActionWithPM extends ISelectInterAction {
        List<IContactBook> getOrganBooks();

        void onOrganClick(IContactBook book);

        void onRecentSessionClick();
    }

    private static final SelectManager INSTANCE = new SelectManager();

    private final Map<String, IContactBook> selected = new LinkedHashMap<>();

    public static SelectManager getInstance() {
        return INSTANCE;
    }

    private SelectManager() {
    }

    public synchronized List<IContactBook> getBooks() {
        return new ArrayList<>(selected.values());
    }

    public synchronized void setBooks(List<? extends IContactBook> books) {
        selected.clear();
        if (books == null)
            return;
        for (IContactBook book : books)
            addData(book);
    }

    public synchronized boolean hasData() {
        return !selected.isEmpty();
    }

    /**
     * A contact's key in the selection: its select key, else its kind and primary key (friends,
     * groups).
     */
    private static String keyOf(IContactBook book) {
        if (book instanceof IContactSelect)
            return ((IContactSelect) book).getMapKey();
        return book.getClass().getSimpleName() + "_" + book.getPrimaryKey();
    }

    public synchronized void addData(IContactBook book) {
        selected.put(keyOf(book), book);
        book.setSelected(true);
    }

    public synchronized boolean removeData(IContactSelect book) {
        return book instanceof IContactBook ? removeBook((IContactBook) book) : selected.remove(book.getMapKey()) != null;
    }

    public synchronized boolean removeBook(IContactBook book) {
        IContactBook removed = selected.remove(keyOf(book));
        book.setSelected(false);
        return removed != null;
    }

    public synchronized boolean isSelected(IContactSelect book) {
        return selected.containsKey(book.getMapKey());
    }

    /**
     * Marks the rows of a list as picked or not, from the current selection.
     */
    public synchronized void updateDataStatus(List<? extends IContactBook> books) {
        if (books == null)
            return;
        for (IContactBook book : books)
            book.setSelected(selected.containsKey(keyOf(book)));
    }

    public synchronized void clearAll() {
        for (IContactBook book : selected.values())
            book.setSelected(false);
        selected.clear();
    }
}
