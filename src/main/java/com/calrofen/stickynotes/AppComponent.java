/*
 * Hand-wires a chain of dependency components, using Dagger's DoubleCheck and Preconditions
 * helpers. An app-level component built from a ContextHolder hands out a view-model component.
 * That gives activity components, which give the retained components that create PurchaseViewModel
 * instances. The app level keeps one ProBillingManager and one BillingRepository2, both cached by
 * DoubleCheck and shared by every PurchaseViewModel under it. Each SwitchingProvider picks what to
 * construct from its integer index and throws AssertionError for any index it has no case for.
 * Every builder checks its required input in build() and fails there if that input was never set.
 */
package com.calrofen.stickynotes;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import app.billing.ProBillingManager;
import builders.ActivityBuilder;
import builders.FragmentBuilder;
import builders.ViewModelBuilder;
import collections.SizeModifiers;
import components.ViewModelModule;
import components.ViewModelStateProvider;
import context.ContextExtractor;
import context.ContextHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.MapFactories;
import factories.ViewModelFactories;
import factories.ViewModelFactoryMap;
import injection.ActivityComponentBase;
import injection.ActivityRetainedComponentBase;
import injection.AppComponentBase;
import injection.ViewModelComponentBase;
import modules.BillingModule;
import app.billing2.BillingRepository;
import app.billing2.BillingRepository2;
import viewmodel.ViewModelFactory;
import viewmodel.ViewModelSavedState;

import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;

import java.util.Map;

import javax.inject.Provider;

import purchase.PaywallViewModelKey;
import purchase.PurchaseFactory;
import purchase.PurchaseViewModel;
import purchase.PurchaseViewModelKey;

/**
 * Holds no state of its own; builder() is the only entry point, and the instances it builds are
 * the nested Impl classes.
 */
public abstract class AppComponent {
   /**
    * Returns a new builder on every call; contextHolder must be set on it before build().
    */
   public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        private ContextHolder contextHolder;

        private AppComponentBuilder() {}

        /**
         * checkNotNull rejects a null holder at once, so the failure shows here and not later at
         * build().
         */
        public AppComponentBuilder contextHolder(ContextHolder contextHolder) {
            this.contextHolder = Preconditions.checkNotNull(contextHolder);
            return this;
        }

