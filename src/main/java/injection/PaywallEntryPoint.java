package injection;

import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;

/** Injects a PaywallActivity from its activity component. */
public interface PaywallEntryPoint {
    void injectPaywallActivity(PaywallActivity paywallActivity);
}
