package app.ui.listeners;

/**
 * Posted 500 ms after the splash's rotate animation ends. It holds no reference to the splash, so
 * it touches no view.
 */
public final class SplashAnimRunnable implements Runnable {
    public static final SplashAnimRunnable INSTANCE = new SplashAnimRunnable();

    @Override
    public final void run() {
    }
}
