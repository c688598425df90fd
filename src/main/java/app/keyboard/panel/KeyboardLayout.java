/*
 * Builds a keyboard model from an XML resource. The constructor walks the parser and turns each
 * Row and Key tag into Row and Key objects, placing keys left to right and rows top to bottom
 * while tracking total width and height. Rows whose layout id names another mode are skipped.
 * Sizes resolve through getDimensionValue, falling back from the key's attributes to the row
 * defaults and then to the keyboard defaults. getNearbyKeys lazily builds a 10 by 5 proximity grid
 * from the finished key positions. setShifted marks the shift keys found while parsing, and each
 * Key reads its parent's shift state to pick labels and codes.
 */
package app.keyboard.panel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.KeyboardStyleable;

public class KeyboardLayout
{
    /**
     * Holds every parsed Row, including rows skipped for another mode, because a row is added
     * before its mode is checked.
     */
    public ArrayList<Row> rowList;
    /**
     * Squared distance in pixels, compared against squareDistance results; set from the key width
     * in loadKeyboardAttributes.
     */
    public int proximityThreshold;
    public int totalWidth;
    public int columnCount;
    /**
     * Up to two shift keys, filled in parse order; setShifted sets their checked flag.
     */
    public Key[] modifierKeys;
    /**
     * Despite its name, this holds the pixel height of one proximity grid cell, and gridColumns
     * holds the pixel width of one cell.
     */
    public int gridRows;
    public int gridColumns;
    public int keyHeight;
    public int verticalGap;
    public int maxHeight;
    public int minHeight;
    public float horizontalGap;
    /**
     * Position in keys of each modifierKeys entry, or -1 while that slot is empty.
     */
    public int[] modifierKeyIndices;
    public List<Key> keys;
    public int mode;
    public boolean compact;
    public int totalHeight;
    public float keyWidth;
    /**
     * Fifty cells of key indexes, with cell (column, row) at column + row * 10. It stays null
     * until the first getNearbyKeys call.
     */
    public int[][] keyGrid;
    public List<Key> specialKeys;
    public int displayHeight;
    public boolean shifted;
    public int displayWidth;
    
