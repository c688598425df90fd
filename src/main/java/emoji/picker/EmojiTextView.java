package emoji.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EmojiTextView extends TextView {
    public final void init() {
    }
    public EmojiIconKey iconKey;
    public Typeface emojiTypeface = null;

    public EmojiTextView(Context context) {
        super(context);
        init();
    }

    public EmojiIconKey getIconKey() {
        return iconKey;
    }

    public void setEmojiTypeface(Typeface typeface) {
        emojiTypeface = typeface;
    }

    /**
     * Text is set only when code points were decoded, so an icon skipped for SDK level leaves the
     * recycled view's previous text in place.
     */
    public void setIconKey(EmojiIconKey emojiIconKey) {
        iconKey = emojiIconKey;
        if (iconKey != null && iconKey.codePoints != null) {
            setText(iconKey.text);
        }
    }

    /**
     * The emoji typeface is looked up here but never applied; text is passed through unchanged.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Typeface typeface;
        if (text != null && !text.equals("")) {
            typeface = emojiTypeface;
        }
        super.setText(text, type);
    }
}
