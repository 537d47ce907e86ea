package app.ui.listeners;

/**
 * Whether Home was opened from the status notification; the splash clears it on each resume.
 */
public final class PrefFlags {
    public static boolean enabled;
}
