package feature;

/**
 * Feature switches found at application start.
 */
public final class FeatureFlags {
    /** Whether the timer's provider answered when the build supports the apk provider. */
    public static boolean apkProviderAvailable;

    private FeatureFlags() {
    }
}
