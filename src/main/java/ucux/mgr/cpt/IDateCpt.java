package ucux.mgr.cpt;

import java.util.Date;

/**
 * An item that sorts by a date.
 */
public interface IDateCpt {
    Date getCptDate();
}
