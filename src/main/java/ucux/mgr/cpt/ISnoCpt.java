package ucux.mgr.cpt;

/**
 * An item that sorts by its serial number (SNO).
 */
public interface ISnoCpt {
    int getCptSNO();
}
