/*
 * Renders a horizontally scrollable strip of suggestion words and turns touches on it into picks
 * for the LatinIME service. onDraw lays out every word, caching its width and left offset in
 * parallel arrays. It also hit-tests the touch x stored by onTouchEvent to set pressedWord and
 * pressedIndex, which onTouchEvent later hands to the service. A GestureDetector handles drags,
 * moving both the scroll position and targetScrollX, and a long press on the first word adds it to
 * the dictionary and shows a popup above it. setService must be called before the first draw,
 * since every draw reports to the service.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.panel.KeyboardResources;
import app.keyboard.panel.TextEntryState;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CandidateKeyboardView extends View {
    public LatinIME imeService;
    public final ArrayList<CharSequence> suggestions = new ArrayList<CharSequence>();
    /**
     * When true, index 0 instead of index 1 is the slot drawn bold as the recommended word.
     */
    public boolean reversedOrder;
    public int colorNormal;
    public int colorRecommended;
    public int colorOther;
    public Drawable divider;
    public Drawable selectorDrawable;

    public final Paint paint;
    public final TextView previewText;
    public final PopupWindow previewPopup;
    public boolean isScrolling;
    public int targetScrollX;

    public int contentWidth;

    public Rect padding;

    /**
     * When true, picks go to the service without being recorded through TextEntryState.
     */
    public boolean suppressLearning;
    public boolean boldRecommended;

    /**
     * Last touch x in view coordinates, or -1 (OUT_OF_BOUNDS_X) when nothing should be
     * highlighted; onDraw reads it to find the pressed word.
     */
    public int touchX = -1;
    private static final int MAX_SUGGESTIONS = 32;
    /**
     * Per-index word widths where 0 means not yet measured; onDraw fills them lazily,
     * clearSuggestions zeroes them, and both arrays are sized for 32 suggestions.
     */
    public final int[] wordWidths = new int[MAX_SUGGESTIONS];
    public final int[] wordOffsets = new int[MAX_SUGGESTIONS];

    public final GestureDetector gestureDetector;

    public int previewX, previewY;
    /**
     * Set to -1 by dismissPreview and to 0 once a word has been added by long press.
     */
    public int pendingAddIndex;

    public final int descent;
    public final int minTouchableWidth;
    public CharSequence pressedWord;
    public int pressedIndex;

    public class CandidateGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Stored squared so onScroll can compare squared distances without a square root.
         */
        public final int touchSlopSquare;

        public CandidateGestureListener(int touchSlop) {
            touchSlopSquare = touchSlop * touchSlop;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false makes the detector report the down event as unhandled, so
            // onTouchEvent processes ACTION_DOWN itself and stores the touch position.
            isScrolling = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Acts only when the press falls inside the first word's width and the strip is
            // scrolled less than 10 pixels.
            if (suggestions.size() > 0 &&
                    e.getX() + getScrollX() < wordWidths[0] &&
                    getScrollX() < 10) {
                showAddedWordPreview();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Until the finger moves past the slop from the down point, the drag is swallowed
            // without moving the strip; with a slop of 40, a move of 30 right and 20 down gives
            // 1300 < 1600 and is ignored.
            if (!isScrolling) {
                int deltaX = (int) (e2.getX() - e1.getX());
                int deltaY = (int) (e2.getY() - e1.getY());
                int dist = deltaX * deltaX + deltaY * deltaY;
                if (dist < touchSlopSquare) return true;
                isScrolling = true;
            }

            int viewWidth = getWidth();
            isScrolling = true;
            int currentScrollX = getScrollX();
            currentScrollX += (int) distanceX;

            // The new position is clamped at 0, and a rightward step that would show past
            // contentWidth is undone: contentWidth 500, width 300, scrollX 190 and distanceX 20
            // give 210, and 510 > 500 reverts it to 190.
            int maxScroll = currentScrollX;
            if (maxScroll < 0) maxScroll = 0;
            if (distanceX > 0 && maxScroll + viewWidth > contentWidth) {
                maxScroll -= (int) distanceX;
            }
            currentScrollX = maxScroll;

            // Matching the target to the new position keeps onDraw's scrollToTarget from animating
            // away from where the finger left it.
            targetScrollX = maxScroll;
            scrollTo(currentScrollX, getScrollY());
            // dismissPreview also resets touchX, so no word stays highlighted during a drag.
            dismissPreview();
            invalidate();
            return true;
        }
    }

    /**
     * Returns a copy of equal length in which each character in the ranges of
     * isPresentationFormChar is shifted up by 0xEA00 (0x1000 becomes 0xFA00), while other
     * characters, '\0' included, are copied unchanged. The equal length lets onDraw pass the
     * original word length to drawText.
     */
    public static CharSequence toPresentationForm(CharSequence bijoyString) {
        char[] bijoySequence = new char[bijoyString.length()];
        String bijoy = bijoyString.toString();
        for (int i = 0, j = 0; i < bijoy.length(); ++i, ++j) {
            char c = bijoy.charAt(i);
            if (c == '\0' || !isPresentationFormChar(c)) {
                bijoySequence[j] = c;
            } else {
                bijoySequence[j] = (char) (c + 0xEA00);
            }
        }
        return String.valueOf(bijoySequence);
    }

    public static boolean isPresentationFormChar(int c) {
        return (c >= 0x1000 && c <= 0x109F) || (c >= 0xAA60 && c <= 0xAA7B);
    }

    /**
     * Returns false for null or empty input.
     */
    public static boolean containsPresentationForm(CharSequence s) {
        if (s != null) {
            for (int i = 0; i < s.length(); ++i) {
                if (isPresentationFormChar(s.charAt(i))) return true;
            }
        }
        return false;
    }

    @SuppressLint("InflateParams")
    public CandidateKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorDrawable = context.getResources().getDrawable(R.drawable.list_selector_background_pressed);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        previewPopup = new PopupWindow(context);
        previewText = (TextView) inflate.inflate(R.layout.candidate_preview, null);
        previewPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewPopup.setContentView(previewText);
        previewPopup.setBackgroundDrawable(null);
        previewPopup.setAnimationStyle(R.style.KeyPreviewAnimation);
        colorNormal = res.getColor(R.color.candidate_normal);
        colorRecommended = res.getColor(R.color.candidate_recommended);
        colorOther = res.getColor(R.color.candidate_other);
        divider = res.getDrawable(R.drawable.keyboard_suggest_strip_divider);
        res.getString(R.string.hint_add_to_dictionary);
        paint = new Paint();
        paint.setColor(colorNormal);
        paint.setAntiAlias(true);
        paint.setTextSize(previewText.getTextSize());
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // Read once here and used by onDraw to center the text baseline.
        descent = (int) paint.descent();
        minTouchableWidth = (int) res.getDimension(R.dimen.candidate_min_touchable_width);
        // The minimum touchable width doubles as the touch slop given to the gesture listener.
        gestureDetector = new GestureDetector(new CandidateGestureListener(minTouchableWidth));
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        scrollTo(0, getScrollY());
    }

    public void setService(LatinIME listener) {
        imeService = listener;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }

        contentWidth = 0;

        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg1);
        if (canvas != null) {
            canvas.drawBitmap(background, 0, 0, paint);
        }

        final int height = getHeight();
        // Padding and the divider bounds are set up on the first draw and reused afterwards.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
            divider.setBounds(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }

        // x accumulates word widths and ends as the new contentWidth.
        int x = 0;
        final int count = suggestions.size();
        final Rect bgPadding = padding;
        final Paint currentPaint = paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = isScrolling;
        final boolean reversed = reversedOrder;

        // Baseline that centers text vertically: height 100, text size 40 and descent 10 give 65.
        int y = (int) (height + currentPaint.getTextSize() - descent) / 2;

        boolean existsAutoCompletion = false;

        // With a null canvas the loop still measures words, records offsets and resolves
        // pressedWord; only the drawing is skipped.
        for (int i = 0; i < count; i++) {
            CharSequence suggestion = suggestions.get(i);
            if (suggestion == null) continue;

            final int wordLength = suggestion.length();
            currentPaint.setColor(colorNormal);
            // The recommended slot gets bold and colorRecommended and flags an auto-completion.
            // Any other index, or a one-character first word when there are several, gets
            // colorOther; otherwise the first word stays colorNormal.
            if (boldRecommended && ((i == 1 && !reversed) || (i == 0 && reversed))) {
                currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
                currentPaint.setColor(colorRecommended);
                existsAutoCompletion = true;
            } else if (i != 0 || (wordLength == 1 && count > 1)) {
                currentPaint.setColor(colorOther);
            }

            int wordWidth = wordWidths[i];
            // Width is max(minTouchableWidth, text width + 2 * X_GAP), so 45 px of text with a
            // minimum of 60 gives max(60, 65) = 65; caching it lets later draws skip measuring.
            if (wordWidth == 0) {
                float textWidth = currentPaint.measureText(suggestion, 0, wordLength);
                wordWidth = Math.max(minTouchableWidth, (int) textWidth + X_GAP * 2);
                wordWidths[i] = wordWidth;
            }

            wordOffsets[i] = x;

            // Hit test in content coordinates (touch plus scroll), skipped while scrolling; when
            // no word matches, pressedWord and pressedIndex keep their previous values.
            if (touchX != OUT_OF_BOUNDS_X && !scrolled && touchX + scrollX >= x && touchX + scrollX < x + wordWidth) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    selectorDrawable.setBounds(0, bgPadding.top, wordWidth, height);
                    selectorDrawable.draw(canvas);
                    canvas.translate(-x, 0);
                }
                pressedWord = suggestion;
                pressedIndex = i;
            }

            if (canvas != null) {
                canvas.drawText(toPresentationForm(suggestion).toString(), 0, wordLength, x + wordWidth / 2, y, currentPaint);
                currentPaint.setColor(colorOther);
                // The divider is drawn at the word's right edge by translating the canvas there
                // and back.
                canvas.translate(x + wordWidth, 0);
                divider.draw(canvas);
                canvas.translate(-x - wordWidth, 0);
            }

            currentPaint.setTypeface(Typeface.DEFAULT);
            x += wordWidth;
        }

        contentWidth = x;

        // Tells the service whether a bold recommended word was laid out in this pass.
        imeService.updateKeyboardMode(existsAutoCompletion);

        // Keeps stepping toward the target; each step invalidates, which brings another draw back
        // here.
        if (targetScrollX != scrollX) {
            scrollToTarget();
        }
    }

    /**
     * Moves the scroll up to 20 pixels (SCROLL_PIXELS) toward targetScrollX and redraws. Going
     * from 0 to 50 it steps to 20, then 40, then snaps to 50, and layout is requested only on that
     * last snap.
     */
    private void scrollToTarget() {
        int scrollX = getScrollX();
        if (targetScrollX > scrollX) {
            scrollX += SCROLL_PIXELS;
            if (scrollX >= targetScrollX) {
                scrollX = targetScrollX;
                scrollTo(scrollX, getScrollY());
                requestLayout();
            } else {
                scrollTo(scrollX, getScrollY());
            }
        } else {
            scrollX -= SCROLL_PIXELS;
            if (scrollX <= targetScrollX) {
                scrollX = targetScrollX;
                scrollTo(scrollX, getScrollY());
                requestLayout();
            } else {
                scrollTo(scrollX, getScrollY());
            }
        }
        invalidate();
    }

    public void clearSuggestions() {
        suggestions.clear();
        touchX = OUT_OF_BOUNDS_X;
        pressedWord = null;
        pressedIndex = -1;
        invalidate();
        // Zeroed widths force the next draw to measure the new words instead of reusing old
        // widths.
        Arrays.fill(wordWidths, 0);
        Arrays.fill(wordOffsets, 0);
    }

    public final void dismissPreview() {
        touchX = OUT_OF_BOUNDS_X;
        pendingAddIndex = -1;
        previewPopup.dismiss();
    }

    public List<CharSequence> getSuggestions() {
        return suggestions;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPreview();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Because onDown returns false, a down event always falls through to the code below, while
        // a drag past the slop makes onScroll return true and is consumed here.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }

        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        // The stored x is hit-tested by the draw that the invalidate below requests, and that draw
        // sets pressedWord before a later move or up uses it.
        touchX = x;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // A move picks a word only once the finger reaches or passes the top edge (y <= 0)
                // with a word pressed; the pressed state is then cleared.
                if (y > 0 || pressedWord == null)
                    return true;

                if (!suppressLearning) {
                    TextEntryState.recordWord(suggestions.get(0), pressedWord);
                }
                imeService.onSuggestionPicked(pressedIndex,pressedWord);
                pressedWord = null;
                pressedIndex = -1;
                return true;

            case MotionEvent.ACTION_UP:
                // On release a pressed word is picked only if no drag happened; either way the
                // pressed state is cleared and the preview dismissed.
                if (!isScrolling && pressedWord != null) {
                    if (!suppressLearning) {
                        TextEntryState.recordWord(suggestions.get(0), pressedWord);
                    }
                    imeService.onSuggestionPicked(pressedIndex,pressedWord);
                }
                pressedWord = null;
                pressedIndex = -1;
                requestLayout();
                dismissPreview();
                break;

            default:
                // Other actions return without redrawing.
                return true;
        }

        invalidate();
        return true;
    }

    private static final int OUT_OF_BOUNDS_X = -1;
    private static final int X_GAP = 10;
    private static final int SCROLL_PIXELS = 20;

    @SuppressLint("StringFormatInvalid")
    public final void showAddedWordPreview() {
        // Only the first suggestion is added, and only when it has at least two characters.
        CharSequence word = suggestions.get(0);
        if (word.length() < 2)
            return;

        imeService.addWordToDictionary(word.toString());
        CharSequence toastMessage = getContext().getResources().getString(R.string.added_word, word);
        final int currentIndex = pendingAddIndex;
        pendingAddIndex = 0;

        if (currentIndex != 0 || toastMessage != null) {
            if (toastMessage == null) {
                toastMessage = suggestions.get(0);
            }

            // A message containing characters from the isPresentationFormChar ranges switches the
            // preview to the keyboard's default typeface.
            if (containsPresentationForm(toastMessage)) {
                previewText.setTypeface(KeyboardResources.getDefaultTypeface(getContext()));
            }

            previewText.setText(toastMessage);
            previewText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Popup width is the text measured with the strip's paint, plus 20, plus the
            // TextView's horizontal padding; height is the TextView's measured height.
            int textWidth = (int) paint.measureText(toastMessage, 0, toastMessage.length());
            textWidth += 20;
            int popupWidth = textWidth;
            popupWidth += previewText.getPaddingLeft();
            popupWidth += previewText.getPaddingRight();

            int textHeight = previewText.getMeasuredHeight();

            // Centers the popup over the first word in scrolled view coordinates: offset 0,
            // padding 10, scroll 0, word 120 and text 80 give x = -10 and previewX = -10 + 20 =
            // 10.
            int x = wordOffsets[0] - previewText.getPaddingLeft() - getScrollX();

            final int wordWidth = wordWidths[0];
            final int popupHeight = textHeight;
            // A y of minus the popup height puts it just above the strip, once the view's window y
            // from getLocationInWindow is added.
            final int offsetY = -popupHeight;

            previewX = x + (wordWidth - textWidth) / 2;
            previewY = offsetY;
            int[] coords = new int[2];
            getLocationInWindow(coords);

            // An open popup is moved and resized in place rather than shown a second time.
            if (previewPopup.isShowing()) {
                previewPopup.update(previewX, previewY +
                                coords[1],
                        popupWidth, popupHeight);
            } else {
                previewPopup.setWidth(popupWidth);
                previewPopup.setHeight(popupHeight);
                previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, previewX, previewY + coords[1]);
            }
            previewText.setVisibility(VISIBLE);
        }
    }
}
