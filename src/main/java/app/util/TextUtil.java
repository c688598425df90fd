package app.util;

public final class TextUtil {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
