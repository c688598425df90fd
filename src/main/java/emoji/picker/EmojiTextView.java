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
     * Text is set only when code points were decoded; an icon skipped for SDK level, or none,
     * clears the recycled view's previous text.
     */
    public void setIconKey(EmojiIconKey emojiIconKey) {
        iconKey = emojiIconKey;
        if (iconKey != null && iconKey.codePoints != null) {
            setText(iconKey.text);
        } else {
            setText("");
        }
    }

    /**
     * Non-empty text is shown in the emoji typeface.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Typeface typeface;
        if (text != null && !text.equals("")) {
            typeface = emojiTypeface;
            setTypeface(typeface);
        }
        super.setText(text, type);
    }
}
