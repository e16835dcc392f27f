package purchase;

/** Key of PurchaseViewModel in the view-model keys map. */
public final class PaywallViewModelKey {
    public static final Class<PurchaseViewModel> paywallViewModel = PurchaseViewModel.class;

    private PaywallViewModelKey() {
    }
}
