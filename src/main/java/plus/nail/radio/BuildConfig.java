package plus.nail.radio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
