/*
 * Keeps the app state that screens share in one instance that getInstance creates lazily.
 * Settings, login data and profile are stored as JSON strings in private preferences and parsed
 * again on every read by read, which turns a missing, empty, "0" or unparsable value into null.
 * The master token comes from the prefs of the application's encryptedSharedPrefs instead. The
 * settings held in memory through setSettingsResponse and applySettings are separate from the
 * stored "settingsData", and neither updates the other. saveUser reads, changes and rewrites the
 * whole stored profile.
 */
package com.obbenix.app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.appmysite.baselibrary.custompages.AMSPageListValue;
import config.ApiSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbenix.app.MainApplication;
import com.obbenix.app.network.models.login.LoginData;
import com.obbenix.app.network.models.userProfile.ProfileData;
import com.obbenix.app.network.models.userProfile.User;
import com.obbenix.app.network.response.GetAllPagesResponseList;
import com.obbenix.app.network.response.settingsResponse.SettingsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.utils.AMSUtils;
import localization.LanguagePrefs;

/**
 * The store that the screens share: the settings, login data, profile, master token and favourite
 * statuses kept in the "CMS_SHARED_PREFERENCES" preferences (the master token in the
 * app's secure preferences), and the pages loaded in this process.
 */
public class APIData {
    /**
     * The field is static, so the instance and everything it holds in memory last as long as the
     * process.
     */
    public static APIData instance;

    public Object cachedData;
    public Object cachedSettings;
    public Object settingsCache;
    /**
     * Pages by key, held only in memory and lost when the process ends.
     */
    public HashMap<String, GetAllPagesResponseList> pageList = new HashMap<>();
    /** The nested pages that a page list hands to the list it opens for them. */
    public List<AMSPageListValue> pageItems;
    /**
     * This lives in memory only, and getSettingsData never fills it.
     */
    private SettingsResponse settingsResponse;
    private final Gson gson = new Gson();

    /**
     * The first call creates the instance, and later calls return the same one.
     */
    public static APIData getInstance() {
        if (instance == null) {
            instance = new APIData();
        }
        return instance;
    }

    /**
     * The app's pages: "pages" under ApiSettings.customApiBaseUrl; empty while no base URL is set.
     */
    public static String getPagesUrl(Context context) {
        // A base of "a/b" gives "a/b/pages", and so does "a/b/". The context argument is not read.
        String base = ApiSettings.customApiBaseUrl;
        if (base == null || base.isEmpty()) {
            return "";
        }
        return (base.endsWith("/") ? base : base + "/") + "pages";
    }

    private static SharedPreferences prefs(Context context) {
        // Every store here uses this one file name, so their keys must not collide.
        return context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    private <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, "");
        try {
            // A value that fails to parse is treated like a missing one, so callers cannot tell a
            // corrupt entry from no entry.
            return json == null || json.isEmpty() || json.equals("0") ? null : gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public SettingsResponse getSettingsResponse() {
        return settingsResponse;
    }

    public void setSettingsResponse(SettingsResponse settingsResponse) {
        this.settingsResponse = settingsResponse;
    }

    /** Makes the given settings the current ones. */
    public void applySettings(SettingsResponse settings) {
        // This has the same effect as setSettingsResponse, and neither writes to preferences.
        settingsResponse = settings;
    }

    /** Takes the saved default language ("defaultLang") as the app's default language. */
    public void updateLanguage(Context context) {
        String lang = prefs(context).getString("defaultLang", "0");
        // When the key is missing it reads as "0", and the current default language is left
        // unchanged.
        if (lang != null && !lang.equals("0")) {
            LanguagePrefs.INSTANCE.setDefaultLang(lang);
        }
    }

    /** The settings stored under "settingsData", or null. */
    public SettingsResponse getSettingsData(Context context) {
        return read(context, "settingsData", SettingsResponse.class);
    }

    public SettingsResponse getSettings(Context context) {
        // Another name for getSettingsData: each call parses the stored JSON again, so changes to
        // the returned object are not kept.
        return getSettingsData(context);
    }

    public SettingsResponse loadSettings(Context context) {
        return getSettingsData(context);
    }

    public String getMasterToken(Context context) {
        // The cast requires the application to be MainApplication. A missing token reads as an
        // empty string, and the null check below does the same for a stored null.
        String token = ((MainApplication) context.getApplicationContext()).encryptedSharedPrefs.getPrefs()
                .getString("masterToken", "");
        return token == null ? "" : token;
    }

    public void saveLoginData(Context context, String loginJson) {
        // Also sets isLoggedIn, and stores the JSON as given without checking it.
        prefs(context).edit().putString("login_data", loginJson).putBoolean("isLoggedIn", true).apply();
    }

    public LoginData getLoginData(Context context) {
        return read(context, "login_data", LoginData.class);
    }

    public void saveProfileData(Context context, String profileJson) {
        // The JSON is stored as given and replaces any profile stored before it.
        prefs(context).edit().putString("user_profile_data", profileJson).apply();
    }

    public ProfileData getProfileData(Context context) {
        return read(context, "user_profile_data", ProfileData.class);
    }

    public ProfileData getProfile(Context context) {
        return getProfileData(context);
    }

    /** Keeps the given user (JSON) as the stored profile's user. */
    public void saveUser(Context context, String userJson) {
        ProfileData profile = getProfileData(context);
        if (profile == null) {
            // With no stored profile yet, a new one carries only the user.
            profile = new ProfileData();
        }
        // Only the user is replaced, and the stored profile's message is kept. userJson that fails
        // to parse throws here, before anything is written.
        profile.user = gson.fromJson(userJson, User.class);
        saveProfileData(context, gson.toJson(profile));
    }

    /** The signed-in user's id, from the stored login data; "" for a guest. */
    public String getUserId(Context context) {
        LoginData login = getLoginData(context);
        // Missing login data or a null user_id both give an empty string.
        return login == null || login.user_id == null ? "" : login.user_id;
    }

    /** Post id to favourite status (true: to add, false: to remove), stored under "favoriteStatus". */
    public Map<String, Object> getFavoriteStatus(Context context) {
        String json = prefs(context).getString("favoriteStatus", "");
        // Values come back as Gson reads them into Object: booleans stay Boolean, and numbers
        // become Double. Unlike read, a stored value that fails to parse throws.
        Map<String, Object> status = json == null || json.isEmpty() ? null
                : gson.fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
        // The result is never null: when no status is stored, a new empty map is returned, and it
        // is not saved.
        return status == null ? new HashMap<>() : status;
    }

    public boolean isNetworkAvailable(Context context) {
        return AMSUtils.INSTANCE.isNetworkAvailable(context);
    }
}
