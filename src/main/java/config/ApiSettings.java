/*
 * Holds mutable static strings shared across the app; all start empty except environment, which
 * starts as live. The private constructor means every access goes through the static fields.
 */
package config;

/**
 * The app's own settings holder: base URLs of the custom API, the admin API and the app site, the
 * environment name, the picked app's client id and secret and their copies, the master token and
 * the admin token.
 */
public final class ApiSettings {
    public static String customApiBaseUrl = "";
    public static String adminApiBaseUrl = "";
    public static String appSiteUrl = "";
    public static String environment = "live";
    public static String clientId = "";
    public static String clientSecret = "";
    /**
     * The copies are separate strings, so writing clientId or clientSecret leaves its copy as it
     * was.
     */
    public static String clientIdCopy = "";
    public static String clientSecretCopy = "";
    public static String masterToken = "";
    public static String adminToken = "";

    private ApiSettings() {
    }
}