        /**
         * checkBuilderRequirement throws when contextHolder was never set. Each call builds a new
         * AppComponentImpl with its own cached billing client and repository, so two builds give
         * two separate sets.
         */
        public AppComponentBase build() {
            Preconditions.checkBuilderRequirement(contextHolder, ContextHolder.class);
            return new AppComponent.AppComponentImpl(contextHolder);
        }

    }
    /**
     * Built only by FragmentComponentBuilder; it keeps the SavedStateHandle it was given and
     * passes it to each PurchaseViewModel it creates.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        /**
         * Left unwrapped and package-private; viewModelProviders puts it in the returned map.
         */
        Provider purchaseViewModelProvider;

        private final AppComponentImpl appComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl;

        /**
         * Self reference, passed into SwitchingProvider so the provider can reach storeOwner
         * through getStoreOwner.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        private final SavedStateHandle storeOwner;

        ActivityRetainedComponentImpl(
                AppComponentImpl appComponentImpl,
                ViewModelComponentImpl viewModelComponentImpl,
                SavedStateHandle storeOwnerParam,
                ViewModelSavedState viewModelSavedStateParam) {
            this.appComponentImpl = appComponentImpl;
            this.viewModelComponentImpl = viewModelComponentImpl;
            this.storeOwner = storeOwnerParam;

            initialize(storeOwnerParam, viewModelSavedStateParam);

        }

        private void initialize(final SavedStateHandle storeOwnerParam,
                final ViewModelSavedState viewModelSavedStateParam) {
            // Not wrapped in DoubleCheck.provider, so each get() builds a new PurchaseViewModel.
            this.purchaseViewModelProvider = new SwitchingProvider(appComponentImpl, viewModelComponentImpl, activityRetainedComponentImpl, 0);
        }


        /**
         * Returns a map with a single entry, purchaseViewModel key to purchaseViewModelProvider. A
         * lookup yields a new view model on each get(), but the repository inside it is the
         * app-wide one.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Map viewModelProviders() {
            return MapFactories.build(
                    SizeModifiers.of(PurchaseViewModelKey.purchaseViewModel, purchaseViewModelProvider));
        }

        /**
         * Returns SizeModifiers.empty() and reads no field.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Map emptyViewModelProviders() {
            return SizeModifiers.empty();
        }

        /**
         * Static accessor so the nested SwitchingProvider can read the private storeOwner field.
         */
        private static SavedStateHandle getStoreOwner(ActivityRetainedComponentImpl impl) {
            return impl.storeOwner;
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ViewModelComponentImpl viewModelComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final int index;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    int index) {
                this.appComponentImpl = appComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.index = index;
            }

            @Override
            public Object get() {
                // Only index 0 is defined here; any other value, for example 1, throws
                // AssertionError carrying that index.
                if (index != 0) {
                    throw new AssertionError(index);
                }
                // repositoryProvider is the DoubleCheck-wrapped provider, so all
                // PurchaseViewModels under one app component share the same BillingRepository2.
                // The cast to BillingRepository succeeds only because that object is one.
                return new PurchaseViewModel((BillingRepository) appComponentImpl.repositoryProvider.get(),
                        ActivityRetainedComponentImpl.getStoreOwner(activityRetainedComponentImpl));
            }
        }

    }
    /**
     * Needs a ViewModelModule before build(), and hands this builder's app component to the
     * component it creates.
     */
    private static final class ViewModelComponentBuilder implements ViewModelBuilder {
        private final AppComponentImpl appComponentImpl;

        private ViewModelModule viewModelModule;

        private ViewModelComponentBuilder(
                AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ViewModelComponentBuilder viewModelModule(ViewModelModule viewModelModule) {
            this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // Throws when viewModelModule was never set; otherwise creates a new
            // ViewModelComponentImpl on each call.
            Preconditions.checkBuilderRequirement(viewModelModule, ViewModelModule.class);
            return new ViewModelComponentImpl(appComponentImpl, viewModelModule);
        }
    }

    /**
     * Collects the Activity that ActivityComponentImpl requires; the two components passed in are
     * shared, not copied.
     */
    private static final class ActivityComponentBuilder implements ActivityBuilder {
        private final AppComponentImpl appComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl;

        private Activity activity;

        private ActivityComponentBuilder(
                AppComponentImpl appComponentImpl,
                ViewModelComponentImpl viewModelComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.viewModelComponentImpl = viewModelComponentImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            // Throws when activity() was never called with a non-null value.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponentImpl, viewModelComponentImpl, activity);
        }
    }

    private static final class ViewModelComponentImpl extends ViewModelComponentBase {
        private final AppComponentImpl appComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl = this;

        Provider viewModelFactoryProvider;

        ViewModelComponentImpl(AppComponentImpl appComponentImpl,
                ViewModelModule viewModelModule) {
            this.appComponentImpl = appComponentImpl;

            initialize(viewModelModule);

        }

        private void initialize(final ViewModelModule viewModelModule) {
            // DoubleCheck.provider caches the first result, so one ViewModelComponentImpl hands
            // out one ViewModelFactory for its whole life. A second component has its own.
            this.viewModelFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, viewModelComponentImpl, 0));
        }


        @Override
        public ViewModelFactory getViewModelFactory() {
            // Every call goes through the same DoubleCheck.provider wrapper around index 0.
            return (ViewModelFactory) viewModelFactoryProvider.get();
        }

        /**
         * A new builder on each call, tied to this component and its app component.
         */
        @Override
        public ActivityBuilder activityBuilder() {
            return new ActivityComponentBuilder(appComponentImpl, viewModelComponentImpl);
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final ViewModelComponentImpl viewModelComponentImpl;

            private final int index;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl,
                    int index) {
                this.appComponentImpl = appComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.index = index;
            }

            @Override
            public Object get() {
                if (index != 0) {
                    throw new AssertionError(index);
                }
                // Reached at most once per component, because the only caller goes through the
                // DoubleCheck wrapper set up in initialize.
                return ViewModelStateProvider.provide();
            }
        }

    }
    /**
     * Links the activity level to the retained level: its builders create FragmentComponentBuilder
     * instances, which create ActivityRetainedComponentImpl.
     */
    private static final class ActivityComponentImpl extends ActivityComponentBase {
        private final AppComponentImpl appComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl;

        private final ActivityComponentImpl activityComponentImpl = this;

        ActivityComponentImpl(
                AppComponentImpl appComponentImpl,
                ViewModelComponentImpl viewModelComponentImpl,
                Activity activityParam) {
            this.appComponentImpl = appComponentImpl;
            this.viewModelComponentImpl = viewModelComponentImpl;


        }

        /**
         * Pairs the paywall key map with a fresh FragmentComponentBuilder; retained components,
         * and with them PurchaseViewModels, come from that builder.
         */
        @Override
        public ViewModelFactoryMap.Builder viewModelFactoriesBuilder() {
            return ViewModelFactories.builder(
                    viewModelKeys(),
                    new FragmentComponentBuilder(appComponentImpl, viewModelComponentImpl));
        }

        /**
         * A single entry, paywallViewModel key to PurchaseFactory.create(). The map is rebuilt on
         * each call.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Map viewModelKeys() {
            return MapFactories.build(SizeModifiers.of(PaywallViewModelKey.paywallViewModel, PurchaseFactory.create()));
        }

        @Override
        public void injectPaywallActivity(PaywallActivity paywallActivity) {
             }

        @Override
        public FragmentBuilder fragmentBuilder() {
            return new FragmentComponentBuilder(appComponentImpl, viewModelComponentImpl);
        }
    }

    /**
     * Root of the chain. It owns the ContextHolder and the three billing providers that every
     * lower component reaches through its appComponentImpl reference.
     */
    private static final class AppComponentImpl extends AppComponentBase {
        private final ContextHolder contextHolder;

        private final AppComponentImpl appComponentImpl = this;
        /**
         * The provider that callers outside this class use; it returns the same BillingRepository2
         * every time.
         */
        Provider repositoryProvider;
        Provider billingRepositoryProvider;
        /**
         * Cached wrapper around index 1, so BillingModule.provide runs at most once per app
         * component.
         */
        Provider billingClientProvider;
        AppComponentImpl(ContextHolder contextHolderParam) {
            this.contextHolder = contextHolderParam;
            initialize(contextHolderParam);

        }

        /**
         * Each provider is only created here, and nothing is fetched yet. Case 0 reads
         * billingClientProvider when get() runs, so that field must already be set before any
         * repository is requested. The constructor guarantees this.
         */
        private void initialize(final ContextHolder contextHolderParam) {
            this.billingClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
            // Not wrapped itself, so each direct get() makes a new BillingRepository2. Callers use
            // repositoryProvider, which wraps this one in DoubleCheck.provider.
            this.billingRepositoryProvider = new SwitchingProvider(appComponentImpl, 0);
            // The first get() runs index 0 and builds the repository; every later get() returns
            // that same instance.
            this.repositoryProvider = DoubleCheck.provider(billingRepositoryProvider);
        }

        @Override
        public void inject(FloatingNotesApplication application) {
           }

        @Override
        public ViewModelBuilder viewModelBuilder() {
            return new ViewModelComponentBuilder(appComponentImpl);
        }

        /**
         * Static accessor so the nested SwitchingProvider can read the private contextHolder.
         */
        private static ContextHolder getContextHolder(AppComponentImpl impl) {
            return impl.contextHolder;
        }

        private static final class SwitchingProvider implements Provider {
            private final AppComponentImpl appComponentImpl;

            private final int index;

            SwitchingProvider(AppComponentImpl appComponentImpl, int index) {
                this.appComponentImpl = appComponentImpl;
                this.index = index;
            }

            @Override
            public Object get() {
                // Index 0 builds a BillingRepository2 from the extracted context and the shared
                // billing client. Index 1 builds the client through BillingModule. Any other index
                // throws AssertionError.
                switch (index) {
                    case 0: {
                        // billingClientProvider is cached, so every repository built here receives
                        // the same ProBillingManager.
                        return new BillingRepository2(ContextExtractor.extract(AppComponentImpl.getContextHolder(appComponentImpl)), (ProBillingManager) appComponentImpl.billingClientProvider.get());
                    }

                    case 1: {
                        return BillingModule.provide(ContextExtractor.extract(AppComponentImpl.getContextHolder(appComponentImpl)));
                    }

                    default: {
                        throw new AssertionError(index);
                    }
                }
            }
        }
    }

    /**
     * Both storeOwner and savedState must be set before build(); each setter rejects null at once.
     */
    private static final class FragmentComponentBuilder implements FragmentBuilder {
        private final AppComponentImpl appComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl;

        private SavedStateHandle storeOwner;

        private ViewModelSavedState savedState;

        private FragmentComponentBuilder(
                AppComponentImpl appComponentImpl,
                ViewModelComponentImpl viewModelComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.viewModelComponentImpl = viewModelComponentImpl;
        }

        @Override
        public FragmentComponentBuilder storeOwner(SavedStateHandle storeOwner) {
            this.storeOwner = Preconditions.checkNotNull(storeOwner);
            return this;
        }

        @Override
        public FragmentComponentBuilder savedState(ViewModelSavedState savedState) {
            this.savedState = Preconditions.checkNotNull(savedState);
            return this;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            // The checks run in order, so when both inputs are missing the SavedStateHandle
            // failure is the one reported.
            Preconditions.checkBuilderRequirement(storeOwner, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(savedState, ViewModelSavedState.class);
            return new ActivityRetainedComponentImpl(appComponentImpl, viewModelComponentImpl, storeOwner, savedState);
        }
    }
}
