/*
 * Reacts to LiveData changes for several screens, choosing its behaviour from the mode given at
 * construction and casting the shared target and the emitted value to match. Mode 0 closes the
 * purchase history screen with RESULT_OK. Mode 1 shows or hides the settings subscription views.
 * Mode 2 routes startup steps and, when the first step fails, shows a terms dialog. Mode 3 fills
 * the purchase management dialog, and any other mode maps a list into the purchase view model. If
 * the mode does not match the target or value type, the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.common.Result;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import app.actions.DialogActionListener;
import app.actions.ViewActionListener;
import app.billing.PurchaseRecord;
import app.click.ClickListenerAdapter;
import startup.StartupSequence;
import entity.SubscriptionEntity;
import util.AppUtils;
import billing.MappingFunction;
import ui.dialog.PurchaseManageDialog;
import ui.dialog.SubscriptionLinkClickListener;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ActivityStateObserver implements Observer
{
    /**
     * Picks the branch taken in onChanged and stays fixed for the observer's lifetime.
     */
    public final int mode;
    /**
     * Cast in onChanged to whatever the mode expects: one of three activities, the manage dialog,
     * or the purchase view model.
     */
    public final Object target;
    
    public ActivityStateObserver(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onChanged(final Object o) {
        final Object target = this.target;
        // Starts as GONE, and only mode 1 reads or changes it.
        int visibility = View.GONE;
        switch (this.mode) {
            case 0: {
                final PurchaseHistoryActivity purchaseHistoryActivity = (PurchaseHistoryActivity) target;
                purchaseHistoryActivity.setResult(Activity.RESULT_OK);
                purchaseHistoryActivity.finish();
                return;
            }
            case 1: {
                final SettingsActivity settingsActivity = (SettingsActivity) target;
                final SubscriptionEntity subscriptionEntity = (SubscriptionEntity) o;
                // When AppUtils.nonNull rejects the emitted entity, the item, divider and header
                // all become visible; otherwise all three stay gone, so the three views always
                // share one visibility.
                if (!AppUtils.nonNull(subscriptionEntity)) {
                    visibility = View.VISIBLE;
                }
                settingsActivity.binding.subscriptionItem.setVisibility(visibility);
                settingsActivity.binding.subscriptionDivider.setVisibility(visibility);
                settingsActivity.binding.subscriptionHeader.setVisibility(visibility);
                return;
            }
            case 2: {
                final StartupActivity startupActivity = (StartupActivity) target;
                // The value is a pair of the step reached and its outcome, and the Result is read
                // only for ordinals 0 and 1.
                final Pair pair = (Pair) o;
                final StartupSequence.Step step = (StartupSequence.Step) pair.first;
                final Result result = (Result) pair.second;
                // Dispatch on the position of the startup step in its enum.
                final int ordinal = step.ordinal();
                // Ordinals 0 and 1 proceed on success; on failure, 0 shows the terms dialog and 1
                // calls signIn with an empty string. Ordinals 2 and 3 always proceed, 4 continues
                // startup, and any higher ordinal does nothing.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2 && ordinal != 3) {
                            if (ordinal == 4) {
                                startupActivity.continueStartup();
                            }
                        } else {
                            startupActivity.proceed();
                        }
                    } else if (result.isSuccess()) {
                        startupActivity.proceed();
                    } else {
                        startupActivity.signIn("");
                    }
                } else if (result.isSuccess()) {
                    startupActivity.proceed();
                } else {
                    // Ask for acceptance of the terms of service before going on.
                    final androidx.activity.h_2 openTerms = new androidx.activity.h_2(13, startupActivity);
                    final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(startupActivity);
                    alertDialogBuilder.setTitle(R.string.terms_of_service);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    alertDialogBuilder.setCancelable(false);

                    final String message = startupActivity.getString(R.string.policy_message);
                    final String link = startupActivity.getString(R.string.terms_of_service_privacy_policy);
                    final String string = message + " " + link + " " + startupActivity.getString(R.string.of_us);
                    // The coloured span starts after the message and its space. For example, a
                    // 20-char message and a 10-char link colour chars 21 to 31 and leave the
                    // trailing words plain.
                    final int length = message.length() + 1;
                    final SpannableString spannableString = new SpannableString(string);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(startupActivity, R.color.color_primary)), length, link.length() + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final TextView textView = new TextView(startupActivity);
                    textView.setText(spannableString, TextView.BufferType.SPANNABLE);
                    textView.setPadding(60, 30, 60, 30);
                    // The listener is on the whole TextView, so a tap anywhere on the text runs
                    // openTerms, not only a tap on the coloured part.
                    textView.setOnClickListener(new ClickListenerAdapter(2, openTerms));
                    alertDialogBuilder.setView(textView);
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, new ExclusionOrExitClickListener(startupActivity, 1));
                    alertDialogBuilder.setPositiveButton(R.string.next, new MultiActionDialogListener(startupActivity, 2));
                    alertDialogBuilder.show();
                }
                return;
            }
            case 3: {
                final PurchaseManageDialog dialog = (PurchaseManageDialog) target;
                final PurchaseRecord purchaseRecord = (PurchaseRecord) o;
                // A null record leaves the dialog exactly as it was.
                if (purchaseRecord == null) {
                    return;
                }

                dialog.binding.purchasedItem.setPurchase(purchaseRecord);
                dialog.binding.primaryActionContainer.setVisibility(View.GONE);
                // The primary action row was hidden just above. Only the retry, expired and
                // active-but-not-renewing branches show it again. A status of -3 gets the
                // retry-verification action.
                if (purchaseRecord.status == -3) {
                    dialog.binding.primaryAction.setTitle(R.string.retry_verify_purchase);
                    dialog.binding.primaryAction.setOnClickListener(new ClickDispatcher(dialog, 2, purchaseRecord));
                    dialog.binding.primaryActionContainer.setVisibility(View.VISIBLE);
                    dialog.binding.secondaryAction.setOnClickListener(new DialogActionListener(6, dialog));
                }
                else if ("inapp".equals(purchaseRecord.productType)) {
                    dialog.binding.secondaryAction.setOnClickListener(new DialogActionListener(6, dialog));
                }
                else {
                    try {
                        // Every other record is cast to a subscription. A failed cast, or any
                        // exception thrown by the checks, lands in the catch and ends with
                        // bindMainAction(null).
                        final SubscriptionEntity subscription = (SubscriptionEntity) purchaseRecord;
                        // Grace period and on hold both relabel the secondary action, but only
                        // grace period binds the main action to the product id.
                        if (subscription.isInGracePeriod() || subscription.isOnHold()) {
                            dialog.binding.secondaryAction.setTitle(R.string.update_payment_method);
                            if (subscription.isInGracePeriod()) {
                                dialog.bindMainAction(purchaseRecord.getProductId());
                                return;
                            }
                            dialog.bindMainAction(null);
                            return;
                        }
                        // Expired subscriptions and active non-renewing ones both show a
                        // resubscribe action, each with its own click handler. After that, only
                        // active subscriptions bind the product id, so expired ones fall through
                        // to bindMainAction(null).
                        if (subscription.isExpired()) {
                            dialog.binding.primaryAction.setTitle(R.string.sub_action_resubscribe);
                            dialog.binding.primaryAction.setOnClickListener(new ViewActionListener(7, dialog));
                            dialog.binding.primaryActionContainer.setVisibility(View.VISIBLE);
                        }
                        else if (subscription.isActive() && !subscription.isAutoRenewing()) {
                            dialog.binding.primaryAction.setTitle(R.string.sub_action_resubscribe);
                            dialog.binding.primaryAction.setOnClickListener(new SubscriptionLinkClickListener(dialog, purchaseRecord));
                            dialog.binding.primaryActionContainer.setVisibility(View.VISIBLE);
                        }
                        if (subscription.isActive()) {
                            dialog.bindMainAction(purchaseRecord.getProductId());
                            return;
                        }
                    }
                    catch (Exception e) {
                        // Falls back to no main action below.
                    }
                    dialog.bindMainAction(null);
                }
                return;
            }
            default: {
                final PurchaseViewModel purchaseViewModel = (PurchaseViewModel) target;
                final Collection collection = (List) o;
                // Maps each element of the emitted list with MappingFunction mode 5, then replaces
                // purchaseList's value with the new list.
                purchaseViewModel.purchaseList.setValue((List) collection.stream().map(new MappingFunction(5)).collect(Collectors.toList()));
                return;
            }
        }
    }
}
