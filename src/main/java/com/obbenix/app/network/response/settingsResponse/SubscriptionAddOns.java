/*
 * Holds the subscription add-ons under Billing: the customer support modules wrapper and the
 * language support feature, either of which may be null.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The subscription add-ons in the billing settings. */
public class SubscriptionAddOns {
    public CustomerSupportModules customer_support_modules;
    public LanguageSupportFeature language_support_feature;

    public CustomerSupportModules getCustomer_support_modules() {
        return customer_support_modules;
    }

    public LanguageSupportFeature getLanguage_support_feature() {
        return language_support_feature;
    }
}
