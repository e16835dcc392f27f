package purchase;

/** The value in the view-model keys map: PurchaseViewModel is built by the graph. */
public final class PurchaseFactory {
    private PurchaseFactory() {
    }

    public static Boolean create() {
        return Boolean.TRUE;
    }
}
