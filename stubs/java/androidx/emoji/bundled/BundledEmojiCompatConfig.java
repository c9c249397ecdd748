// Stand-in for AndroidX BundledEmojiCompatConfig (androidx.emoji-bundled).
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

/**
 * The context goes unused here, whereas the real config reads its bundled font through it.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
    }
}
