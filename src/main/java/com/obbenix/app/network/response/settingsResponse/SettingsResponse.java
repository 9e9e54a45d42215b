/*
 * Forms the root of the settings response: general, post, monetization, CMS, tags and billing
 * settings each nest in their own class, beside the flat implementationVersion, _id and
 * init_updated_at strings. The _id and init_updated_at pair repeats what InitApiResponse carries.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The app's settings as the API returns them. */
public class SettingsResponse {
    public General1 general1;
    public PostSettings post_settings;
    public AppMonetization app_monetization;
    /**
     * Ads come in two shapes: app_monetization holds the Android page-list ads, while this is a
     * flat AdsData list of ad entries.
     */
    public AdsData appMonetizationData;
    public CmsSettings cms_settings;
    public TagsSettings tagsSettings;
    public String implementationVersion;
    public String _id;
    public String init_updated_at;
    public Billing billing;

    public General1 getGeneral1() {
        return general1;
    }

    public PostSettings getPost_settings() {
        return post_settings;
    }

    public AppMonetization getApp_monetization() {
        return app_monetization;
    }

    public AdsData getAppMonetizationData() {
        return appMonetizationData;
    }

    public CmsSettings getCms_settings() {
        return cms_settings;
    }

    public TagsSettings getTagsSettings() {
        return tagsSettings;
    }

    public String getImplementationVersion() {
        return implementationVersion;
    }

    public String get_id() {
        return _id;
    }

    public String getInit_updated_at() {
        return init_updated_at;
    }

    public Billing getBilling() {
        return billing;
    }
}
