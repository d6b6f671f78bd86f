package ucux.mgr.cpt;

/**
 * An item that sorts by two serial numbers: the first, then the second.
 */
public interface TwoSnoCpt {
    int getFirstSnoValue();

    int getSecondSnoValue();
}
