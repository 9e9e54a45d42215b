/*
 * Wraps the billing settings, which hold only the subscription add-ons object.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The billing settings. */
public class Billing {
    public SubscriptionAddOns subscription_add_ons;

    public SubscriptionAddOns getSubscription_add_ons() {
        return subscription_add_ons;
    }
}
