package purchase;

/** Key of PurchaseViewModel in the view-model providers map. */
public final class PurchaseViewModelKey {
    public static final Class<PurchaseViewModel> purchaseViewModel = PurchaseViewModel.class;

    private PurchaseViewModelKey() {
    }
}