    public KeyboardLayout(final Context context, final int res, final int mode) {
        this.modifierKeys = new Key[2];
        this.modifierKeyIndices = new int[] { -1, -1 };
        this.rowList = new ArrayList<Row>();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.displayWidth = displayMetrics.widthPixels;
        this.displayHeight = displayMetrics.heightPixels;
        this.horizontalGap = 0.0f;
        // Before any Keyboard tag, key width and height default to an eighth of the display width,
        // using integer division; a 1080 px display gives 135.
        this.keyHeight = Math.round(this.keyWidth = (this.displayWidth / 8));
        this.verticalGap = 0;
        this.keys = new ArrayList<Key>();
        this.specialKeys = new ArrayList<Key>();
        this.mode = mode;
        final XmlResourceParser xml = context.getResources().getXml(res);
        final Resources resources = context.getResources();
        Key key = null;
        Row row = null;
        boolean inKey = false;
        boolean inRow = false;
        int x = 0;
        int y = 0;
        try {
            int event;
            while ((event = xml.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    final String name = xml.getName();
                    if ("Row".equals(name)) {
                        row = new Row(resources, this, xml);
                        this.rowList.add(row);
                        x = 0;
                        final int rowLayoutId = row.rowLayoutId;
                        // A row with layout id 0 is used in every mode.
                        if (rowLayoutId != 0 && rowLayoutId != this.mode) {
                            // Row belongs to another mode: skip to its end tag
                            int next;
                            do {
                                next = xml.next();
                            } while (next != XmlPullParser.END_DOCUMENT && (next != XmlPullParser.END_TAG || !xml.getName().equals("Row")));
                            // The skip loop has already consumed the row's end tag, so y does not
                            // advance and a skipped row takes no vertical space.
                            inRow = false;
                        }
                        else {
                            inRow = true;
                        }
                    }
                    else if ("Key".equals(name)) {
                        // The key is created at the current pen position; Key then adds its own
                        // horizontal gap to x.
                        key = this.createKey(resources, row, x, y, xml);
                        this.keys.add(key);
                        // Shift keys fill the two modifierKeys slots that setShifted marks. Any
                        // further ones go only to specialKeys.
                        if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                            int j = 0;
                            while (j < this.modifierKeys.length) {
                                if (this.modifierKeys[j] == null) {
                                    this.modifierKeys[j] = key;
                                    this.modifierKeyIndices[j] = this.keys.size() - 1;
                                    break;
                                }
                                ++j;
                            }
                            this.specialKeys.add(key);
                        }
                        else if (key.codes[0] == Keyboard.KEYCODE_ALT) {
                            this.specialKeys.add(key);
                        }
                        row.keys.add(key);
                        inKey = true;
                    }
                    else if ("Keyboard".equals(name)) {
                        // Keyboard defaults only reach rows parsed after this tag, since Row
                        // copies them when it is built.
                        this.loadKeyboardAttributes(resources, xml);
                    }
                }
                else if (event == XmlPullParser.END_TAG) {
                    if (inKey) {
                        // A key's end tag moves x past the key: x 0, gap 10 and width 100 give x
                        // 110. Because Key already shifted its own x by the gap, this equals the
                        // key's right edge, and the next key sits its own gap after it.
                        x = key.horizontalGap + key.width + x;
                        if (x > this.totalWidth) {
                            this.totalWidth = x;
                        }
                        inKey = false;
                    }
                    else if (inRow) {
                        // A row's end tag moves y down by the row's vertical gap plus its key
                        // height; gap 10 and height 150 move y from 0 to 160.
                        y += row.defaultVerticalGap;
                        y += row.defaultKeyHeight;
                        inRow = false;
                    }
                }
            }
        }
        catch (Exception ex) {
            Log.e("Keyboard", "Parse error:" + ex);
            ex.printStackTrace();
        }
        xml.close();
        // y carries a gap after the last row, and the keyboard-level vertical gap is subtracted
        // from it: three rows of height 150 with gap 10 give y 480 and totalHeight 470.
        this.totalHeight = y - this.verticalGap;
    }
    
    /**
     * Returns indexes into keys that are near (x, y), or an empty array for points outside the
     * keyboard.
     */
    public int[] getNearbyKeys(final int x, final int y) {
        if (this.keyGrid == null) {
            // Build a 10 x 5 grid of the keys near each cell
            this.gridColumns = (this.totalWidth + 10 - 1) / 10;
            this.gridRows = (this.totalHeight + 5 - 1) / 5;
            this.keyGrid = new int[50][];
            // Scratch buffer sized for all keys and reused for each cell; each cell stores its own
            // trimmed copy.
            final int[] nearKeys = new int[this.keys.size()];
            final int gridWidth = this.gridColumns * 10;
            final int gridHeight = this.gridRows * 5;
            for (int i = 0; i < gridWidth; i += this.gridColumns) {
                for (int j = 0; j < gridHeight; j += this.gridRows) {
                    int count = 0;
                    int k = 0;
                    while (k < this.keys.size()) {
                        final Key key = this.keys.get(k);
                        int nextCount;
                        // A key is near a cell when its center lies within the threshold of any of
                        // the cell's four corners. Squared distances are compared, so no square
                        // root is taken.
                        if (key.squareDistance(i, j) < this.proximityThreshold || key.squareDistance(this.gridColumns + i - 1, j) < this.proximityThreshold || key.squareDistance(this.gridColumns + i - 1, this.gridRows + j - 1) < this.proximityThreshold || key.squareDistance(i, this.gridRows + j - 1) < this.proximityThreshold) {
                            nextCount = count + 1;
                            nearKeys[count] = k;
                        }
                        else {
                            nextCount = count;
                        }
                        ++k;
                        count = nextCount;
                    }
                    final int[] cellKeys = new int[count];
                    System.arraycopy(nearKeys, 0, cellKeys, 0, count);
                    this.keyGrid[i / this.gridColumns + j / this.gridRows * 10] = cellKeys;
                }
            }
        }
        // Points outside the keyboard's bounds get an empty array.
        if (x >= 0 && x < this.totalWidth && y >= 0 && y < this.totalHeight) {
            // With 108 by 96 cells, the point (250, 200) maps to 2 + 2 * 10 = 22.
            final int index = x / this.gridColumns + y / this.gridRows * 10;
            if (index < 50) {
                return this.keyGrid[index];
            }
        }
        return new int[0];
    }
    
    /**
     * Reads keyboard-wide defaults from the Keyboard tag. Key width falls back to a tenth of the
     * display width, key height to 50 px, both gaps to 0, and columnCount to 2.
     */
    public final void loadKeyboardAttributes(final Resources resources, final XmlResourceParser xmlResourceParser) {
        final TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), KeyboardStyleable.DIMENSIONS);
        this.keyWidth = getDimensionValue(obtainAttributes, 4, this.displayWidth, this.displayWidth / 10);
        this.keyHeight = Math.round(getDimensionValue(obtainAttributes, 2, this.displayHeight, 50));
        this.horizontalGap = getDimensionValue(obtainAttributes, 1, this.displayWidth, 0.0f);
        this.verticalGap = Math.round(getDimensionValue(obtainAttributes, 6, this.displayHeight, 0));
        this.columnCount = obtainAttributes.getInt(3, 2);
        obtainAttributes.getBoolean(5, false);
        this.compact = obtainAttributes.getBoolean(0, false);
        // The proximity radius is 1.8 key widths, squared to match squareDistance: key width 108
        // gives 194, stored as 37636.
        this.proximityThreshold = (int)(this.keyWidth * 1.8f);
        this.proximityThreshold *= this.proximityThreshold;
        obtainAttributes.recycle();
        // Height limits are fractions of the display height taken from resources. Key height is
        // then clamped so four rows fit between minHeight and maxHeight; the max is applied last,
        // so it wins if the bounds cross. A maxHeight of 800 caps key height at 200.
        this.maxHeight = Math.round(resources.getFraction(R.fraction.keyboard_max_height, this.displayHeight, this.displayHeight));
        this.minHeight = Math.round(resources.getFraction(R.fraction.keyboard_min_height, this.displayHeight, this.displayHeight));
        this.keyHeight = Math.max(this.keyHeight, this.minHeight / 4);
        this.keyHeight = Math.min(this.keyHeight, this.maxHeight / 4);
    }
    
    /**
     * Resolves an attribute that may be a dimension or a fraction of base, returning defValue when
     * it is absent or of any other type.
     */
    public static float getDimensionValue(final TypedArray typedArray, final int index, final int base, final float defValue) {
        final TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue == null) {
            return defValue;
        }
        // A dimension is converted to whole pixels.
        if (peekValue.type == TypedValue.TYPE_DIMENSION) {
            return (float)typedArray.getDimensionPixelOffset(index, Math.round(defValue));
        }
        // A fraction is a percentage of base, so 10% of 1080 gives 108.0.
        if (peekValue.type == TypedValue.TYPE_FRACTION) {
            return typedArray.getFraction(index, base, base, defValue);
        }
        return defValue;
    }
    
    /**
     * Called once for each Key tag, so an override changes which Key objects the parser stores in
     * keys and in the rows.
     */
    public Key createKey(final Resources resources, final Row row, final int x, final int y, final XmlResourceParser xmlResourceParser) {
        return new Key(resources, row, x, y, xmlResourceParser);
    }
    
    public boolean isShifted() {
        return this.shifted;
    }
    
    /**
     * Sets the checked flag of each filled shift slot on every call, but returns true only when
     * the stored shift state changes.
     */
    public boolean setShifted(final boolean shifted) {
        final Key[] modifierKeys = this.modifierKeys;
        for (int length = modifierKeys.length, i = 0; i < length; ++i) {
            final Key key = modifierKeys[i];
            if (key != null) {
                key.checked = shifted;
            }
        }
        if (this.shifted != shifted) {
            this.shifted = shifted;
            return true;
        }
        return false;
    }
    
    /**
     * Per-row defaults that keys fall back to. Each default comes from the Row tag, or from the
     * keyboard's current default when the tag omits it.
     */
    public static class Row
    {
        public float defaultKeyWidth;
        public int defaultKeyHeight;
        public int mode;
        public int rowEdgeFlags;
        public int defaultVerticalGap;
        public KeyboardLayout keyboard;
        public float defaultHorizontalGap;
        public ArrayList<Key> keys;
        public int rowLayoutId;
        
        public Row(final KeyboardLayout keyboard) {
            this.keys = new ArrayList<Key>();
            this.keyboard = keyboard;
        }
        
        public Row(final Resources resources, final KeyboardLayout keyboard, final XmlResourceParser xmlResourceParser) {
            this.keys = new ArrayList<Key>();
            this.keyboard = keyboard;
            final TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), KeyboardStyleable.DIMENSIONS);
            this.defaultKeyWidth = getDimensionValue(obtainAttributes, 4, keyboard.displayWidth, keyboard.keyWidth);
            this.defaultKeyHeight = Math.round(getDimensionValue(obtainAttributes, 2, keyboard.displayHeight, keyboard.keyHeight));
            this.defaultHorizontalGap = getDimensionValue(obtainAttributes, 1, keyboard.displayWidth, keyboard.horizontalGap);
            this.defaultVerticalGap = Math.round(getDimensionValue(obtainAttributes, 6, keyboard.displayHeight, keyboard.verticalGap));
            obtainAttributes.recycle();
            final TypedArray obtainAttributes2 = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), KeyboardStyleable.ROW);
            this.rowEdgeFlags = obtainAttributes2.getInt(1, 0);
            // Compared with the keyboard's mode during parsing to decide whether the row is kept.
            this.rowLayoutId = obtainAttributes2.getResourceId(0, 0);
            this.mode = obtainAttributes2.getInt(2, 0);
            // Mode 1 rows get 80% of their key height, so 150 becomes 120. The keys in the row
            // inherit the reduced height.
            if (this.mode == 1) {
                this.defaultKeyHeight = (int)(this.defaultKeyHeight / 100.0f * 80.0f);
            }
        }
    }
    
    /**
     * One key: its position, size, codes, labels, icons and the flags that choose its drawable
     * state.
     */
    public static class Key
    {
        public static final int[] EMPTY_STATE;
        public int width;
        public CharSequence hintLabel;
        public float hitScale;
        public int y;
        public boolean checked;
        public boolean wide;
        public CharSequence label;
        public Drawable hintIcon;
        public boolean popupEnabled;
        public int[] codes;
        public boolean pressed;
        public boolean shiftable;
        public boolean repeatable;
        /**
         * The unrounded width; width holds its rounded value.
         */
        public float relativeWidth;
        public boolean toggleable;
        public boolean isRepeatable;
        public int horizontalGap;
        public CharSequence altLabel;
        public Drawable icon;
        public int modifierFlag;
        public int edgeFlags;
        public static final int[] PRESSED_CHECKABLE_CHECKED_STATE;
        public boolean locked;
        public KeyboardLayout parent;
        public static final int[] CHECKABLE_CHECKED_STATE;
        public static final int[] PRESSED_CHECKABLE_STATE;
        public CharSequence shiftLabel;
        public int iconResId;
        public static final int[] PRESSED_STATE;
        public int x;
        public float relativeGap;
        public static final int[] CHECKABLE_STATE;
        public static final int[] ACTIVE_STATE;
        public static final int[] PRESSED_ACTIVE_STATE;
        public int height;
        public boolean sticky;
        public int[] altCodes;
        public CharSequence popupLabel;
        public CharSequence text;
        
        static {
            // State sets built once and shared by every key through getCurrentState, so changing
            // one would affect all keys.
            EMPTY_STATE = new int[0];
            CHECKABLE_CHECKED_STATE = new int[] { android.R.attr.state_checkable, android.R.attr.state_checked };
            PRESSED_CHECKABLE_CHECKED_STATE = new int[] { android.R.attr.state_pressed, android.R.attr.state_checkable, android.R.attr.state_checked };
            CHECKABLE_STATE = new int[] { android.R.attr.state_checkable };
            PRESSED_CHECKABLE_STATE = new int[] { android.R.attr.state_pressed, android.R.attr.state_checkable };
            ACTIVE_STATE = new int[] { android.R.attr.state_activated };
            PRESSED_ACTIVE_STATE = new int[] { android.R.attr.state_pressed, android.R.attr.state_activated };
            PRESSED_STATE = new int[] { android.R.attr.state_pressed };
        }
        
        public Key(final Resources resources, final Row row, final int x, final int y, final XmlResourceParser xmlResourceParser) {
            // Starts from the row's defaults, which the Key tag's attributes then override.
            this(row);
            this.x = x;
            this.y = y;
            final TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), KeyboardStyleable.DIMENSIONS);
            this.relativeWidth = getDimensionValue(obtainAttributes, 4, this.parent.displayWidth, row.defaultKeyWidth);
            this.height = Math.round(getDimensionValue(obtainAttributes, 2, this.parent.displayHeight, row.defaultKeyHeight));
            this.relativeGap = getDimensionValue(obtainAttributes, 1, this.parent.displayWidth, row.defaultHorizontalGap);
            // Width and gap are rounded from float sizes, so 107.5 px becomes 108.
            this.width = Math.round(this.relativeWidth);
            this.horizontalGap = Math.round(this.relativeGap);
            obtainAttributes.recycle();
            final TypedArray obtainAttributes2 = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), KeyboardStyleable.KEY);
            // The key's own gap lies to its left, so x moves right by it.
            this.x += this.horizontalGap;
            final TypedValue typedValue = new TypedValue();
            obtainAttributes2.getValue(0, typedValue);
            // An integer gives one code, and a string gives a comma-separated list.
            if (typedValue.type == TypedValue.TYPE_INT_DEC || typedValue.type == TypedValue.TYPE_INT_HEX) {
                this.codes = new int[] { typedValue.data };
            }
            else if (typedValue.type == TypedValue.TYPE_STRING) {
                this.codes = this.parseKeyCodes(typedValue.string.toString());
            }
            final TypedValue typedValue2 = new TypedValue();
            // altCodes follows the same rules as codes: an integer gives one code and a string
            // gives a list.
            obtainAttributes2.getValue(17, typedValue2);
            if (typedValue2.type == TypedValue.TYPE_INT_DEC || typedValue2.type == TypedValue.TYPE_INT_HEX) {
                this.altCodes = new int[] { typedValue2.data };
            }
            else if (typedValue2.type == TypedValue.TYPE_STRING) {
                this.altCodes = this.parseKeyCodes(typedValue2.string.toString());
            }
            this.icon = obtainAttributes2.getDrawable(3);
            if (this.icon != null) {
                // Icons are bounded to their intrinsic size at the origin.
                this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
            }
            this.label = obtainAttributes2.getText(15);
            this.iconResId = obtainAttributes2.getResourceId(16, 0);
            this.repeatable = obtainAttributes2.getBoolean(7, false);
            this.sticky = obtainAttributes2.getBoolean(6, false);
            this.shiftable = obtainAttributes2.getBoolean(9, false);
            this.toggleable = obtainAttributes2.getBoolean(4, false);
            this.wide = obtainAttributes2.getBoolean(8, false);
            this.edgeFlags = obtainAttributes2.getInt(10, 0);
            // The row's edge flags are ORed in, so the key keeps both its own edges and its row's
            // edges.
            this.edgeFlags |= row.rowEdgeFlags;
            this.modifierFlag = obtainAttributes2.getInt(12, 0);
            this.hintIcon = obtainAttributes2.getDrawable(11);
            if (this.hintIcon != null) {
                this.hintIcon.setBounds(0, 0, this.hintIcon.getIntrinsicWidth(), this.hintIcon.getIntrinsicHeight());
            }
            this.hintLabel = obtainAttributes2.getText(13);
            this.shiftLabel = obtainAttributes2.getText(18);
            this.altLabel = obtainAttributes2.getText(19);
            this.popupLabel = obtainAttributes2.getText(14);
            this.popupEnabled = obtainAttributes2.getBoolean(1, false);
            obtainAttributes2.getBoolean(5, false);
            // Wide keys are marked repeatable whatever attribute 2 says.
            this.isRepeatable = (obtainAttributes2.getBoolean(2, false) || this.wide);
            obtainAttributes2.recycle();
            // A key with no code takes the first character of its hintLabel, so hint "ab" gives
            // 97. Without a hint the code is 0.
            if (this.codes == null) {
                if (!TextUtils.isEmpty(this.hintLabel)) {
                    this.codes = new int[] { this.hintLabel.charAt(0) };
                }
                else {
                    this.codes = new int[] { 0 };
                }
            }
            // Without alternate codes, the key uses shiftLabel's first character, or else shares
            // the codes array itself.
            if (this.altCodes == null) {
                if (!TextUtils.isEmpty(this.shiftLabel)) {
                    this.altCodes = new int[] { this.shiftLabel.charAt(0) };
                }
                else {
                    this.altCodes = this.codes;
                }
            }
            // text is set only when the label starts or ends with a character
            // KeyboardActions.isLabelChar accepts; the first character wins when both qualify.
            // Otherwise text stays null.
            if (this.label == null || TextUtils.isEmpty(this.label)) {
                return;
            }
            char c;
            if (KeyboardActions.isLabelChar(this.label.charAt(0))) {
                c = this.label.charAt(0);
            }
            else {
                if (!KeyboardActions.isLabelChar(this.label.charAt(this.label.length() - 1))) {
                    return;
                }
                c = this.label.charAt(this.label.length() - 1);
            }
            this.text = String.valueOf(c);
        }
        
        /**
         * Copies the row's defaults. Position stays 0 until the XML constructor sets it.
         */
        public Key(final Row row) {
            this.parent = row.keyboard;
            this.height = row.defaultKeyHeight;
            this.width = Math.round(row.defaultKeyWidth);
            this.relativeWidth = row.defaultKeyWidth;
            this.horizontalGap = Math.round(row.defaultHorizontalGap);
            this.edgeFlags = row.rowEdgeFlags;
            this.hitScale = 0.6f;
        }
        
        /**
         * With applyShift true and shift on, short hint labels (under 3 chars) show shiftLabel or
         * an upper-cased form. Single characters may be replaced through KeyLabels.
         */
        public CharSequence getLabel(final boolean applyShift) {
            CharSequence shown = this.hintLabel;
            if (applyShift && this.parent.isShifted() && this.hintLabel != null && this.hintLabel.length() < 3) {
                if (this.shiftLabel != null) {
                    shown = this.shiftLabel;
                }
                else if (Character.isLowerCase(this.hintLabel.charAt(0))) {
                    shown = this.hintLabel.toString().toUpperCase();
                }
            }
            if (shown != null && shown.length() == 1) {
                final char c = shown.charAt(0);
                shown = KeyLabels.lookup("\u2013" + c);
                if (shown == null) {
                    shown = "" + c;
                }
            }
            return shown;
        }
        
        /**
         * Returns codes[0], or altCodes[0] while the parent is shifted and altCodes has exactly
         * one entry. With codes {97} and altCodes {65}, a shifted keyboard gives 65.
         */
        public int getCode() {
            if (this.codes == null) {
                return 0;
            }
            int code = this.codes[0];
            if (this.parent.isShifted() && this.altCodes != null && this.altCodes.length == 1) {
                code = this.altCodes[0];
            }
            return code;
        }
        
        /**
         * Checked takes precedence over toggleable, and toggleable over shiftable. Each branch
         * picks its pressed variant while the key is pressed.
         */
        public int[] getCurrentState() {
            int[] array;
            if (this.checked) {
                if (this.pressed) {
                    array = Key.PRESSED_CHECKABLE_CHECKED_STATE;
                }
                else {
                    array = Key.CHECKABLE_CHECKED_STATE;
                }
            }
            else if (this.toggleable) {
                if (this.pressed) {
                    array = Key.PRESSED_ACTIVE_STATE;
                }
                else {
                    array = Key.ACTIVE_STATE;
                }
            }
            else if (this.shiftable) {
                if (this.pressed) {
                    array = Key.PRESSED_CHECKABLE_STATE;
                }
                else {
                    array = Key.CHECKABLE_STATE;
                }
            }
            else if (this.pressed) {
                array = Key.PRESSED_STATE;
            }
            else {
                array = Key.EMPTY_STATE;
            }
            return array;
        }
        
        public boolean isInside(final int x, final int y) {
            // Keys on an edge of the keyboard also take touches beyond that edge
            final boolean leftEdge = (this.edgeFlags & 0x1) > 0;
            final boolean rightEdge = (this.edgeFlags & 0x2) > 0;
            final boolean topEdge = (this.edgeFlags & 0x4) > 0;
            final boolean bottomEdge = (this.edgeFlags & 0x8) > 0;
            // On a flagged edge the outer bound is dropped. A key at x 0, width 100, with the left
            // flag set accepts x -20, because only x <= 100 is checked on that side.
            return (x >= this.x || leftEdge && x <= this.width + this.x)
                    && (x < this.width + this.x || rightEdge && x >= this.x)
                    && (y >= this.y || topEdge && y <= this.height + this.y)
                    && (y < this.height + this.y || bottomEdge && y >= this.y);
        }
        
        public boolean isEnter() {
            // Code 10 is the newline character, and code 32 below is the space.
            return this.codes != null && this.codes[0] == 10;
        }
        
        public boolean isSpace() {
            return this.codes != null && this.codes[0] == 32;
        }
        
        /**
         * Flips pressed, and on shiftable keys also flips checked.
         */
        public void toggleState(final boolean b) {
            final boolean pressed = this.pressed;
            this.pressed = !pressed;
            if (this.shiftable) {
                this.checked = !this.checked;
            }
        }
        
        /**
         * Sizes the array by counting commas, then parses each token in order, so "97,98" gives
         * {97, 98}.
         */
        public int[] parseKeyCodes(final String s) {
            final int length = s.length();
            int count = 0;
            if (length > 0) {
                count = 0 + 1;
                for (int i = 0; (i = s.indexOf(",", i + 1)) > 0; ++count) {}
            }
            final int[] codes = new int[count];
            final StringTokenizer stringTokenizer = new StringTokenizer(s, ",");
            int index = 0;
            while (stringTokenizer.hasMoreTokens()) {
                final int nextIndex = index + 1;
                try {
                    codes[index] = Integer.parseInt(stringTokenizer.nextToken());
                }
                catch (NumberFormatException ex) {
                    // A token that is not an integer is logged and leaves 0 in its slot.
                    Log.e("Keyboard", "Error parsing keycodes " + s);
                }
                index = nextIndex;
            }
            return codes;
        }
        
        /**
         * Squared distance from (x, y) to the key's center, using integer halves. A key at (0, 0)
         * sized 100 by 50 and the point (53, 25) give 9.
         */
        public int squareDistance(final int x, final int y) {
            final int dx = x - (this.x + this.width / 2);
            final int dy = y - (this.y + this.height / 2);
            return dy * dy + dx * dx;
        }
    }
}
