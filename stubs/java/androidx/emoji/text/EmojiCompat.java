// Stand-in for AndroidX EmojiCompat (androidx.emoji): no emoji font is bundled here, so emoji are
// left to the system's own font.
package androidx.emoji.text;

public class EmojiCompat {
    private static EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        if (instance == null) instance = new EmojiCompat();
        return instance;
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
