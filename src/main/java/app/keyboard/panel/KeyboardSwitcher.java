/*
 * Builds, caches and swaps the keyboard layouts the IME shows, and keeps them in step with the
 * shared preferences. changeSoftKeyboardView inflates the themed layout that holds the
 * SoftKeyboardView. loadKeyboard then maps a text-field mode to a KeyboardId, and getKeyboard
 * returns the matching LanguageKeyboardView from a soft-reference cache or builds it. Preference
 * edits reach onSharedPreferenceChanged, which rereads the changed setting and rebuilds the view.
 * The view must exist before keyboards load: loadKeyboard returns early without it, and
 * getKeyboard reads colours from it.
 */
package app.keyboard.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;
import com.mireno.keyboard.inputmethod.Keyboard.SoftKeyboardView;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class KeyboardSwitcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Mode ids of the normal, URL, email, IM and web-entry layouts, each with and without the
     * settings key; isSymbolsKeyboard tests the current id against these ten.
     */
    public static final int[] modeIds = {R.id.mode_normal, R.id.mode_url, R.id.mode_email, R.id.mode_im, R.id.mode_webentry, R.id.mode_normal_with_settings_key, R.id.mode_url_with_settings_key, R.id.mode_email_with_settings_key, R.id.mode_im_with_settings_key, R.id.mode_webentry_with_settings_key};
    /**
     * Static, so it is shared across instances. It is null until changeSoftKeyboardView first
     * runs, and in that case getKeyboard builds with the IME itself and style 0.
     */
    public static Context themedContext;
    public static int keyboardStyle;
    public static int backgroundColor;
    public SoftKeyboardView softKeyboardView;

    public KeyboardId symbolsShiftKeyboardId;
    /**
     * Inflated layout that holds softKeyboardView; this is what gets set as the IME's input view.
     */
    public LinearLayout inputLayout;
    public int extendedRow;
    public Locale locale;
    public int mode = 0;
    /**
     * Read from the language_key preference; only the values 0 and 2 let hasMultipleLanguages
     * return true.
     */
    public int languageKeyMode;
    public KeyboardId currentKeyboardId;
    public LanguageKeyboardView keyboard = null;
    /**
     * Soft references let the system reclaim built keyboards under memory pressure; getKeyboard
     * rebuilds any entry whose reference was cleared.
     */
    public final HashMap<KeyboardId, SoftReference<LanguageKeyboardView>> keyboardCache;
    public KeyboardId symbolsKeyboardId;
    public LanguageSelector languageSet;
    public int keyboardLayout;
    public int modeVariant;
    public boolean numberMode;
    public final LatinIME latinIme;
    public boolean symbolsMode;
    /**
     * Last maximum width read from the IME; a different width clears the keyboard cache in
     * onMaxWidthChanged.
     */
    public int maxWidth;
    public boolean autoHideMiniKeyboard = false;
    public boolean hasLanguageBar;
    public boolean showSettingsKey;

    public KeyboardSwitcher(LatinIME latinIME) {
        int qwertyLayout;
        this.latinIme = latinIME;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(latinIME);
        // The layout is stored as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        this.keyboardLayout = Integer.valueOf(defaultSharedPreferences.getString("keyboard_layout", "5")).intValue();
        // The settings key preference is read before the symbol ids are created below, because
        // createKeyboardId picks the settings-key mode from it. languageSet is still null here, so
        // hasMultipleLanguages gives false.
        loadSettingsKeyPref(defaultSharedPreferences);
        // From here on, preference edits reach onSharedPreferenceChanged for the life of this
        // object.
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        loadAutoHidePref(PreferenceManager.getDefaultSharedPreferences(latinIME));
        loadBackgroundColorPref(PreferenceManager.getDefaultSharedPreferences(latinIME));
        loadExtendedRowPref(PreferenceManager.getDefaultSharedPreferences(latinIME));
        this.keyboardCache = new HashMap<>();
        this.symbolsKeyboardId = createKeyboardId(getSymbolsLayout());
        this.symbolsShiftKeyboardId = createKeyboardId(getSymbolsShiftLayout());
        if (isFiveRowLayout()) {
            qwertyLayout = R.xml.kbd_qwerty_5rows;
        } else {
            qwertyLayout = R.xml.kbd_qwerty;
        }
        createKeyboardId(qwertyLayout);
    }

    @SuppressLint({"InflateParams"})
    public void changeSoftKeyboardView(int layout, boolean force) {
        if (this.keyboardLayout != layout || this.softKeyboardView == null || force) {
            // The old view is released before its replacement is inflated.
            KeyboardActions oldView = this.softKeyboardView;
            if (oldView != null) {
                oldView.release();
            }
            // A background image or the other-theme flag needs the transparent style; otherwise
            // the style comes from keyboardStyles, indexed by the theme number.
            if (!LatinIME.backgroundImageEnabled && !LatinIME.themeOther) {
                keyboardStyle = KeyboardResources.keyboardStyles[LatinIME.keyboardTheme];
            } else {
                keyboardStyle = R.style.KeyboardBaseView_transparent;
            }
            int candidateColor = KeyboardResources.candidateColors[LatinIME.keyboardTheme];
            themedContext = new ContextThemeWrapper(this.latinIme, keyboardStyle);
            MemoryErrorHandler errorHandler = MemoryErrorHandler.INSTANCE;
            // Resets the handler's count so each rebuild starts with its own retries.
            errorHandler.retryCount = 0;
            boolean retry = true;
            int attempt = 0;
            // Inflation may fail on low memory; retry a few times while the handler allows it
            while (attempt < 5 && retry) {
                attempt++;
                try {
                    this.inputLayout = (LinearLayout) LayoutInflater.from(themedContext).inflate(R.layout.some_layout, null);
                    this.softKeyboardView = (SoftKeyboardView) this.inputLayout.findViewById(R.id.keyboard);
                    this.softKeyboardView.setPreviewEnabled(true);
                    retry = false;
                } catch (OutOfMemoryError | InflateException e) {
                    // tryRecover receives the old and new layout numbers joined by a comma, for
                    // example "5,3". Its result decides whether the loop tries again, up to five
                    // attempts in all.
                    retry = MemoryErrorHandler.INSTANCE.tryRecover(this.keyboardLayout + "," + layout, e);
                }
            }
            Log.d("background", "changeSoftKeyboardView: " + themedContext);
            Log.d("background", "changeSoftKeyboardView: " + keyboardStyle);
            Log.d("background", "changeSoftKeyboardView: " + backgroundColor);
            this.softKeyboardView.applyTheme(themedContext, keyboardStyle, backgroundColor, LatinIME.keyboardFont, LatinIME.keyTextColor, LatinIME.keyboardKeyTextSize);
            this.softKeyboardView.setAutoHideMiniKeyboard(this.autoHideMiniKeyboard);
            this.softKeyboardView.setOnKeyboardActionListener(this.latinIme);
            // The layout is recorded only after the view is built, so a later call with the same
            // layout and no force skips the rebuild.
            this.keyboardLayout = layout;
        }
        // Posting defers setInputView to the IME's handler until after this call returns. The
        // input view is set only when a keyboard view exists, while updateInputViewShown always
        // runs.
        this.latinIme.handler.post(new Runnable() {
            @Override
            public void run() {
                if (KeyboardSwitcher.this.softKeyboardView != null) {
                    KeyboardSwitcher.this.latinIme.setInputView(KeyboardSwitcher.this.inputLayout);
                }
                KeyboardSwitcher.this.latinIme.updateInputViewShown();
            }
        });
    }

    /**
     * True only when the language key mode is 0 or 2 and the language set holds two or more
     * locales; a missing set gives false.
     */
    public boolean hasMultipleLanguages() {
        int keyMode = this.languageKeyMode;
        if ((keyMode == 2 || keyMode == 0) && this.languageSet != null) {
            return (this.languageSet.locales.length > 1);
        }
        return false;
    }

    /**
     * Returns the cached keyboard for the id, or builds one when there is no cache entry or its
     * soft reference was cleared. Building reads the language bar colours from softKeyboardView,
     * so the view must already exist.
     */
    public final LanguageKeyboardView getKeyboard(KeyboardId keyboardId) {
        SoftReference<LanguageKeyboardView> softReference = this.keyboardCache.get(keyboardId);
        LanguageKeyboardView result = softReference == null ? null : softReference.get();
        if (result == null) {
            Resources resources = this.latinIme.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            // The resource locale is changed for a moment so the keyboard XML loads in the
            // keyboard's locale. It is put back after the build, even when the build throws.
            configuration.locale = this.locale;
            resources.updateConfiguration(configuration, null);
            try {
                if (themedContext != null) {
                    result = new LanguageKeyboardView(themedContext, keyboardId.layoutId, keyboardId.modeId, keyboardStyle);
                } else {
                    result = new LanguageKeyboardView(this.latinIme, keyboardId.layoutId, keyboardId.modeId, 0);
                }
                result.setKeyboardLanguage(this.languageSet, this.hasLanguageBar, this.softKeyboardView.getLanguagebarTextColor(), this.softKeyboardView.getLanguagebarShadowColor(), this.languageKeyMode);
                // Ids made with isInitial true get their shift key marked; in loadKeyboard these
                // are the qwerty and Urdu letter layouts.
                if (keyboardId.isInitial) {
                    result.markShiftKey();
                }
                // The result is cached under the id, whose equals and hashCode compare layout,
                // mode and isInitial.
                this.keyboardCache.put(keyboardId, new SoftReference<>(result));
            } finally {
                configuration.locale = locale;
                resources.updateConfiguration(configuration, null);
            }
        }
        return result;
    }

    /**
     * True only when a view exists and its keyboardVisible flag is set.
     */
    public boolean isKeyboardLoaded() {
        KeyboardActions view = this.softKeyboardView;
        return view != null && view.keyboardVisible;
    }

    // Extended row setting: 0 = never, 1 = only outside landscape, anything else = always
    public boolean isFiveRowLayout() {
        LatinIME latinIME = this.latinIme;
        // Without an IME, the four-row layouts are used.
        if (latinIME == null) {
            return false;
        }
        int orientation = latinIME.orientation;
        int rowSetting = this.extendedRow;
        if (rowSetting == 0) {
            return false;
        }
        if (rowSetting != 1) {
            return true;
        }
        // For setting 1, orientation 2 gives four rows and any other orientation gives five.
        return orientation != 2;
    }

    /**
     * Chooses the KeyboardId for a field mode, loads it into the view and styles it. With symbols
     * set, modes 3 and 8 get the phone and number symbol layouts, and every other mode gets the
     * symbols layout. Without symbols, modes 0 to 9 each map to a layout, and any other mode
     * leaves the id null. The normal, URL, email, IM, web-entry, Urdu and symbols ids switch to
     * their settings-key variant when the settings key is shown or several languages are
     * available.
     */
    public final void loadKeyboard(int keyboardMode, int variant, boolean symbols) {
        KeyboardId keyboardId;
        if (this.softKeyboardView == null) {
            return;
        }
        this.mode = keyboardMode;
        this.modeVariant = variant;
        this.symbolsMode = symbols;
        int textSizeMode = this.latinIme.keyTextSize;
        // Maps the key text size setting to a scale: 1 gives 0.85, 3 gives 1.2, 4 gives 1.8, and
        // any other value gives 1.0. For example, a setting of 3 draws key labels at 1.2 times
        // their size.
        this.softKeyboardView.setTextSizeScale(textSizeMode != 1 ? textSizeMode != 3 ? textSizeMode != 4 ? 1.0f : 1.8f : 1.2f : 0.85f);
        this.softKeyboardView.setPreviewEnabled(this.latinIme.popupOn);
        int symbolsLayout = getSymbolsLayout();
        int qwertyLayout = isFiveRowLayout() ? R.xml.kbd_qwerty_5rows : R.xml.kbd_qwerty;
        isFiveRowLayout();
        int symbolsModeId = R.id.mode_symbols;
        if (symbols) {
            switch (keyboardMode) {
                case 3:
                    // Phone and number layouts use mode id 0 and are never initial, so their shift
                    // key is not marked.
                    keyboardId = new KeyboardId(R.xml.kbd_phone_symbols, 0, false);
                    break;
                case 8:
                    keyboardId = new KeyboardId(R.xml.kbd_number_symbols, 0, false);
                    break;
                default:
                    int modeId = symbolsModeId;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        modeId = R.id.mode_symbols_with_settings_key;
                    }
                    keyboardId = new KeyboardId(symbolsLayout, modeId, false);
                    break;
            }
        } else {
            switch (keyboardMode) {
                case 0:
                case 1:
                    int normalModeId = R.id.mode_normal;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        normalModeId = R.id.mode_normal_with_settings_key;
                    }
                    // Modes 0 and 1 share the normal qwerty id; isInitial true marks its shift key
                    // when it is built.
                    keyboardId = new KeyboardId(qwertyLayout, normalModeId, true);
                    break;
                case 2:
                    int symbolsKeyModeId = symbolsModeId;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        symbolsKeyModeId = R.id.mode_symbols_with_settings_key;
                    }
                    keyboardId = new KeyboardId(symbolsLayout, symbolsKeyModeId, false);
                    break;
                case 3:
                    keyboardId = new KeyboardId(R.xml.kbd_phone, 0, false);
                    break;
                case 4:
                    int urlModeId = R.id.mode_url;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        urlModeId = R.id.mode_url_with_settings_key;
                    }
                    keyboardId = new KeyboardId(qwertyLayout, urlModeId, true);
                    break;
                case 5:
                    int emailModeId = R.id.mode_email;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        emailModeId = R.id.mode_email_with_settings_key;
                    }
                    keyboardId = new KeyboardId(qwertyLayout, emailModeId, true);
                    break;
                case 6:
                    int imModeId = R.id.mode_im;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        imModeId = R.id.mode_im_with_settings_key;
                    }
                    keyboardId = new KeyboardId(qwertyLayout, imModeId, true);
                    break;
                case 7:
                    int webEntryModeId = R.id.mode_webentry;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        webEntryModeId = R.id.mode_webentry_with_settings_key;
                    }
                    keyboardId = new KeyboardId(qwertyLayout, webEntryModeId, true);
                    break;
                case 8:
                    keyboardId = new KeyboardId(R.xml.kbd_number, 0, false);
                    break;
                case 9:
                    int urduLayout = R.xml.kbd_qwertyurdu;
                    int urduModeId = R.id.mode_normal;
                    if (this.showSettingsKey || hasMultipleLanguages()) {
                        urduModeId = R.id.mode_normal_with_settings_key;
                    }
                    keyboardId = new KeyboardId(urduLayout, urduModeId, true);
                    break;
                default:
                    keyboardId = null;
                    break;
            }
        }
        // The keyboard is fetched from the cache or built, then shown in the view unshifted.
        this.keyboard = getKeyboard(keyboardId);
        this.currentKeyboardId = keyboardId;
        this.softKeyboardView.setKeyboard(this.keyboard);
        this.keyboard.setShifted(false);
        LanguageKeyboardView currentKeyboard = this.keyboard;
        this.latinIme.getResources();
        // The key text colour tints the extra key (code 1390) only when the keyboard has one and a
        // colour string is set. parseColor throws on a malformed colour.
        if (!(currentKeyboard.extraKey == null || LatinIME.keyTextColor.equals(""))) {
            currentKeyboard.extraKey.icon.setTint(Color.parseColor(LatinIME.keyTextColor));
        }
        // The enter key is styled for the stored mode and the variant passed in, before the keys
        // are laid out with the language bar colours.
        this.keyboard.updateEnterKeyAppearance(this.latinIme.getResources(), this.mode, variant);
        this.keyboard.layoutKeys(this.hasLanguageBar, this.softKeyboardView.getLanguagebarTextColor(), this.softKeyboardView.getLanguagebarShadowColor());
        // The settings and language key preferences are reread after each load, so the next id
        // choice uses their current values.
        loadSettingsKeyPref(PreferenceManager.getDefaultSharedPreferences(this.latinIme));
        loadLanguageKeyPref(PreferenceManager.getDefaultSharedPreferences(this.latinIme));
    }

    // Switches between the symbols keyboard and the shifted symbols keyboard
    public void refreshKeyboard() {
        // The symbol ids are recomputed first, because the row count and the settings-key mode may
        // have changed.
        this.symbolsKeyboardId = createKeyboardId(getSymbolsLayout());
        this.symbolsShiftKeyboardId = createKeyboardId(getSymbolsShiftLayout());
        // Runs only when isSymbolsKeyboard is false, that is, when the current mode id is not one
        // of the ten in modeIds.
        if (!isSymbolsKeyboard()) {
            LanguageKeyboardView target;
            // From the shifted symbols id, it goes back to the unshifted one with shift off. From
            // the plain symbols id or any other id, it goes to the shifted one with shift on.
            if (!this.currentKeyboardId.isSameAs(this.symbolsKeyboardId) && this.currentKeyboardId.isSameAs(this.symbolsShiftKeyboardId)) {
                this.currentKeyboardId = this.symbolsKeyboardId;
                target = getKeyboard(this.currentKeyboardId);
                target.markShiftKey();
                target.setShifted(false);
            } else {
                this.currentKeyboardId = this.symbolsShiftKeyboardId;
                target = getKeyboard(this.currentKeyboardId);
                target.markShiftKey();
                target.setShiftState(true);
            }
            target.updateEnterKeyAppearance(this.latinIme.getResources(), this.mode, this.modeVariant);
            this.softKeyboardView.setKeyboard(target);
            // The input layout is set again so the IME shows the swapped keyboard.
            this.latinIme.setInputView(this.inputLayout);
        }
    }

    /**
     * The row count follows isFiveRowLayout, so these layouts change with orientation and with the
     * extended row setting.
     */
    public final int getSymbolsLayout() {
        return isFiveRowLayout() ? R.xml.kbd_symbols_5rows : R.xml.kbd_symbols;
    }

    public final int getSymbolsShiftLayout() {
        return isFiveRowLayout() ? R.xml.kbd_symbols_shift_5rows : R.xml.kbd_symbols_shift;
    }

    /**
     * Linear search of modeIds for the current id's mode; it is true on the first match, and false
     * when no id is set or nothing matches. For example, an id built with mode_url gives true, and
     * one built with mode_symbols gives false.
     */
    public boolean isSymbolsKeyboard() {
        KeyboardId keyboardId = this.currentKeyboardId;
        if (keyboardId == null) {
            return false;
        }
        int modeId = keyboardId.modeId;
        int[] ids = modeIds;
        boolean found = false;
        int length = ids.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            } else if (modeId == Integer.valueOf(ids[index]).intValue()) {
                found = true;
                break;
            } else {
                index++;
            }
        }
        boolean result = false;
        if (found) {
            result = true;
        }
        return result;
    }

    /**
     * Clears the keyboard cache when clearCache is set or when the IME's maximum width differs
     * from the stored one; the inner check skips a second clear when the first one already ran. A
     * changed width is stored for the next comparison.
     */
    public void onMaxWidthChanged(boolean clearCache) {
        this.symbolsKeyboardId = createKeyboardId(getSymbolsLayout());
        this.symbolsShiftKeyboardId = createKeyboardId(getSymbolsShiftLayout());
        if (clearCache) {
            this.keyboardCache.clear();
        }
        int maxWidth = this.latinIme.getMaxWidth();
        if (maxWidth != this.maxWidth) {
            this.maxWidth = maxWidth;
            if (!clearCache) {
                this.keyboardCache.clear();
            }
        }
    }

    /**
     * Builds a non-initial id with the symbols mode, or with its settings-key variant when the
     * settings key is shown or several languages are available.
     */
    public final KeyboardId createKeyboardId(int layoutId) {
        return new KeyboardId(layoutId, (this.showSettingsKey || hasMultipleLanguages()) ? R.id.mode_symbols_with_settings_key : R.id.mode_symbols, false);
    }

    /**
     * Forces a rebuild of the view with the current layout number.
     */
    public void reloadKeyboard() {
        changeSoftKeyboardView(this.keyboardLayout, true);
    }

    public int modeChanges = 0;

    /**
     * Mode 2 is loaded as mode 1 with symbols on and numberMode set. For example, (2, v) calls
     * loadKeyboard(1, v, true), which takes the default case of the symbols branch.
     */
    public void onModeChanged(int mode, int variant) {
        this.modeChanges = 0;
        boolean symbolsMode = mode == 2;
        this.numberMode = symbolsMode;
        if (mode == 2) {
            mode = 1;
        }

        // Any RuntimeException thrown while loading is caught and dropped, so the caller never
        // sees it.
        try {
            this.loadKeyboard(mode, variant, symbolsMode);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Does nothing before the view exists.
     */
    public void setShifted(boolean shifted) {
        KeyboardActions view = this.softKeyboardView;
        if (view != null) {
            view.updateShiftState(shifted);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("keyboard_layout".equals(key)) {
            changeSoftKeyboardView(Integer.valueOf(sharedPreferences.getString(key, "5")).intValue(), false);
        } else if ("settings_key".equals(key)) {
            loadSettingsKeyPref(sharedPreferences);
            reloadKeyboard();
        } else if ("language_key".equals(key)) {
            loadLanguageKeyPref(sharedPreferences);
            reloadKeyboard();
        } else if ("auto_hide_minikeyboard".equals(key)) {
            loadAutoHidePref(sharedPreferences);
            reloadKeyboard();
        } else if("keyboard_background_color".equals(key)){
            loadBackgroundColorPref(sharedPreferences);
            reloadKeyboard();
        }else if ("extended_row".equals(key))
        {
            loadExtendedRowPref(sharedPreferences);
            reloadKeyboard();
        }
    }

    public final void loadAutoHidePref(SharedPreferences sharedPreferences) {
        // The default comes from a boolean resource when the preference was never written.
        this.autoHideMiniKeyboard = sharedPreferences.getBoolean("auto_hide_minikeyboard", this.latinIme.getResources().getBoolean(R.bool.default_auto_hide_minikeyboard));
    }

    public final void loadExtendedRowPref(SharedPreferences sharedPreferences) {
        // The setting is stored as a string and parsed, throwing NumberFormatException on
        // non-numeric text.
        this.extendedRow = Integer.valueOf(sharedPreferences.getString("extended_row", this.latinIme.getResources().getString(R.string.default_extended_row))).intValue();
    }

    public final void loadBackgroundColorPref(SharedPreferences sharedPreferences) {
        // backgroundColor is static, so every instance shares the last value read; its default is
        // the transparent colour resource.
        backgroundColor = sharedPreferences.getInt("keyboard_background_color", this.latinIme.getResources().getColor(R.color.transparent));
    }

    public final void loadLanguageKeyPref(SharedPreferences sharedPreferences) {
        this.languageKeyMode = Integer.valueOf(sharedPreferences.getString("language_key", this.latinIme.getResources().getString(R.string.default_language_key_mode))).intValue();
    }

    public final void loadSettingsKeyPref(SharedPreferences sharedPreferences) {
        this.showSettingsKey = sharedPreferences.getBoolean("settings_key", this.latinIme.getResources().getBoolean(R.bool.default_show_settings_key));
    }

    /**
     * Cache key for built keyboards, made of the layout resource, the mode id and whether the
     * shift key is marked. The hash is computed once from the same three fields that equals
     * compares, so equal ids always hash alike.
     */
    public static class KeyboardId {
        public final int hash;
        public final boolean isInitial;
        public final int layoutId;
        public final int modeId;

        public KeyboardId(int layoutId, int modeId, boolean isInitial) {
            this.layoutId = layoutId;
            this.modeId = modeId;
            this.isInitial = isInitial;
            this.hash = Arrays.hashCode(new Object[]{Integer.valueOf(layoutId), Integer.valueOf(modeId), Boolean.valueOf(isInitial)});
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof KeyboardId) && isSameAs((KeyboardId) obj);
        }

        @Override
        public int hashCode() {
            return this.hash;
        }

        public final boolean isSameAs(KeyboardId keyboardId) {
            return keyboardId.layoutId == this.layoutId && keyboardId.modeId == this.modeId && keyboardId.isInitial == this.isInitial;
        }
    }
}
