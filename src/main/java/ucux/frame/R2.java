package ucux.frame;

/**
 * Constant ids for the ButterKnife annotations of this package (ChangeMultiStrActivity). The
 * checked-in *_ViewBinding classes look the views up by R.id, so these numbers only need to be
 * distinct compile-time constants, in name order.
 */
public final class R2 {

    public static final class id {
        public static final int et_input = 0x1000;
        public static final int navBack = 0x1001;
        public static final int navMore = 0x1002;
        public static final int navTitle = 0x1003;
        public static final int tv_tip = 0x1004;
    }
}
