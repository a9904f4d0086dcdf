/*
 * Runs one of four deferred actions chosen by kind, casting target and arg to the types that
 * branch expects. Kind 4 loads installed apps into the loader's cache and completes a task with
 * the list, or fails it when the list is empty. Kind 5 serializes fetched product details onto
 * stored subscriptions that match them and writes each one back. Kind 6 shows the premium sheet,
 * inflating its stub first when needed, and kind 7 copies the billing provider's details into the
 * view model and refreshes its ready flag.
 */
package app.core;

import app.async.AsyncResult;
import app.billing.ProductDetails;
import entity.SubscriptionEntity;
import app.installed.InstalledAppLoader;
import app.listeners.PremiumSheetInflateListener;
import util.AppUtils;

import billing.BillingProductManager;
import billing.ExtractFunction;
import billing.PlayBillingProvider;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.viewmodel.BillingViewModel;
import com.xrizon.android.concurrent.tasks.DuplicateTaskCompletionException;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONException;

/**
 * Runs one of several small deferred actions, selected by {@code kind} (4 to 7; the other kinds
 * were library internals that nothing runs).
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  /**
   * target and arg are cast to different types in each branch, so a pair that does not fit its
   * kind throws ClassCastException when run is called.
   */
  public final Object target;
  public final Object arg;

  public DispatchRunnable(Object target, int kind, Object arg) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public final void run() {
    // Used only by kind 6, where it records whether the premium stub is already inflated.
    int inflated = 0;
    switch (kind) {
      case 4:
        InstalledAppLoader installedAppLoader = (InstalledAppLoader) this.target;
        androidx.lifecycle.ValueHolder taskSource = (androidx.lifecycle.ValueHolder) this.arg;
        installedAppLoader.getClass();
        // A failed load is swallowed and leaves cachedApps at its previous value, which the size
        // check below then reports on.
        try {
          installedAppLoader.cachedApps = installedAppLoader.loadInstalledApps();
        } catch (Exception ignored) {
        }
        try {
          // An empty list fails the task with an exception instead of completing it with no apps.
          if (installedAppLoader.cachedApps.size() == 0) {
            taskSource.setException(new Exception("Empty app list"));
            return;
          } else {
            ((AsyncResult) taskSource.value).setResult(installedAppLoader.cachedApps);
            return;
          }
        } catch (DuplicateTaskCompletionException unused) {
          // A task that already holds an outcome rejects a second one; the exception is ignored,
          // so the first outcome stands.
          return;
        }
      case 5:
        BillingProductManager.SubscriptionSync subscriptionSync = ((BillingProductManager) this.target).subscriptionSync;
        List list = (List) this.arg;
        subscriptionSync.getClass();
        // A null or empty details list leaves nothing to match, so the database is not queried at
        // all.
        if (list != null && list.size() != 0) {
          // Each fetched details object is mapped through ExtractFunction(0), and the resulting
          // keys select the stored subscriptions through findByTokens.
          List productIds =
              (List) list.stream().map(new ExtractFunction(0)).collect(Collectors.toList());
          BillingProductManager billingProductManager = subscriptionSync.outer();
          List subscriptions = billingProductManager.database
              .subscriptionDao().findByTokens(productIds);
          if (AppUtils.isNotEmpty(subscriptions)) {
            for (SubscriptionEntity subscriptionEntity : (List<SubscriptionEntity>) subscriptions) {
              // Find the fetched details matching this stored subscription.
              Iterator it = list.iterator();
              // The scan stops at the first match, so later entries with the same id are ignored;
              // requireNonNull throws if a stored subscription has no productId.
              ProductDetails productDetails = null;
              while (true) {
                if (it.hasNext()) {
                  f2.f_2 billingProductDetails = (f2.f_2) it.next();
                  String productId = subscriptionEntity.productId;
                  Objects.requireNonNull(productId);
                  if (productId.equals(billingProductDetails.c)) {
                    productDetails = new ProductDetails(billingProductDetails);
                    break;
                  }
                }
                else break;
              }
              // Subscriptions with no matching fetched details are left unchanged and are not
              // written back.
              if (productDetails != null) {
                subscriptionEntity.getClass();
                String json;
                try {
                  json = productDetails.toJson();
                } catch (JSONException unused) {
                  // When serialization fails, the entity is still written back, with null details.
                  json = null;
                }
                subscriptionEntity.productDetails = json;

                billingProductManager.database
                    .subscriptionDao().insert(subscriptionEntity);
              }
            }
          }
        }
        return;
      case 6:
        MainActivity mainActivity = (MainActivity) this.target;
        SubscriptionEntity subscription = (SubscriptionEntity) this.arg;
        // A stub that is still attached has not been inflated yet.
        if (mainActivity.binding.premiumStub.getParent() == null) {
          inflated = 1;
        }
        // inflated is 0 or 1: 0 inflates the stub with a listener carrying
        // the subscription, 1 shows the sheet directly.
        if (inflated == 0) {
          // The listener is set before inflate() so that it is already attached when inflation
          // takes place.
          mainActivity.binding.premiumStub.setOnInflateListener(new PremiumSheetInflateListener(
                  mainActivity, subscription));
          mainActivity.binding.premiumStub.inflate();
        } else {
          mainActivity.showPremium(subscription);
        }
        return;
      case 7:
        BillingViewModel.Listener listener = (BillingViewModel.Listener) this.target;
        PlayBillingProvider playBillingProvider = (PlayBillingProvider) this.arg;
        BillingViewModel billingViewModel = listener.viewModel;

        // isReady is computed after skuDetails has been updated, taking whatever hasSkuDetails
        // returns at that moment.
        billingViewModel.skuDetails.setValue(playBillingProvider.skuDetailsById);

        billingViewModel.isReady.setValue(billingViewModel.hasSkuDetails());
        return;
    }
  }
}
