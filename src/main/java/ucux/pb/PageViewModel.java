package ucux.pb;

import java.util.List;

/**
 * One page of a paged server list: the page's items and where the page stands (1-based index,
 * page size, page count, total record count).
 */
public class PageViewModel<T> {

    private int PageIndex;
    private int PageSize;
    private int Pages;
    private long TotalRecords;
    private List<T> ViewModelList;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getPages() {
        return Pages;
    }

    public void setPages(int Pages) {
        this.Pages = Pages;
    }

    public long getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(long TotalRecords) {
        this.TotalRecords = TotalRecords;
    }

    public List<T> getViewModelList() {
        return ViewModelList;
    }

    public void setViewModelList(List<T> ViewModelList) {
        this.ViewModelList = ViewModelList;
    }

    /** Whether a page after this one exists. */
    public boolean hasMore() {
        return PageIndex < Pages;
    }

    /** A page with the same position (index, size, count, total) and no items yet, for another item type. */
    public <R> PageViewModel<R> cloneAs() {
        PageViewModel<R> page = new PageViewModel<>();
        page.PageIndex = PageIndex;
        page.PageSize = PageSize;
        page.Pages = Pages;
        page.TotalRecords = TotalRecords;
        return page;
    }
}
