package app.dorvezo.android.network;

/**
 * The app's build-time constants and switches, and the one place that holds the server address.
 */
public final class API {

    /**
     * Only static members; no instances.
     */
    private API() {
    }

    /** Server address of this build; the system property app.server overrides it. */
    private static final String SERVER = "http://localhost:8080/";

    /** The server's base URL, ending with '/', read at each service build. */
    public static String baseUrl() {
        // Read on each call, so setting app.server before a service is built redirects that
        // service.
        String url = System.getProperty("app.server", SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Client id of this app: also the app key sent for default data and the app token of sign-in calls. */
    public static final String AMS_CLIENT_ID = "demo-client";
    public static final String APP_CODE_VERSION = "1.0.0";
    /** "woocommerce" or "shopify" (the latter has no home refresh). */
    public static String appProductType = "woocommerce";
    public static final boolean APPETIZE_BUILD = false;
    public static final boolean IS_DEMO = false;
    /** Customer support module name that turns the chat on. */
    public static final String INTERCOM_CHAT = "intercom";
    /** No OneSignal app is configured for this build, so OneSignal stays off. */
    public static final String ONESIGNAL_APP_ID = "";
    /**
     * Mutable at runtime, unlike the constants above; starts false.
     */
    public static boolean isOneSignalEnable = false;

    public static int isPushNotificationEnable = 1;

    public static int isPushNotificationEnable() {
        return isPushNotificationEnable;
    }

    public static boolean pushNotificationActivated = false;

    public static void setPushNotificationActivated(boolean activated) {
        pushNotificationActivated = activated;
    }

    /** Admin session token of the apps screen, set at admin sign-in. */
    public static String aMSAdminToken = "";
}
