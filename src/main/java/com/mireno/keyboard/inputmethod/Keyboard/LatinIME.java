package com.mireno.keyboard.inputmethod.Keyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.PrintWriterPrinter;
import android.view.ContextThemeWrapper;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.KeyboardStyleable;
import emoji.picker.EmojiPalette;
import app.keyboard.panel.ActionClickListener;
import app.keyboard.panel.BackToKeyboardListener;
import app.keyboard.panel.ComposingBuffer;
import app.keyboard.panel.CopyAllTextListener;
import app.keyboard.panel.CorrectionUtils;
import app.keyboard.panel.DialogChoiceListener;
import app.keyboard.panel.Dictionary;
import app.keyboard.panel.EasyUrduToggleListener;
import app.keyboard.panel.ImeActionListener;
import app.keyboard.panel.ImeLayoutUpdater;
import app.keyboard.panel.ImeMenuListener;
import app.keyboard.panel.ImeOptionsListener;
import app.keyboard.panel.ImeTapListener;
import app.keyboard.panel.ImeToggleListener;
import app.keyboard.panel.KeyboardActions;
import app.keyboard.panel.KeyboardPanelHost;
import app.keyboard.panel.KeyboardResources;
import app.keyboard.panel.KeyboardSwitcher;
import app.keyboard.panel.LanguageKeyboardView;
import app.keyboard.panel.LanguageSelector;
import app.keyboard.panel.MemoryErrorHandler;
import app.keyboard.panel.OpenSettingsListener;
import app.keyboard.panel.SecondaryActionClickListener;
import app.keyboard.panel.SettingsFragment;
import app.keyboard.panel.ShiftState;
import app.keyboard.panel.SuggestionClickListener;
import app.keyboard.panel.SwitchLanguageListener;
import app.keyboard.panel.TextEditingPanel;
import app.keyboard.panel.TextEntryState;
import app.keyboard.panel.ThemeSettingsHost;
import app.keyboard.panel.ToggleLanguageClickListener;
import app.keyboard.panel.TrieNode;
import app.keyboard.panel.UrduToggleListener;
import app.keyboard.panel.WordDatabase;
import app.keyboard.panel.WordLongClickListener;
import app.screens.VoiceInputActivity;
import app.settings.PreferenceHelper;
import app.settings.ThemeFlags;

import com.mireno.keyboard.activities.AudioPermissionActivity;
import com.mireno.keyboard.activities.ChangeBackgroundActivity;
import com.mireno.keyboard.activities.ChangeImageActivity;
import com.mireno.keyboard.activities.FontsActivity;
import com.mireno.keyboard.activities.ThemesActivity;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The service is also the keyboard's action listener (onKey, onPress, onRelease, onText and the
 * swipe callbacks), listens to every change of the default shared preferences registered in
 * onCreate, and is the click listener for the toolbar icons bound in onStartInputView.
 */
public class LatinIME extends InputMethodService implements KeyboardActions.ActionListener,
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Read by loadPreferences from "background_portrait" and "background_landscape", with an empty
     * string when unset; being static, the values are shared by every instance and any class that
     * reads them.
     */
    public static String backgroundPortrait, backgroundLandscape;
    /**
     * Flips between 0 and 1 each time the easy-Urdu switch is clicked or key 2026 arrives; its
     * current value picks which branch the next toggle takes. It is persisted as "easyboscount"
     * through PreferenceHelper and read back in loadPreferences, so the toggle's position survives
     * a restart of the service.
     */
    public int urduToggleCount = 0;

    /**
     * Starts true and is set in onCreate from the configuration orientation;
     * onConfigurationChanged changes it only for landscape or portrait, so any other orientation
     * value leaves the last setting in place.
     */
    public static boolean portraitMode = true;
    /**
     * Width in pixels of each suggestion item, applied when a SuggestionViewHolder is created;
     * loadPreferences overwrites it from the "screenWidth" preference.
     */
    public int screenWidth = 20;

    /**
     * autoSpace is set per field from the input type in onStartInputView and switchLanguage.
     * justAddedAutoSpace marks a space inserted by this code, so that an Enter typed straight
     * after it can delete it; any key other than Enter clears it. recorrectionEnabled comes from
     * the "recorrection_enabled" preference and is kept current by onSharedPreferenceChanged.
     */
    public boolean autoSpace, justAddedAutoSpace, recorrectionEnabled;
    /**
     * capsLock is cleared at each input start; vibrateOn, soundOn and popupOn are re-read from
     * preferences in onStartInputView and drive onPress feedback and the key preview;
     * autoCapitalization gates getCapsMode; quickFixes is read but only stored.
     */
    public boolean capsLock, vibrateOn, soundOn, popupOn, autoCapitalization, quickFixes;
    /**
     * Both are parsed from string preferences with Integer.valueOf, so the stored values must be
     * numeric strings or the parse throws NumberFormatException.
     */
    public int suggestionVisibility, keyTextSize;
    /**
     * fullscreenOverride lets onEvaluateFullscreenMode defer to the platform; forceKeyboardOn is
     * ORed into onEvaluateInputViewShown. Both are loaded in onCreate and updated by
     * onSharedPreferenceChanged.
     */
    public boolean fullscreenOverride, forceKeyboardOn;
    /**
     * Static theme values loaded by loadPreferences on every input start, so a change saved
     * elsewhere takes effect at the next onStartInputView.
     */
    public static int keyboardFont;
    public static String keyTextColor;
    public static int keyboardKeyTextSize;

    /**
     * Last known Configuration orientation; onConfigurationChanged compares against it to detect a
     * rotation and only then commits the composing word and rebuilds the keyboard language.
     */
    public int orientation;
    /**
     * Absolute editor selection, refreshed by every onUpdateSelection and by onStartInputView when
     * recorrection is on; handler message 4 uses it to place the word range, and onKey checks
     * start == end before closing a word.
     */
    public int selectionStart, selectionEnd;

    /**
     * Layout views found afresh in each onStartInputView; because they are static, every start
     * replaces the previous references.
     */
    public static LinearLayout candidateContainer;
    public static LinearLayout suggestionsContainer;
    public static ImageView addCustomViewIcon, easyUrduSwitch, themesIcon, closeIcon,
        emojiIcon, speechIcon, backIcon, backSuggestionIcon, clipCopyIcon;
    /**
     * Its text is also state: the speech button compares it with "ENG" to pick the recognition
     * language, so any change to the label text changes that choice.
     */
    public static TextView switchLanguageLabel;
    /**
     * Recomputed in updateUrduSwitch from languageCode and flipped by the switchLng click; it
     * decides which direction that click switches the language.
     */
    public boolean banglaMode = false;

    /**
     * Set just before a suggestion is committed so the onUpdateSelection that the commit causes
     * does not reset the entry state, and so handler message 4 skips recorrection;
     * onUpdateSelection clears it after each selection update.
     */
    public boolean selectionChangedByCommit;
    /**
     * Set by undoCommit to the character before the cursor and cleared after most keys and
     * deletes; while non-null, onUpdateSelection does not call finishComposing for recorrection.
     */
    public CharSequence lastUndoText;
    /**
     * Counts rapid deletes: onKey resets it unless the key is delete and arrives within 200 ms of
     * the previous key, and restoreOnDelete sends two deletes per press once it exceeds 20.
     */
    public int repeatedDeleteCount;
    public long lastBackspaceTime;
    /**
     * Fetched lazily in updateRingerMode; onPress triggers that lookup on the first key press if
     * it is still null.
     */
    public AudioManager audioManager;
    public boolean ringerSilent;
    /**
     * Both strings are loaded by setLocale from locale-specific resources; isWordSeparator reads
     * wordSeparators, so setLocale has to have run (onCreate does so) before any key is handled.
     */
    public String wordSeparators;
    public String sentenceSeparators;

    /**
     * Passed to ImeLayoutUpdater when the close icon is clicked or performSecondaryAction runs.
     */
    public boolean inputViewClosed;

    /**
     * Panels built once in onCreate with the switcher and this service; emojiPalette's content
     * view replaces the input view in updateKeyboardView.
     */
    public EmojiPalette emojiPalette;
    public LinearLayout customLayout;
    public BroadcastReceiver connectivityReceiver;
    public KeyboardPanelHost toolbarController;
    public TextEditingPanel candidateController;
    /**
     * Set when "selected_languages" changes; the next onStartInputView clears it and calls
     * switchLanguage(true, false) to go back to the first language.
     */
    public boolean pendingLanguageRefresh;
    public CandidateKeyboardView candidateView;
    public LinearLayout suggestionsView;
    /**
     * Editor-supplied completions, stored only while completionOn is true; onSuggestionPicked
     * indexes this array with the tapped position, so it must stay in step with what
     * showSuggestions displayed.
     */
    public CompletionInfo[] completions;
    /**
     * keyboardTheme indexes KeyboardResources.keyboardColors in updateKeyboardView and picks the
     * suggestion text colour in the adapter, so it must be a valid index into that array.
     */
    public static int keyboardBackground;
    public static int keyboardTheme;
    public static boolean backgroundImageEnabled, themeOther, basicTheme;
    /**
     * When true, updateSuggestions skips the trie and database lookup, and a space commits the
     * first candidate word (or the raw composing word) instead of learning the word.
     */
    public boolean urduTyping;
    public AlertDialog optionsDialog;
    /**
     * SQLite word store; every query and insert in this file opens it and closes it again around
     * the single operation.
     */
    public WordDatabase wordDatabase;
    /**
     * Points at the process-wide Dictionary.instance trie, built once in onCreate.
     */
    public Dictionary mainDictionary;
    public Resources resources;
    /**
     * Re-bound in onStartInputView and toggleShiftState; getCapsMode, onRelease and the letter
     * path of onKey use it, so it must be set before the first key arrives.
     */
    public SoftKeyboardView softKeyboardView;
    /**
     * showSuggestions installs a new SuggestionAdapter on this RecyclerView for each suggestion
     * update.
     */
    public RecyclerView suggestionsRecyclerView;
    public SuggestionAdapter suggestionAdapter;
    public LanguageSelector languageManager;
    public KeyboardSwitcher keyboardSwitcher;
    public PopupWindow settingsPopup;
    public LinearLayout inputViewLayout;
    /**
     * Last language passed to setLocale; updateUrduSwitch and switchLanguage compare it with
     * "ur_PK".
     */
    public String languageCode;

    /**
     * Text of the word being predicted, mirrored into the editor's composing region with
     * setComposingText. commitComposition does not clear it, which lets undoCommit put the last
     * committed word back; a letter that starts a new prediction resets it.
     */
    public StringBuilder composingWord = new StringBuilder();
    /**
     * Per-word key record: spans holds the keyCodes array of each typed character, composingText
     * the characters, and cursorPos rises for each uppercase letter typed and falls when one is
     * deleted. addUndoRecord copies it into an UndoSuggestion so recorrection can restore it.
     */
    public ComposingBuffer wordComposer = new ComposingBuffer();
    /**
     * True while a word is being composed; it gates composingWord updates, updateSuggestions,
     * commitComposition and the delete handling in restoreOnDelete.
     */
    public boolean predicting;
    public String lastLocale;
    /**
     * state 1 is set when the shift or mode key goes down, moves to 2 if another key is pressed
     * while it is held, and is reset to 0 on release.
     */
    public ShiftState shiftKeyState = new ShiftState();
    public ShiftState altKeyState = new ShiftState();
    /**
     * Length of the last committed word; undoCommit deletes this many characters (one fewer if the
     * first is a separator) before restoring composingWord.
     */
    public int lastComposingLength;
    /**
     * Candidate chosen by setSuggestionsAndCandidate; when a new word starts, onKey passes it to
     * addUndoRecord.
     */
    public CharSequence autoCorrectSuggestion;
    public boolean predictionOn, completionOn;
    /**
     * Text inserted by the last onText. A backspace while it still sits right before the cursor
     * deletes it whole; onKey clears it at the end of every key, so this only applies to the key
     * straight after onText.
     */
    public CharSequence lastCommittedText;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Maps a word to replacement words for recorrection; handler message 4 looks words up here,
     * and hideWindow clears it, so entries last for one showing of the window.
     */
    public Map<String, List<CharSequence>> userWordMap = new HashMap<>();
    /**
     * UndoSuggestion records added by addUndoRecord and searched by text during recorrection;
     * cleared in hideWindow.
     */
    public ArrayList<SuggestionEntry> suggestionHistory = new ArrayList<>();
    /**
     * candidateWords keeps the last non-empty lookup result and is shown when a lookup finds
     * nothing; currentSuggestions is the latest result list, handed by reference to the adapter.
     */
    public List<String> candidateWords = new ArrayList<>();
    public List<String> currentSuggestions = new ArrayList<>();
    public List<String> fuzzyMatches = new ArrayList<>();
    public List<String> allWords = new ArrayList<>();

    /**
     * Acts only on an actual change of the language-bar flag, and only when the view has a
     * keyboard; the space key label is then redrawn.
     */
    public void updateKeyboardMode(boolean shifted) {
        KeyboardSwitcher keyboardSwitcher = this.keyboardSwitcher;
        if (shifted != keyboardSwitcher.hasLanguageBar) {
            // The lookup goes through the switcher's inputLayout rather than the softKeyboardView
            // field, so it works before onStartInputView has bound that field.
            KeyboardActions softKeyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
            if (softKeyboardView.getKeyboard() != null) {
                // The flag is stored only once a keyboard exists; with no keyboard the call
                // changes nothing and a later call with the same value still acts.
                keyboardSwitcher.hasLanguageBar = shifted;
                LanguageKeyboardView languageKeyboardView = softKeyboardView.getKeyboard();
                languageKeyboardView.updateSpaceLabel();
                softKeyboardView.setSpaceKey(languageKeyboardView.spaceKey);
            }
        }
    }

    public final void openKeyboardSettings() {
        Intent intent;
        intent = new Intent(this, IMESettingsActivity.class);
        // A new task is needed to start an activity from a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reached from the theme icons in onClick and from performAction; the new-task flag is needed
     * for the same reason as in openKeyboardSettings.
     */
    public final void openThemes() {
        Intent intent;
        intent = new Intent(this, ThemesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inner (not static) so its view holders can read the service's screenWidth. The list passed
     * in is kept by reference, so showSuggestions handing it currentSuggestions means later
     * changes to that list appear after the next notify.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LatinIME ime = LatinIME.this;
        public List<String> items = new ArrayList<>();

        public class SuggestionViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public SuggestionViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.candidates_item);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                // Each item is screenWidth pixels wide. The field starts at 20, and
                // loadPreferences replaces it with the stored value, which defaults to a third of
                // the display width.
                layoutParams.width = LatinIME.this.screenWidth;
                textView.setLayoutParams(layoutParams);
            }
        }

        public SuggestionAdapter(List<String> list) {
            items = list;
        }

        @Override
        public int getItemCount() {
            // At most 18 rows are shown; a list of 25 words binds only positions 0 to 17, and the
            // rest are never displayed.
            return items.size() > 18 ? 18 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
            suggestionViewHolder.textView.setText(items.get(position));
            suggestionViewHolder.textView.getPaint().clearShadowLayer();
            suggestionViewHolder.textView.invalidate();
            Log.d("suggetion", "onBindViewHolder: " + items.get(position));
            // Text colour depends on keyboardTheme, and themeOther below overrides any theme
            // choice with white, so its check has to stay after the switch.
            switch (keyboardTheme) {
                case 0:
                    suggestionViewHolder.textView.setTextColor(Color.BLACK);
                    break;
                case 2:
                    suggestionViewHolder.textView.setTextColor(Color.YELLOW);
                    break;
                case 7:
                    suggestionViewHolder.textView.setTextColor(Color.BLACK);
                    break;
                default:
                    suggestionViewHolder.textView.setTextColor(Color.WHITE);
                    break;
            }
            if (themeOther) {
                suggestionViewHolder.textView.setTextColor(Color.WHITE);
            }
            // Listeners are created on every bind and get this adapter and the holder, so a
            // recycled view always acts on the word it currently shows.
            suggestionViewHolder.textView.setOnClickListener(new SuggestionClickListener(this, suggestionViewHolder));
            suggestionViewHolder.textView.setOnLongClickListener(new WordLongClickListener(this, suggestionViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SuggestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.candidates_item_view, viewGroup, false));
        }
    }

    /**
     * Registered in each onStartInputView for connectivity and airplane-mode broadcasts; onReceive
     * has no body, so those broadcasts cause no action.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the service (its main
     * thread), so every message runs there. Message 0 refreshes suggestions, 2 refreshes
     * auto-capitalization and 4 tries recorrection of the word at the cursor or selection; other
     * values are ignored.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    updateSuggestions();
                    return;
                case 2:
                    updateAutoCapitalization(getCurrentInputEditorInfo());
                    return;
                case 4:
                    LatinIME latinIME = LatinIME.this;
                    InputConnection currentInputConnection = latinIME.getCurrentInputConnection();
                    if (currentInputConnection == null) {
                        return;
                    }
                    // A selection change caused by our own commit is not recorrected; that path
                    // falls through to finishComposing(true) at the end of the case.
                    if (!latinIME.selectionChangedByCommit) {
                        int start = latinIME.selectionStart;
                        int end = latinIME.selectionEnd;
                        String separators = latinIME.wordSeparators;
                        boolean initialized = CorrectionUtils.initialized;
                        CorrectionUtils.CorrectionResult correctionResult = null;
                        if (start == end) {
                            // Finds the word around the cursor
                            CorrectionUtils.CorrectionCandidate correctionCandidate = null;
                            if (separators != null) {
                                // With a collapsed cursor the word is found by scanning up to 1000
                                // characters each side until a separator. For text before "hel",
                                // text after "lo world" and a space separator, wordStart stays 0
                                // and wordEnd stops at 2, giving "hello" with before 3 and after
                                // 2.
                                CharSequence textBeforeCursor = currentInputConnection.getTextBeforeCursor(1000, 0);
                                CharSequence textAfterCursor = currentInputConnection.getTextAfterCursor(1000, 0);
                                if (textBeforeCursor != null && textAfterCursor != null) {
                                    int wordStart = textBeforeCursor.length();
                                    while (wordStart > 0
                                            && !separators.contains(String.valueOf(textBeforeCursor.charAt(wordStart - 1)))) {
                                        wordStart--;
                                    }
                                    int wordEnd = -1;
                                    do {
                                        wordEnd++;
                                    } while (wordEnd < textAfterCursor.length()
                                            && !separators.contains(String.valueOf(textAfterCursor.charAt(wordEnd))));
                                    ExtractedText extractedText = currentInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                                    // The absolute cursor comes from the extracted text, or -1
                                    // without one; the candidate is kept only if cursor plus
                                    // wordEnd fits inside the combined length of the two fetched
                                    // strings.
                                    int cursor = extractedText == null ? -1
                                            : extractedText.startOffset + extractedText.selectionStart;
                                    if (wordStart >= 0
                                            && cursor + wordEnd <= textBeforeCursor.length() + textAfterCursor.length()) {
                                        correctionCandidate = new CorrectionUtils.CorrectionCandidate();
                                        correctionCandidate.before = textBeforeCursor.length() - wordStart;
                                        correctionCandidate.after = wordEnd;
                                        correctionCandidate.text = textBeforeCursor.toString().substring(wordStart, textBeforeCursor.length())
                                                + textAfterCursor.toString().substring(0, wordEnd);
                                    }
                                }
                            }
                            String word = correctionCandidate == null ? null : correctionCandidate.text;
                            if (!TextUtils.isEmpty(word)) {
                                correctionResult = new CorrectionUtils.CorrectionResult();
                                correctionResult.text = word;
                                // The word's range is widened around the selection: with
                                // selectionStart 10 and the "hello" example, start is 7 and end is
                                // 12.
                                correctionResult.start = start - correctionCandidate.before;
                                correctionResult.end = end + correctionCandidate.after;
                            }
                        } else if (CorrectionUtils.isWordBoundary(currentInputConnection.getTextBeforeCursor(1, 0), separators)
                                && CorrectionUtils.isWordBoundary(currentInputConnection.getTextAfterCursor(1, 0), separators)) {
                            if (!CorrectionUtils.initialized) {
                                CorrectionUtils.init();
                            }
                            // CorrectionUtils provides the selected-text method reflectively,
                            // invoked with flag 0; if it is missing or the call throws, the
                            // fallback re-applies the selection and reads end - start characters
                            // through getTextAfterCursor.
                            Method getSelectedTextMethod = CorrectionUtils.getSelectedTextMethod;
                            CharSequence selectedText = null;
                            boolean invoked = false;
                            if (getSelectedTextMethod != null) {
                                try {
                                    selectedText = (CharSequence) getSelectedTextMethod.invoke(currentInputConnection, 0);
                                    invoked = true;
                                } catch (InvocationTargetException | IllegalArgumentException | IllegalAccessException ignored) {
                                }
                            }
                            if (!invoked) {
                                currentInputConnection.setSelection(start, end);
                                selectedText = currentInputConnection.getTextAfterCursor(end - start, 0);
                                currentInputConnection.setSelection(start, end);
                            }
                            if (!TextUtils.isEmpty(selectedText)) {
                                boolean containsSeparator = false;
                                // A selection holding any separator character, such as a space
                                // between two words, is not treated as one word and is left alone.
                                for (int index = 0; index < selectedText.length(); index++) {
                                    if (separators.contains(selectedText.subSequence(index, index + 1))) {
                                        containsSeparator = true;
                                        break;
                                    }
                                }
                                if (!containsSeparator) {
                                    correctionResult = new CorrectionUtils.CorrectionResult();
                                    correctionResult.start = start;
                                    correctionResult.end = end;
                                    correctionResult.text = selectedText;
                                }
                            }
                        }
                        // Single-character words are not recorrected. The batch edit opened here
                        // is closed on each of the two return paths below.
                        if (correctionResult != null && correctionResult.text.length() > 1) {
                            currentInputConnection.beginBatchEdit();
                            // Lookup tries the trimmed text as typed, then its lowercase form, so
                            // "Teh" finds an entry stored under "teh".
                            String trim = correctionResult.text.toString().trim();
                            if (!latinIME.userWordMap.containsKey(trim)) {
                                trim = trim.toLowerCase();
                            }
                            boolean found;
                            if (latinIME.userWordMap.containsKey(trim)) {
                                List userWords = latinIME.userWordMap.get(trim);
                                // When the typed word starts with a capital, every stored
                                // alternative is capitalized in place inside the map's list, so
                                // "the" becomes "The" and stays so until hideWindow clears the
                                // map.
                                if (Character.isUpperCase(correctionResult.text.charAt(0))) {
                                    for (int index = 0; index < userWords.size(); index++) {
                                        String userWord = (String) userWords.get(index);
                                        userWords.set(index, userWord.toUpperCase().charAt(0) + userWord.subSequence(1, userWord.length()).toString());
                                    }
                                }
                                latinIME.setCandidatesViewShown(true);
                                found = true;
                            } else {
                                found = false;
                            }
                            if (!found) {
                                // Without a user-word entry, the first history record whose
                                // committed text equals the word is used; only an UndoSuggestion
                                // carries a saved composer.
                                Iterator<SuggestionEntry> iterator = latinIME.suggestionHistory.iterator();
                                SuggestionEntry entry;
                                ComposingBuffer savedComposer;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        savedComposer = null;
                                        entry = null;
                                        break;
                                    }
                                    entry = iterator.next();
                                    if (!TextUtils.equals(entry.text, correctionResult.text)) {
                                        continue;
                                    }
                                    if (entry instanceof UndoSuggestion) {
                                        savedComposer = ((UndoSuggestion) entry).wordComposer;
                                    } else {
                                        savedComposer = null;
                                    }
                                    break;
                                }
                                boolean restored;
                                if (savedComposer == null && entry == null) {
                                    restored = false;
                                } else {
                                    if (entry == null) {
                                        entry = latinIME.new UndoSuggestion(correctionResult.text, savedComposer);
                                    }
                                    // The record's suggestions are shown with its composing text
                                    // as candidate after the key counts are cleared, and
                                    // wordComposer gets a fresh copy of the saved buffer so later
                                    // typing does not alter the stored one.
                                    List<String> suggestions = entry.getSuggestions();
                                    ((SoftKeyboardView) latinIME.keyboardSwitcher.inputLayout.findViewById(R.id.keyboard)).getKeyboard().clearKeyCounts(null);
                                    latinIME.setSuggestionsAndCandidate(suggestions, entry.getText(), false, false);
                                    if (savedComposer != null) {
                                        latinIME.wordComposer = new ComposingBuffer(savedComposer);
                                    } else {
                                        latinIME.wordComposer.reset();
                                    }
                                    restored = true;
                                }
                                // No match in either source: the composing region is finished and
                                // the batch edit closed before returning.
                                if (!restored) {
                                    latinIME.finishComposing(true);
                                    currentInputConnection.endBatchEdit();
                                    return;
                                }
                            }
                            // CORRECTING marks the word as under correction; the word range is
                            // then selected through CorrectionUtils' reflective method, invoked on
                            // the connection with the start and end worked out above.
                            TextEntryState.state = TextEntryState.TextEntryStateValue.CORRECTING;
                            if (!CorrectionUtils.initialized) {
                                CorrectionUtils.init();
                            }
                            Method setSelectionMethod = CorrectionUtils.setSelectionMethod;
                            if (setSelectionMethod != null) {
                                try {
                                    setSelectionMethod.invoke(currentInputConnection, correctionResult.start, correctionResult.end);
                                } catch (InvocationTargetException | IllegalArgumentException | IllegalAccessException ignored) {
                                }
                            }
                            currentInputConnection.endBatchEdit();
                            return;
                        }
                    }
                    latinIME.finishComposing(true);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Registered in onCreate for ringer-mode broadcasts and unregistered in onDestroy; it keeps
     * ringerSilent current for key sounds.
     */
    public BroadcastReceiver ringerModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateRingerMode();
        }
    };

    public boolean isWordSeparator(int code) {
        // The code is narrowed to a char first, so a code point above 65535 is tested by its low
        // 16 bits; 32 is tested as " ".
        return wordSeparators.contains(String.valueOf((char) code));
    }

    public void openImeSettings() {
        // hideKeyboard commits any composing word before the settings activity starts, so the word
        // is not lost.
        hideKeyboard();
        Intent intent = new Intent();
        intent.setClass(this, IMESettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void commitTypedText(CharSequence charSequence, boolean inWord) {
        KeyboardActions softKeyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
        // Caps lock upper-cases the whole text; otherwise a dirty composer, or a shifted view on
        // the keyboard for which isSymbolsKeyboard() is true, capitalizes only the first
        // character, turning "hello" into "Hello".
        if (capsLock) {
            charSequence = charSequence.toString().toUpperCase();
        } else if (wordComposer.dirty || (keyboardSwitcher.isSymbolsKeyboard() && softKeyboardView.isShifted())) {
            charSequence = charSequence.toString().toUpperCase().charAt(0) + charSequence.subSequence(1, charSequence.length()).toString();
        }
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            clearPendingState();
            currentInputConnection.commitText(charSequence, 1);
        }
        // The undo record is taken after the commit and lastComposingLength set to the committed
        // length, which is what undoCommit later deletes.
        addUndoRecord(charSequence);
        predicting = false;
        lastComposingLength = charSequence.length();
        softKeyboardView.getKeyboard().clearKeyCounts(null);
        updateAutoCapitalization(getCurrentInputEditorInfo());
    }

    public final List fetchSuggestions() {
        candidateView.getSuggestions();
        return null;
    }

    public void onSuggestionPicked(int index, CharSequence charSequence) {
        candidateView.getSuggestions();
        // When TextEntryState.isInWord() is false, an automatic space follows (if autoSpace is on)
        // and a space key is recorded; when true, neither happens.
        boolean wordEnded = TextEntryState.isInWord();
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.beginBatchEdit();
        }
        // With editor completions active, a tap within the completions array commits that
        // CompletionInfo and ends here; out-of-range indexes fall through to the normal path.
        if (completionOn) {
            CompletionInfo[] completionInfos = completions;
            if (completionInfos != null && index >= 0 && index < completionInfos.length) {
                CompletionInfo completionInfo = completionInfos[index];
                if (currentInputConnection != null) {
                    currentInputConnection.commitCompletion(completionInfo);
                }
                lastComposingLength = charSequence.length();
                if (candidateView != null) {
                    candidateView.clearSuggestions();
                }
                updateAutoCapitalization(getCurrentInputEditorInfo());
                if (currentInputConnection != null) {
                    currentInputConnection.endBatchEdit();
                }
                return;
            }
        }
        // A single separator picked from the strip is fed through onKey as if typed, so the
        // separator rules there (learning, punctuation spacing) apply.
        if (charSequence.length() == 1 && isWordSeparator(charSequence.charAt(0))) {
            charSequence.toString();
            char charAt = charSequence.charAt(0);
            onKey(charAt, new int[]{charAt}, -1, -1);
            if (currentInputConnection != null) {
                currentInputConnection.endBatchEdit();
            }
            return;
        }
        // Set before the commit so the onUpdateSelection it triggers does not reset the entry
        // state.
        selectionChangedByCommit = true;
        commitTypedText(charSequence, wordEnded);
        if (index != 0) {
            checkSequence(charSequence);
        }
        composingWord.toString();
        charSequence.toString();
        // Records the typed word against the picked one; composingWord still holds what was typed
        // because commitTypedText does not clear it.
        TextEntryState.recordWord(composingWord.toString(), charSequence);
        if (autoSpace && !wordEnded) {
            sendKeyChar(' ');
            updateAutoCapitalization(getCurrentInputEditorInfo());
            justAddedAutoSpace = true;
        }
        if (!wordEnded) {
            TextEntryState.recordKey(' ', true);
        }
        if (currentInputConnection != null) {
            currentInputConnection.endBatchEdit();
        }
    }

    public final void resetKeyboardLanguage() {
        // Re-points the switcher at the language selector and its current locale, then rebuilds
        // for width with true; used after preference changes, rotations and language switches.
        KeyboardSwitcher keyboardSwitcher = this.keyboardSwitcher;
        keyboardSwitcher.languageSet = languageManager;
        keyboardSwitcher.locale = keyboardSwitcher.languageSet.getCurrentLocale();
        this.keyboardSwitcher.onMaxWidthChanged(true);
    }

    public final void addUndoRecord(CharSequence charSequence) {
        // Only words built from more than one key press are recorded: committing "hi" after two
        // keys stores an UndoSuggestion with a copy of the composer, while a single key just
        // resets the composer. Empty text records nothing and leaves the composer as it is.
        if (wordComposer.spans.size() <= 1) {
            wordComposer.reset();
            return;
        }
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        UndoSuggestion undoSuggestion = new UndoSuggestion(charSequence.toString(), new ComposingBuffer(wordComposer));
        suggestionHistory.add(undoSuggestion);
    }

    @Override
    public void setCandidatesViewShown(boolean shown) {
        // Routes every candidates-view request through updateCandidateVisibility with the
        // input-view-shown check on.
        updateCandidateVisibility(shown, true);
    }

    public final void updateCandidateVisibility(boolean shown, boolean needsInputViewShown) {
        // Nothing happens unless the input view would be shown. Visibility needs a true request,
        // an inputLayout, and, when needsInputViewShown is set, that layout actually showing on
        // screen.
        if (onEvaluateInputViewShown()) {
            LinearLayout inputLayout;
            boolean visible;
            if (shown && (inputLayout = keyboardSwitcher.inputLayout) != null && (!needsInputViewShown || inputLayout.isShown())) {
                visible = true;
            } else {
                visible = false;
            }
            super.setCandidatesViewShown(visible);
            CandidateKeyboardView candidateView = this.candidateView;
            if (candidateView != null && visible) {
                // Applies the keyboard theme to the candidate view
                Context context = KeyboardSwitcher.themedContext;
                int keyboardStyle = KeyboardSwitcher.keyboardStyle;
                // A keyboardStyle of 0 falls back to R.style.KeyboardBaseView. The candidate view
                // takes its highlight, colours, divider and background from the positions of
                // KeyboardStyleable.candidateViewAttrs read here.
                TypedArray array = context.obtainStyledAttributes(keyboardStyle == 0
                        ? R.style.KeyboardBaseView : keyboardStyle, KeyboardStyleable.candidateViewAttrs);
                Drawable highlight = array.getDrawable(3);
                candidateView.selectorDrawable = highlight;
                highlight.setBounds(0, 0, highlight.getIntrinsicWidth(), candidateView.selectorDrawable.getIntrinsicHeight());
                candidateView.colorNormal = array.getColor(4, 0);
                candidateView.colorRecommended = array.getColor(6, 0);
                candidateView.colorOther = array.getColor(5, 0);
                Drawable divider = array.getDrawable(2);
                candidateView.divider = divider;
                divider.setBounds(0, 0, divider.getIntrinsicWidth(), candidateView.divider.getIntrinsicHeight());
                Drawable background = array.getDrawable(1);
                // The TypedArray is recycled only after the last value is read; the background
                // drawable is taken first and applied afterwards.
                array.recycle();
                if (background != null) {
                    candidateView.setBackgroundDrawable(background);
                }
                candidateView.invalidate();
            }
        }
    }

    public void updateUrduSwitch() {
        prefsEditor = prefs.edit();
        // Both branches hide the easy-Urdu switch and show the themes icon. For ur_PK the
        // "easy_urdu" preference and urduTyping are cleared; otherwise the switch image and
        // urduTyping follow the "check_urdu" preference.
        if (languageCode.equals("ur_PK")) {
            easyUrduSwitch.setVisibility(View.INVISIBLE);
            themesIcon.setVisibility(View.VISIBLE);
            prefsEditor.putBoolean("easy_urdu", false);
            prefsEditor.apply();
            urduTyping = false;
        } else {
            easyUrduSwitch.setVisibility(View.INVISIBLE);
            themesIcon.setVisibility(View.VISIBLE);
            boolean isUrduOn = prefs.getBoolean("check_urdu", false);
            easyUrduSwitch.setImageResource(isUrduOn ? R.drawable.ic_buttonon : R.drawable.ic_buttonof);
            urduTyping = false;
            if (isUrduOn) {
                urduTyping = true;
            } else {
                urduTyping = false;
            }
        }
        // The label names the language a tap on it brings (onClick switchLng), whichever way the
        // language was switched.
        banglaMode = !languageCode.equals("ur_PK");
        switchLanguageLabel.setText(banglaMode ? "\u09ac\u09be\u0982\u09b2\u09be" : "ENG");
    }

    public final void setSuggestionsAndCandidate(List<String> list, CharSequence charSequence, boolean typedWordValid, boolean haveMinimalSuggestion) {
        // The whole list goes to showSuggestions first. The candidate is then null for an empty
        // list, or the first item when a minimal suggestion exists, the typed word is not valid
        // and there are at least two items: ["the", "then"] with those flags gives "the".
        showSuggestions(list, false, typedWordValid, haveMinimalSuggestion);
        if (list.size() <= 0) {
            charSequence = null;
        } else if (haveMinimalSuggestion && !typedWordValid && list.size() > 1) {
            charSequence = list.get(0);
        }
        this.autoCorrectSuggestion = charSequence;
        setCandidatesViewShown(true);
    }

    public final void commitComposition(InputConnection inputConnection) {
        // predicting is cleared before the commit, so the updateSuggestions call afterwards only
        // clears the key counts and returns. A null connection still updates the counters and
        // state; composingWord is left as it was for undoCommit.
        if (this.predicting) {
            this.predicting = false;
            if (this.composingWord.length() > 0) {
                if (inputConnection != null) {
                    inputConnection.commitText(this.composingWord, 1);
                }
                this.lastComposingLength = this.composingWord.length();
                TextEntryState.commitCount++;
                TextEntryState.state = TextEntryState.TextEntryStateValue.PICKED_SUGGESTION;
            }
            updateSuggestions();
        }
    }

    /**
     * Returns the editor's caps mode for TYPE_TEXT_FLAG_CAP_SENTENCES. It returns 0 when
     * auto-capitalization is off, the editor has no input type, or the language is Urdu (ur_PK, the
     * Bangla keyboard, whose shifted keys are other letters, not capitals). Querying the editor
     * also turns auto-shift on in the keyboard view.
     */
    public final int getCapsMode(InputConnection inputConnection) {
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        int capsMode = 0;
        if (autoCapitalization) {
            String currentLanguage = languageManager.getCurrentLanguage();
            if (currentLanguage.length() > 2) {
                currentLanguage = currentLanguage.substring(0, 2);
            }
            if (!currentLanguage.equals("ur") && currentInputEditorInfo != null && currentInputEditorInfo.inputType != 0) {
                capsMode = inputConnection.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                softKeyboardView.setAutoShift(true);
            }
        }
        Log.e("caps", "getCursorCapsMode: " + capsMode);
        return capsMode;
    }

    public final void updateSuggestions() {
        ((SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard)).getKeyboard().clearKeyCounts(null);
        // The prefix is lower-cased for both the trie walk and the database query, so "Hel" and
        // "hel" give the same lookup.
        String lowerCase = composingWord.toString().toLowerCase();
        Log.d("sugetion", "updateSuggestions: " + lowerCase);
        if (!predicting) {
            return;
        }
        // Urdu typing or an apostrophe skips the lookup, and the previous currentSuggestions are
        // shown again.
        if (!urduTyping && !lowerCase.contains("'")) {
            // Walks the dictionary trie along the typed prefix
            TrieNode node = mainDictionary.root;
            Collection<String> collection = null;
            // Each typed character must be a child of the current trie node: for "ca" the walk
            // goes root, 'c', 'a' and returns that node's words, while a missing child gives an
            // empty list. An empty prefix returns the root's words.
            for (char character : lowerCase.toCharArray()) {
                if (!node.children.containsKey(character)) {
                    collection = Collections.emptyList();
                    break;
                }
                node = node.children.get(character);
            }
            if (collection == null) {
                collection = node.getWords();
            }
            List<String> words = (List<String>) collection;
            wordDatabase.open();
            WordDatabase database = wordDatabase;
            ArrayList<String> retrieveWords = new ArrayList<>();
            // The query matches stored words starting with the prefix; SQLite's LIKE ignores case
            // for ASCII letters. The database is closed again once the cursor has been read.
            Cursor cursor = database.database.rawQuery("SELECT words FROM words WHERE words LIKE ?",
                    new String[]{lowerCase + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    retrieveWords.add(cursor.getString(cursor.getColumnIndex("words")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            wordDatabase.close();

            // allWords keeps only the database words; the trie words are then appended to the same
            // list, so database words come first and duplicates are kept.
            allWords.clear();
            allWords.addAll(retrieveWords);
            retrieveWords.addAll(words);
            // For prefixes of three or more characters, fuzzyMatches collects those combined words
            // that start with the prefix, compared case-insensitively and with the prefix quoted
            // so its characters are matched literally.
            if (lowerCase.length() > 2) {
                ArrayList<String> arrayList = new ArrayList<>();
                String concat = "(?i)(" + Pattern.quote(lowerCase) + ").*";
                for (String str : retrieveWords) {
                    if (str.matches(concat)) {
                        arrayList.add(str);
                        fuzzyMatches.clear();
                    }
                }
                fuzzyMatches.addAll(arrayList);
            }
            if (words.isEmpty()) {
                fuzzyMatches.size();
            }
            // candidateWords is replaced only by a non-empty result, so it always holds the last
            // list that found something.
            if (retrieveWords.size() > 0) {
                if (candidateWords.size() > 0) {
                    candidateWords.clear();
                }
                candidateWords.addAll(retrieveWords);
            }
            // An empty result shows candidateWords instead.
            if (retrieveWords.isEmpty()) {
                retrieveWords.addAll(candidateWords);
            }
            currentSuggestions = retrieveWords;
        }

        // The shown list is currentSuggestions when it has items, otherwise candidateWords.
        setSuggestionsAndCandidate(!currentSuggestions.isEmpty() ? currentSuggestions : candidateWords, null, false, false);
    }

    public void restoreOnDelete() {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection == null) {
            return;
        }
        currentInputConnection.beginBatchEdit();
        boolean sendDelete = true;

        // While predicting, backspace edits the composing word: the last character, span and
        // composer character are removed and the shorter text is set as composing text. When it
        // becomes empty, prediction stops. With no composing text left, one character before the
        // cursor is deleted instead.
        if (predicting) {
            int length = composingWord.length();
            if (length > 0) {
                composingWord.delete(length - 1, length);
                ComposingBuffer composingBuffer = wordComposer;
                int size = composingBuffer.spans.size();
                if (size > 0) {
                    composingBuffer.spans.remove(size - 1);
                    int lastIndex = composingBuffer.composingText.length() - 1;
                    char charAt = composingBuffer.composingText.charAt(lastIndex);
                    composingBuffer.composingText.deleteCharAt(lastIndex);
                    // Keeps the composer's uppercase counter in step with the letter removed.
                    if (Character.isUpperCase(charAt)) {
                        composingBuffer.cursorPos--;
                    }
                }
                currentInputConnection.setComposingText(composingWord, 1);
                if (composingWord.length() == 0) {
                    predicting = false;
                    clearSuggestionState();
                }
                scheduleSuggestionUpdate();
            } else {
                currentInputConnection.deleteSurroundingText(1, 0);
            }

            sendDelete = false;
        }
        // Auto-capitalization is refreshed 100 ms later; removing the pending message first means
        // a burst of deletes triggers one refresh.
        handler.removeMessages(2);
        handler.sendMessageDelayed(handler.obtainMessage(2), 100);
        TextEntryState.recordBackspace();
        // If the entry state says the last commit can be undone, undoCommit handles this backspace
        // and the other delete paths are skipped.
        if (TextEntryState.state == TextEntryState.TextEntryStateValue.UNDO_COMMIT) {
            undoCommit(sendDelete);
            currentInputConnection.endBatchEdit();
            return;
        }
        CharSequence committedText = lastCommittedText;
        // Text from the last onText is removed in one step when it still sits before the cursor:
        // after ".com" was inserted, a backspace deletes all four characters.
        if (committedText != null && TextUtils.equals(committedText, currentInputConnection.getTextBeforeCursor(committedText.length(), 0))) {
            currentInputConnection.deleteSurroundingText(lastCommittedText.length(), 0);
        } else if (sendDelete) {
            // After more than 20 quick repeats, two deletes are sent per press.
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            if (repeatedDeleteCount > 20) {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        }
        lastUndoText = null;
        currentInputConnection.endBatchEdit();
        updateAutoCapitalization(getCurrentInputEditorInfo());
    }

    public final void hideKeyboard() {
        // The composing word is committed before the window hides so it stays in the editor; the
        // keyboard view and entry state are then reset for the next session.
        commitComposition(getCurrentInputConnection());
        requestHideSelf(0);
        KeyboardSwitcher keyboardSwitcher = this.keyboardSwitcher;
        if (keyboardSwitcher != null) {
            KeyboardActions softKeyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
            if (softKeyboardView != null) {
                softKeyboardView.reset();
            }
        }
        TextEntryState.reset();
    }

    public final void toggleShiftState(boolean forceOff) {
        handler.removeMessages(2);
        KeyboardSwitcher keyboardSwitcher = this.keyboardSwitcher;
        // Re-binds the softKeyboardView field from the current layout, so later code sees the view
        // currently shown.
        softKeyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
        // When isSymbolsKeyboard() is true, shift toggles caps lock, and forceOff always clears it
        // along with ThemeFlags.capsLockKept. The layout is detached from the keyboard view's
        // parent if it is a child there and installed again with setInputView. Otherwise caps lock
        // is dropped and the keyboard is refreshed.
        if (keyboardSwitcher.isSymbolsKeyboard()) {
            if (capsLock || forceOff) {
                capsLock = false;
                ThemeFlags.capsLockKept = false;
                keyboardSwitcher.setShifted(false);
            } else {
                capsLock = true;
                keyboardSwitcher.setShifted(true);
            }
            if (softKeyboardView.getParent() != null) {
                ((LinearLayout) softKeyboardView.getParent()).removeView(inputViewLayout);
            }
            setInputView(inputViewLayout);
            return;
        }
        capsLock = false;
        ThemeFlags.capsLockKept = false;
        keyboardSwitcher.refreshKeyboard();
    }

    /**
     * Visibility 1 shows suggestions except in landscape. Visibility 2 never shows
     * them and sets ThemeFlags.suggestionsHidden so the custom layout takes over. Any other
     * value always shows them. The result feeds predictionOn.
     */
    public final boolean loadSuggestionSettings() {
        Log.d("suggetion", "loadSettings: " + suggestionVisibility);
        int visibility = suggestionVisibility;
        if (visibility == 1) {
            ThemeFlags.suggestionsHidden = false;
            return orientation != Configuration.ORIENTATION_LANDSCAPE;
        } else if (visibility != 2) {
            ThemeFlags.suggestionsHidden = false;
            return true;
        } else {
            ThemeFlags.suggestionsHidden = true;
            updateCandidateVisibility(true, false);
            return false;
        }
    }

    public final boolean isCursorInWord() {
        // True when the character right before or right after the cursor exists and is not a
        // separator: "ab|" gives true, "a |" followed by a space gives false, and an empty field
        // or no connection gives false.
        InputConnection currentInputConnection = getCurrentInputConnection();
        boolean inWord = false;
        if (currentInputConnection == null) {
            return false;
        }
        CharSequence before = currentInputConnection.getTextBeforeCursor(1, 0);
        CharSequence after = currentInputConnection.getTextAfterCursor(1, 0);
        if ((!TextUtils.isEmpty(before) && !isWordSeparator(before.charAt(0))) || (!TextUtils.isEmpty(after) && !isWordSeparator(after.charAt(0)))) {
            inWord = true;
        }
        return inWord;
    }

    public final void setLocale(String language) {
        // The shared Resources configuration is switched to the requested locale only long enough
        // to read locale-specific separators, then the previous locale is restored, so other
        // resources keep the system language.
        languageCode = language;
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        Locale locale = configuration.locale;
        configuration.locale = new Locale(language);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        quickFixes = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("quick_fixes", true);
        wordSeparators = this.resources.getString(R.string.word_separators);
        sentenceSeparators = this.resources.getString(R.string.sentence_separators);
        configuration.locale = locale;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    public final void clearPendingState() {
    }

    public void undoCommit(boolean deleteLastChar) {
        // Restores the last committed word only when not predicting and composingWord still holds
        // it; otherwise a plain delete key is sent. Example: after "hello" and an automatic space,
        // text ends "hello "; with deleteLastChar the space goes, the first of the five characters
        // before the cursor is 'h', not a separator, so five are deleted and "hello" becomes
        // composing text again.
        int length = composingWord.length();
        if (predicting || length <= 0) {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            lastUndoText = null;
            return;
        }
        InputConnection currentInputConnection = getCurrentInputConnection();
        predicting = true;
        lastUndoText = currentInputConnection.getTextBeforeCursor(1, 0);
        if (deleteLastChar) {
            currentInputConnection.deleteSurroundingText(1, 0);
        }
        int deleteLength = lastComposingLength;
        CharSequence textBeforeCursor = currentInputConnection.getTextBeforeCursor(deleteLength, 0);
        if (textBeforeCursor != null && textBeforeCursor.length() > 0 && isWordSeparator(textBeforeCursor.charAt(0))) {
            deleteLength--;
        }
        currentInputConnection.deleteSurroundingText(deleteLength, 0);
        currentInputConnection.setComposingText(composingWord, 1);
        TextEntryState.recordBackspace();
        scheduleSuggestionUpdate();
    }

    public final void clearSuggestionState() {
    }

    public final void handleReservedKey() {
    }

    public final void scheduleSuggestionUpdate() {
        // Removing the pending message first coalesces rapid keys: three letters 50 ms apart give
        // one updateSuggestions, 100 ms after the third.
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 100);
    }

    public final void copyAllText() {
        InputConnection currentInputConnection = getCurrentInputConnection();
        // The whole extracted text is selected, read back and put on the clipboard; the editor
        // keeps that selection afterwards. Without extracted text nothing happens and no toast
        // appears.
        ExtractedText extractedText = currentInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        if (extractedText != null) {
            CharSequence charSequence = extractedText.text;
            if (charSequence != null) {
                currentInputConnection.setSelection(0, charSequence.length());
                CharSequence selectedText = currentInputConnection.getSelectedText(0);
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String text = selectedText != null ? "Text Copied" : "Nothing to copy";
                if (selectedText != null) {
                    ClipData newPlainText = ClipData.newPlainText("newtext", selectedText.toString());
                    clipboardManager.setPrimaryClip(newPlainText);
                }
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void showInputMethodPicker() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    /**
     * The input method picker only makes sense when more than one input method is enabled.
     */
    public static boolean hasMultipleEnabledImes(Context context) {
        return ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().size() > 1;
    }

    // The panel buttons reuse the toolbar and key actions: back to the keyboard (as back_button
    // and key -95), the IME settings, the input method picker, the themes screen and the settings
    // panel (as close_input_view).
    public void performImeAction() {
        restoreInputView();
    }

    public void showImeOptions() {
        openImeSettings();
    }

    public void showImeMenu() {
        showInputMethodPicker();
    }

    public void performAction() {
        openThemes();
    }

    public void performSecondaryAction() {
        handler.post(new ImeLayoutUpdater(LatinIME.this, inputViewClosed));
    }

    /**
     * Guards the options keys and the cancel key so a second dialog is not built or the keyboard
     * hidden while one is open.
     */
    public final boolean isOptionsDialogShowing() {
        return optionsDialog != null && optionsDialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        int id = view.getId();
        switch (id) {
            case R.id._setting:
            case R.id.add_custom_view:
                openKeyboardSettings();
                return;
            case R.id._theme:
            case R.id.IVthems:
                openThemes();
                return;
            case R.id._picture:
                intent = new Intent(this, ChangeImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            case R.id._font:
                intent = new Intent(this, FontsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            case R.id._background:
                intent = new Intent(this, ChangeBackgroundActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            case R.id.add_emoji_input:
                updateKeyboardView();
                return;
            case R.id.back_button:
                restoreInputView();
                return;
            // Shows the custom layout again; onKey hides it for letters unless
            // ThemeFlags.suggestionsHidden is set.
            case R.id.back_sugg:
                customLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.clipcopy:
                copyAllText();
                return;
            case R.id.close_input_view:
                final boolean closed = inputViewClosed;
                handler.post(new ImeLayoutUpdater(LatinIME.this, closed));
                return;
            case R.id.easy_urdu_switch:
                prefsEditor = prefs.edit();
                // The counter decides the direction: from 0 both easy-Urdu preferences are turned
                // on and the icon shows on, from 1 both are turned off. The counter is persisted
                // before the preferences are applied, and the input view is reinstalled.
                if (urduToggleCount == 0) {
                    prefsEditor.putBoolean("easy_urdu", true);
                    prefsEditor.putBoolean("check_urdu", true);
                    urduTyping = false;
                    easyUrduSwitch.setImageResource(R.drawable.ic_buttonon);
                    urduToggleCount = urduToggleCount + 1;
                } else {
                    prefsEditor.putBoolean("easy_urdu", false);
                    prefsEditor.putBoolean("check_urdu", false);
                    urduTyping = false;
                    easyUrduSwitch.setImageResource(R.drawable.ic_buttonof);
                    urduToggleCount = 0;
                }
                PreferenceHelper.getInstance(this).putInt2("easyboscount", urduToggleCount);
                prefsEditor.apply();
                setInputView(onCreateInputView());
                return;
            case R.id.seecktext:
                // Without the grant, the permission activity starts instead.
                int selfCheckPermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO");
                if (selfCheckPermission != PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(this, AudioPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getApplicationContext().startActivity(intent);
                } else {
                    InputConnection currentInputConnection = getCurrentInputConnection();
                    VoiceInputActivity voiceInputActivity = new VoiceInputActivity();
                    String language;

                    // An "ENG" label means the Bangla keyboard is active (the label names the
                    // language a tap brings), so speech is requested in "bn"; any other label
                    // requests "en".
                    if (TextUtils.equals(switchLanguageLabel.getText(), "ENG")) {
                        Toast.makeText(getApplicationContext(), "Start Speak in Bangla", Toast.LENGTH_SHORT).show();
                        language = "bn";
                    } else {
                        Toast.makeText(getApplicationContext(), "Start Speak in English", Toast.LENGTH_SHORT).show();
                        language = "en";
                    }
                    voiceInputActivity.startVoiceInput(this, currentInputConnection, language);
                }
                return;
            case R.id.switchLng:
                // When not in Bangla mode the selector moves to the next language; otherwise it
                // resets to the first. switchLanguage ends in updateUrduSwitch, and the
                // assignments after it overwrite the mode and label that call set.
                if (!banglaMode) {
                    switchLanguage(false, true);
                    banglaMode = true;

                    switchLanguageLabel.setText("\u09ac\u09be\u0982\u09b2\u09be");
                } else {
                    switchLanguage(true, false);
                    banglaMode = false;

                    switchLanguageLabel.setText("ENG");
                }
                return;
            default:
                break;
        }
    }

    public boolean addWordToDictionary(String word) {
        // The word is inserted with frequency 100 only when its lowercase form is not among the
        // current suggestions: "Hello" is skipped when "hello" is listed. A new WordDatabase
        // replaces the field each time; the result is always true and a suggestion refresh is
        // scheduled either way.
        if (!currentSuggestions.contains(word.toLowerCase())) {
            wordDatabase = new WordDatabase(this);
            wordDatabase.open();
            WordDatabase database = wordDatabase;
            ContentValues contentValues = new ContentValues();
            contentValues.put("words", word);
            contentValues.put("frequency", Integer.valueOf(100));
            Log.i("dic", "insertWord");
            database.database.insert("words", null, contentValues);
            wordDatabase.close();
        }
        scheduleSuggestionUpdate();
        return true;
    }

    public final void updateKeyboardView() {
        // Posted to the handler so it runs after the current click has finished. The palette takes
        // the keyboard's measured height, then its content view is detached from any parent, given
        // the theme background and installed as the input view.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EmojiPalette palette = emojiPalette;
                KeyboardSwitcher keyboardHandler = palette.keyboardHandler;
                if (keyboardHandler != null) {
                    View view = (SoftKeyboardView) keyboardHandler.inputLayout.findViewById(R.id.keyboard);
                    if (view != null) {

                        int softHeight = view.getMeasuredHeight();
                        Log.d("height", "updateKeyboardView: " + softHeight);

                        // The palette takes the keyboard's height, only once the keyboard view
                        // has been measured.
                        if (softHeight > 0) {

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, softHeight);
                            palette.contentView.removeAllViews();
                            palette.contentView.addView(palette.container, params);
                        }
                    }
                }
                final View container = palette.contentView;

                ViewParent parent = container.getParent();
                if (parent != null && (parent instanceof ViewGroup)) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }

                container.setBackgroundResource(KeyboardResources.keyboardColors[keyboardTheme]);
                setInputView(container);

                updateInputViewShown();
            }
        });
    }

    public void restoreInputView() {
        // Posted so it runs after the current event; the keyboard layout goes back as input view,
        // the candidates strip is shown and suggestions are refreshed 100 ms later.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (inputViewLayout != null) {
                    setInputView(inputViewLayout);
                }
                setCandidatesViewShown(true);
                updateInputViewShown();
                scheduleSuggestionUpdate();
            }

        });
    }

    public final void updateRingerMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // Only RINGER_MODE_NORMAL allows key sounds; silent and vibrate both count as silent.
            ringerSilent = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        }
    }

    /**
     * Acts only with a connection, an editor, and isSymbolsKeyboard() true. Shift is set from the
     * caps mode, which never shifts the Bangla keyboard. If locked while ThemeFlags.capsLockKept
     * is false, caps lock is dropped, so the shift key's lock lasts one letter and only a lock set
     * by key 9013 survives.
     */
    public void updateAutoCapitalization(EditorInfo editorInfo) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null && editorInfo != null && keyboardSwitcher.isSymbolsKeyboard()) {
            keyboardSwitcher.setShifted(shiftKeyState.isPending() || capsLock || getCapsMode(currentInputConnection) != 0);
            getCurrentInputEditorInfo();
            if (capsLock && !ThemeFlags.capsLockKept) {
                capsLock = false;
                keyboardSwitcher.setShifted(false);
                if (softKeyboardView.getParent() != null) {
                    ((LinearLayout) softKeyboardView.getParent()).removeView(inputViewLayout);
                }
                setInputView(inputViewLayout);
            }
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    /**
     * Only a downward swipe acts; it hides the keyboard the same way as the done key.
     */
    @Override
    public void swipeDown() {
        hideKeyboard();
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onPress(int primaryCode) {
        // Haptic feedback ignores the system-wide setting, so vibrateOn alone controls it.
        if (vibrateOn) {
            LinearLayout inputLayout = keyboardSwitcher.inputLayout;
            if (inputLayout != null) {
                inputLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        }
        if (audioManager == null && keyboardSwitcher.inputLayout != null) {
            updateRingerMode();
        }
        if (soundOn && !ringerSilent) {

            // Delete, space (32) and Enter (10) get their own sounds, any other key the standard
            // one; a volume of -1 asks the platform for its default volume.
            int sound = AudioManager.FX_KEYPRESS_STANDARD;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case 32:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                case 10:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
            }
            audioManager.playSoundEffect(sound, -1.0f);
        }
        // With a keyboard loaded, shift and mode-change act on key-down here and onRelease
        // finishes them; any other key moves a held modifier from state 1 to 2.
        boolean isLoaded = keyboardSwitcher.isKeyboardLoaded();
        if (isLoaded && primaryCode == Keyboard.KEYCODE_SHIFT) {
            shiftKeyState.state = 1;
            toggleShiftState(false);
        } else if (isLoaded && primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            altKeyState.state = 1;
            switchToKeyboardView();
        } else if (isLoaded && primaryCode == Keyboard.KEYCODE_ALT) {
            keyboardSwitcher.refreshKeyboard();
        } else {
            if (shiftKeyState.state == 1) {
                shiftKeyState.state = 2;
            }
            if (altKeyState.state == 1) {
                altKeyState.state = 2;
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // Resets the keyboard's per-press state on every release, before the modifier handling.
        softKeyboardView.getKeyboard().resetState();
        boolean isLoaded = keyboardSwitcher.isKeyboardLoaded();
        if (isLoaded && primaryCode == Keyboard.KEYCODE_SHIFT) {
            // toggleShiftState(true) runs when shiftKeyState.isPending() reports true; its
            // forceOff argument clears caps lock on the keyboard for which isSymbolsKeyboard() is
            // true.
            if (shiftKeyState.isPending()) {
                toggleShiftState(true);
            }
            shiftKeyState.state = 0;
        } else if (isLoaded && primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            if (altKeyState.isPending()) {
                switchToKeyboardView();
            }
            altKeyState.state = 0;
        }
    }

    /**
     * Reloads the current mode with symbolsMode flipped. modeChanges 1 marks symbols as freshly
     * opened, so onKey can switch back after space or Enter.
     */
    public final void switchToKeyboardView() {
        keyboardSwitcher.loadKeyboard(keyboardSwitcher.mode, keyboardSwitcher.modeVariant, !keyboardSwitcher.symbolsMode);
        if (keyboardSwitcher.symbolsMode && !keyboardSwitcher.numberMode) {
            keyboardSwitcher.modeChanges = 1;
        } else {
            keyboardSwitcher.modeChanges = 0;
        }
        // The switcher's layout is detached from the keyboard view's parent if it is a child
        // there, so setInputView can install it again.
        if (keyboardSwitcher.softKeyboardView.getParent() != null) {
            ((LinearLayout) keyboardSwitcher.softKeyboardView.getParent()).removeView(keyboardSwitcher.inputLayout);
        }
        keyboardSwitcher.latinIme.setInputView(keyboardSwitcher.inputLayout);
        // A caps lock that was on is pushed to the newly loaded view, whose own lock state starts
        // fresh.
        if (capsLock && keyboardSwitcher.isSymbolsKeyboard()) {
            if (keyboardSwitcher.softKeyboardView != null) {
                keyboardSwitcher.softKeyboardView.setCapsLock(capsLock);
            }
        }
    }

    public void switchLanguage(boolean reset, boolean next) {
        KeyboardActions keyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
        LanguageKeyboardView keyboard;
        boolean switchEnabled;
        // Without a loaded keyboard, language switching is treated as enabled.
        if (keyboardView != null && (keyboard = keyboardView.getKeyboard()) != null) {
            switchEnabled = keyboard.isLanguageSwitchEnabled();
        } else {
            switchEnabled = true;
        }
        prefsEditor = prefs.edit();
        // "easy_urdu" is stored as the opposite of whether the language being left is ur_PK, and
        // Urdu typing is switched off.
        if (languageCode.equals("ur_PK")) {
            prefsEditor.putBoolean("easy_urdu", false);
        } else {
            prefsEditor.putBoolean("easy_urdu", true);
        }
        urduTyping = false;
        prefsEditor.apply();
        // reset selects the first language; otherwise next and previous wrap around: with three
        // languages, next from index 2 gives 0 and previous from 0 gives 2.
        if (reset) {
            languageManager.selectedIndex = 0;
        } else if (switchEnabled) {
            LanguageSelector selector = languageManager;
            if (next) {
                if (++selector.selectedIndex >= selector.languages.length) {
                    selector.selectedIndex = 0;
                }
            } else if (--selector.selectedIndex < 0) {
                selector.selectedIndex = selector.languages.length - 1;
            }
        }
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        if (currentInputEditorInfo != null) {
            int inputType = currentInputEditorInfo.inputType;
            int variation = inputType & 0xff0;
            // For text fields (class 1) automatic spacing is off for the email-address (32) and
            // person-name (96) variations and on for the rest, the same rule onStartInputView
            // applies.
            if ((inputType & 0xf) == 1) {
                boolean autoSpaceOn;
                if (variation != 32 && variation != 96) {
                    String currentLanguage = languageManager.getCurrentLanguage();
                    if (currentLanguage.length() > 2) {
                        currentLanguage.substring(0, 2);
                    }
                    autoSpaceOn = true;
                } else {
                    autoSpaceOn = false;
                }
                autoSpace = autoSpaceOn;
            }
        }
        // The current mode and its variant are saved before the language reset and applied again
        // afterwards, so the field keeps its layout type.
        KeyboardSwitcher switcher = keyboardSwitcher;
        int keyboardMode = switcher.mode;
        int modeFlags = switcher.modeVariant;
        resetKeyboardLanguage();
        keyboardSwitcher.onMaxWidthChanged(true);
        keyboardSwitcher.onModeChanged(keyboardMode, modeFlags);
        // setLocale must come before updateUrduSwitch, which reads the languageCode it sets. The
        // choice is persisted as "input_language" and the input view reinstalled.
        setLocale(languageManager.getCurrentLanguage());
        updateUrduSwitch();
        LanguageSelector selector = languageManager;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(selector.ime).edit();
        editor.putString("input_language", selector.getCurrentLanguage());
        editor.apply();
        updateAutoCapitalization(getCurrentInputEditorInfo());
        setInputView(onCreateInputView());
    }

    @Override
    public void onKey(int primary, int[] keyCodes, int x, int y) {
        long eventTs = SystemClock.uptimeMillis();
        boolean toggleBack = false;

        // Repeat tracking: 50 ms apart, the count reaches 21 by the 22nd delete, and from then on
        // each delete sends two key events; any other key, or a gap over 200 ms, resets it.
        if (primary != Keyboard.KEYCODE_DELETE || eventTs > lastBackspaceTime + 200L) {
            repeatedDeleteCount = 0;
        }
        lastBackspaceTime = eventTs;

        boolean keyboardLoaded = keyboardSwitcher.isKeyboardLoaded();
        switch (primary) {
            case -93:
            case -92:
            case -143:
            case -142:
            case -141:
            case -140:
            case -139:
            case -138:
            case -137:
            case -136:
            case -135:
            case -134:
            case -133:
            case -132:
            case -131:
            case -124:
            case -123:
            case -122:
            case -121:
            case -120:
            case -116:
            case -115:
            case -112:
            case -111:
            case -23:
            case -22:
            case -21:
            case -20:
            case -19: {
                // Forwards the key as a key event
                int keyCode = primary < 0 ? -primary : primary;
                commitComposition(getCurrentInputConnection());
                sendDownUpKeyEvents(keyCode);
                break;
            }
            case -57:
            case -119:
            case -113:
                handleReservedKey();
                break;
            case 9:
                this.sendDownUpKeyEvents(KeyEvent.KEYCODE_TAB);
                break;
            case 1390:
                break;
            // Flips the counter like the easy-Urdu icon but writes only "easy_urdu", false when
            // the count was 0 and true otherwise, and leaves the icon alone; the input view is
            // then reinstalled.
            case 2026: {
                SharedPreferences.Editor editor = this.prefs.edit();
                this.prefsEditor = editor;

                if (this.urduToggleCount == 0) {
                    editor.putBoolean("easy_urdu", false);
                    this.urduTyping = false;
                    this.urduToggleCount++;
                } else {
                    editor.putBoolean("easy_urdu", true);
                    this.urduTyping = false;
                    this.urduToggleCount = 0;
                }

                PreferenceHelper.getInstance(this).putInt2("easyboscount", this.urduToggleCount);
                this.prefsEditor.apply();
                setInputView(onCreateInputView());
                break;
            }
            // Caps lock is turned on only when the keyboard view is currently shifted.
            // ThemeFlags.capsLockKept is set with it, which stops updateAutoCapitalization from
            // clearing the lock.
            case 9013: {
                handler.removeMessages(2);
                KeyboardSwitcher switcher = keyboardSwitcher;
                KeyboardActions keyboardView = (SoftKeyboardView) switcher.inputLayout.findViewById(R.id.keyboard);
                if (keyboardView != null && keyboardView.isShifted()) {
                    capsLock = true;
                    SoftKeyboardView switcherView = switcher.softKeyboardView;
                    if (switcherView != null) {
                        switcherView.setCapsLock(true);
                    }
                    ThemeFlags.capsLockKept = true;
                }
                break;
            }
            case -178:
                showInputMethodPicker();
                break;
            case -177:
            case -117:
                switchLanguage(false, true);
                break;
            // The dialog's items are the input method picker and the IME settings, handled by
            // DialogChoiceListener; a second press while it is open does nothing.
            case -176:
                if (isOptionsDialogShowing()) {
                    break;
                }
                // With more than one enabled input method, a two-item options dialog is shown.
                // Otherwise the IME settings activity opens directly.
                if (hasMultipleEnabledImes(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.ic_dialog_keyboard);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    String settingsLabel = getString(R.string.english_ime_settings);
                    builder.setItems(new CharSequence[]{
                                    getString(R.string.selectInputMethod),
                                    settingsLabel
                            }, new DialogChoiceListener(this));
                    builder.setTitle(this.resources.getString(R.string.english_ime_input_options));
                    optionsDialog = builder.create();
                    Window window = optionsDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // The dialog is attached to the keyboard window's token as an attached
                    // dialog, because a service has no activity window of its own.
                    attributes.token = keyboardSwitcher.inputLayout.getWindowToken();
                    attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    window.setAttributes(attributes);
                    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    optionsDialog.show();
                } else {
                    openImeSettings();
                }
                break;
            // The picker opens only when another input method is enabled; with just this one, the
            // settings activity opens instead.
            case -175:
                if (!isOptionsDialogShowing()) {
                    if (hasMultipleEnabledImes(this)) {
                        showInputMethodPicker();
                    } else {
                        openImeSettings();
                    }
                }
                break;
            case -118:
                switchLanguage(false, false);
                break;
            case -97:
            case -96:
                break;
            case -95:
                restoreInputView();
                break;
            case Keyboard.KEYCODE_ALT:
                keyboardSwitcher.refreshKeyboard();
                break;
            case Keyboard.KEYCODE_DELETE:
                restoreOnDelete();
                repeatedDeleteCount++;
                break;
            case Keyboard.KEYCODE_DONE:
                hideKeyboard();
                break;
            case Keyboard.KEYCODE_CANCEL:
                if (!isOptionsDialogShowing()) {
                    hideKeyboard();
                }
                break;
            // With a keyboard loaded, onPress and onRelease handle mode change and shift, so onKey
            // acts on them only when none is loaded.
            case Keyboard.KEYCODE_MODE_CHANGE:
                if (!keyboardLoaded) {
                    switchToKeyboardView();
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                if (!keyboardLoaded) {
                    toggleShiftState(false);
                }
                break;
            default:
                // Any key except Enter clears the automatic-space mark, so only an Enter typed
                // straight after it can remove that space.
                if (primary != 10) {
                    justAddedAutoSpace = false;
                }
                char sequence = (char) primary;
                characterInput:
                {
                    if (isWordSeparator(sequence)) {
                        // A space learns the composing word when it has at least two characters
                        // and Urdu typing is off. In Urdu typing it commits the first candidate
                        // (or the raw word when none) and empties the composing word.
                        if (primary == 32) {
                            if (composingWord.toString().length() > 1 && !urduTyping) {
                                addWordToDictionary(composingWord.toString());
                            }
                            if (urduTyping) {
                                InputConnection currentInputConnection = getCurrentInputConnection();
                                if (candidateWords != null && candidateWords.size() > 0) {
                                    currentInputConnection.commitText(candidateWords.get(0), 1);
                                    candidateWords.clear();
                                } else {
                                    currentInputConnection.commitText(composingWord, 1);
                                }
                                composingWord.setLength(0);
                            }
                        }

                        // Handle separator
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.beginBatchEdit();
                            finishComposing(false);
                        }
                        if (predicting) {
                            commitComposition(ic);
                        }
                        // "hello " with an automatic space followed by Enter becomes "hello" plus
                        // the newline, because the space is deleted before the key is sent.
                        if (justAddedAutoSpace && primary == 10) {
                            InputConnection ic2 = getCurrentInputConnection();
                            if (ic2 != null) {
                                CharSequence lastChar = ic2.getTextBeforeCursor(1, 0);
                                if (lastChar != null && lastChar.length() == 1
                                    && lastChar.charAt(0) == ' ') {
                                    ic2.deleteSurroundingText(1, 0);
                                }
                            }
                            justAddedAutoSpace = false;
                        }
                        sendKeyChar(sequence);

                        // Turns ". ." into " .."
                        TextEntryState.TextEntryStateValue punctuationState = TextEntryState.TextEntryStateValue.PUNCTUATION_AFTER_ACCEPTED;
                        if (TextEntryState.state == punctuationState && primary == 46) {
                            InputConnection ic2 = getCurrentInputConnection();
                            if (ic2 != null) {
                                CharSequence prevThree = ic2.getTextBeforeCursor(3, 0);
                                if (prevThree != null && prevThree.length() == 3
                                    && prevThree.charAt(0) == '.'
                                    && prevThree.charAt(1) == ' '
                                    && prevThree.charAt(2) == '.') {
                                    ic2.beginBatchEdit();
                                    ic2.deleteSurroundingText(3, 0);
                                    ic2.commitText(" ..", 1);
                                    ic2.endBatchEdit();
                                    updateAutoCapitalization(getCurrentInputEditorInfo());
                                }
                            }
                        }

                        // Moves a sentence separator typed after a space to before the space
                        TextEntryState.recordKey(sequence, true);
                        // Only after an accepted word, and not for Enter: if the two characters
                        // before the cursor are a space and a sentence separator, " ." becomes ".
                        // " and the space is marked as automatic again.
                        if (TextEntryState.state == punctuationState && primary != 10) {
                            InputConnection ic2 = getCurrentInputConnection();
                            if (ic2 != null) {
                                CharSequence lastTwo = ic2.getTextBeforeCursor(2, 0);
                                if (lastTwo != null && lastTwo.length() == 2
                                    && lastTwo.charAt(0) == ' ') {
                                    char c = lastTwo.charAt(1);
                                    if (sentenceSeparators.contains(String.valueOf(c))) {
                                        ic2.beginBatchEdit();
                                        ic2.deleteSurroundingText(2, 0);
                                        ic2.commitText(lastTwo.charAt(1) + " ", 1);
                                        ic2.endBatchEdit();
                                        updateAutoCapitalization(getCurrentInputEditorInfo());
                                        justAddedAutoSpace = true;
                                    }
                                }
                            }
                        }
                        updateAutoCapitalization(getCurrentInputEditorInfo());
                        if (ic != null) {
                            ic.endBatchEdit();
                        }
                    } else {
                        // ThemeFlags.suggestionsHidden, set when suggestions are configured as
                        // hidden, shows the custom layout in place of the suggestion strip.
                        if (ThemeFlags.suggestionsHidden) {
                            customLayout.setVisibility(View.VISIBLE);
                            suggestionsView.setVisibility(View.GONE);
                        } else {
                            customLayout.setVisibility(View.GONE);
                            suggestionsView.setVisibility(View.VISIBLE);
                        }
                        SoftKeyboardView keyboardView = (SoftKeyboardView) inputViewLayout.findViewById(R.id.keyboard);
                        // A key typed with a collapsed cursor while TextEntryState reports being
                        // in a word first finishes the composing region.
                        if (selectionStart == selectionEnd && TextEntryState.isInWord()) {
                            finishComposing(false);
                        }
                        // A letter starts a new word when prediction is on, no word is being
                        // composed, and either the cursor is not inside a word or autoSpace is
                        // off; the previous candidate goes into the undo history before the
                        // composer resets.
                        if (Character.isLetter(primary) && predictionOn && (!isCursorInWord() || !autoSpace)
                                && !predicting) {
                            predicting = true;
                            composingWord.setLength(0);
                            addUndoRecord(autoCorrectSuggestion);
                            wordComposer.reset();
                        }
                        int code;
                        if (softKeyboardView.getKeyboard().isShifted()) {
                            // On a shifted keyboard the first alternative code is used; a null
                            // array or a code below 0 or above Character.MAX_CODE_POINT drops the
                            // key.
                            if (keyCodes == null || keyCodes[0] < 0 || keyCodes[0] > 1114111) {
                                break characterInput;
                            }
                            code = keyCodes[0];
                            // On the keyboard for which isSymbolsKeyboard() is true, lowercase
                            // codes are upper-cased; a letter with no single-character uppercase,
                            // such as 'ß', is sent as its string uppercase "SS" through onText.
                            if (keyboardSwitcher.isSymbolsKeyboard() && Character.isLowerCase(code)) {
                                int upperCase = Character.toUpperCase(code);
                                if (upperCase == code) {
                                    onText(new String(new int[]{code}, 0, 1).toUpperCase());
                                    break characterInput;
                                }
                                code = upperCase;
                            }
                        } else {
                            code = primary;
                        }
                        if (predicting) {
                            // A shifted first letter marks the composer dirty, which makes
                            // commitTypedText capitalize the picked word.
                            if (softKeyboardView.isShifted() && keyboardSwitcher.isSymbolsKeyboard() && composingWord.length() == 0) {
                                wordComposer.dirty = true;
                            }
                            char character = (char) code;
                            composingWord.append(character);
                            ComposingBuffer composer = wordComposer;
                            composer.composingText.append(character);
                            // If the produced code is the second alternative, the first two codes
                            // are swapped so it comes first: [97, 65] with code 65 becomes [65,
                            // 97]. The array is stored in spans as it is.
                            if (keyCodes.length >= 2 && keyCodes[0] > 0 && keyCodes[1] > 0
                                    && keyCodes[0] != code && keyCodes[1] == code) {
                                keyCodes[1] = keyCodes[0];
                                keyCodes[0] = code;
                            }
                            composer.spans.add(keyCodes);
                            if (Character.isUpperCase(character)) {
                                composer.cursorPos++;
                            }
                            InputConnection currentInputConnection = getCurrentInputConnection();
                            if (currentInputConnection != null) {
                                // The caps mode at the first letter is kept in the composer's
                                // active flag.
                                if (wordComposer.spans.size() == 1) {
                                    ComposingBuffer firstComposer = wordComposer;
                                    getCurrentInputEditorInfo();
                                    firstComposer.active = getCapsMode(currentInputConnection) != 0;
                                }
                                currentInputConnection.setComposingText(composingWord, 1);
                                updateAutoCapitalization(getCurrentInputEditorInfo());
                            }
                            scheduleSuggestionUpdate();
                        } else {
                            // Without prediction the character goes straight to the editor and
                            // auto-capitalization is refreshed.
                            sendKeyChar((char) code);
                            updateAutoCapitalization(getCurrentInputEditorInfo());
                        }
                        keyboardSwitcher.isSymbolsKeyboard();
                        TextEntryState.recordKey((char) code, isWordSeparator(code));
                    }
                }
                lastUndoText = null;
                break;
        }

        // Returns from the symbols panel after space or enter
        KeyboardSwitcher switcher = keyboardSwitcher;
        // modeChanges 1 means symbols were just opened; the first positive key other than space or
        // Enter moves it to 2, and a later space or Enter in state 2 switches back. Opening
        // symbols, typing "?" then space returns to letters, while a space straight after opening
        // does not.
        int panelState = switcher.modeChanges;
        if (panelState != 1) {
            if (panelState == 2 && (primary == 10 || primary == 32)) {
                toggleBack = true;
            }
        } else if (primary != 32 && primary != 10 && primary > 0) {
            switcher.modeChanges = 2;
        }
        if (toggleBack) {
            switchToKeyboardView();
        }
        // Cleared after every key; restoreOnDelete ran earlier in this call, so it still saw the
        // value left by onText.
        lastCommittedText = null;
    }

    @Override
    public void dump(FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        // The platform's own dump comes first, then this service's key flags; correction and
        // auto-correct modes are printed as fixed values.
        super.dump(fileDescriptor, writer, args);
        PrintWriterPrinter printer = new PrintWriterPrinter(writer);
        printer.println("LatinIME state :");
        printer.println("  Keyboard mode = " + keyboardSwitcher.mode);
        printer.println("  mCapsLock=" + capsLock);
        printer.println("  mComposing=" + composingWord.toString());
        printer.println("  mPredictionOn=" + predictionOn);
        printer.println("  mCorrectionMode=0");
        printer.println("  mPredicting=" + predicting);
        printer.println("  mAutoCorrectOn=false");
        printer.println("  mAutoSpace=" + autoSpace);
        printer.println("  mCompletionOn=" + completionOn);
        printer.println("  TextEntryState.state=" + TextEntryState.state);
        printer.println("  mSoundOn=" + soundOn);
        printer.println("  mVibrateOn=" + vibrateOn);
        printer.println("  mPopupOn=" + popupOn);
    }

    @Override
    public void onText(CharSequence charSequence) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            // Inserted text ends any word in progress: the composing region is finished and a
            // predicted word committed before the insert, in one batch edit.
            finishComposing(false);
            currentInputConnection.beginBatchEdit();
            if (predicting) {
                commitComposition(currentInputConnection);
            }
            InputConnection currentInputConnection2 = getCurrentInputConnection();
            if (currentInputConnection2 != null) {
                CharSequence textBeforeCursor = currentInputConnection2.getTextBeforeCursor(1, 0);
                if (textBeforeCursor != null && textBeforeCursor.length() == 1 && textBeforeCursor.charAt(0) == '.' && charSequence.charAt(0) == '.') {
                    currentInputConnection2.deleteSurroundingText(1, 0);
                }
            }
            currentInputConnection.commitText(charSequence, 1);
            currentInputConnection.endBatchEdit();
            // The inserted text ends the last word, so a backspace no longer reopens that word.
            TextEntryState.reset();
            updateAutoCapitalization(getCurrentInputEditorInfo());
            lastUndoText = null;
            justAddedAutoSpace = false;
            lastCommittedText = charSequence;
        }
    }

    public final void checkSequence(CharSequence charSequence) {
        if (charSequence != null && charSequence.length() < 1) {
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completionInfoArr) {
        // Completions are taken only when completionOn is set. A null array clears the strip; null
        // entries are skipped, and the list is shown with all three flags true and no auto-correct
        // candidate.
        if (completionOn) {
            completions = completionInfoArr;
            if (completionInfoArr == null) {
                showSuggestions(null, false, false, false);
                return;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            for (CompletionInfo completionInfo : completionInfoArr) {
                if (completionInfo != null) {
                    arrayList.add(completionInfo.getText().toString());
                }
            }
            showSuggestions(arrayList, true, true, true);
            autoCorrectSuggestion = null;
            setCandidatesViewShown(true);
        }
    }

    @Override
    public void onComputeInsets(Insets insets) {
        super.onComputeInsets(insets);
        // Outside fullscreen the content inset equals the visible inset, so the application is
        // laid out above the whole visible keyboard area, candidate strip included.
        if (!isFullscreenMode()) {
            insets.contentTopInsets = insets.visibleTopInsets;
        }
    }

    @Override
    public View onCreateInputView() {
        // Returns the switcher's shared layout, so setInputView(onCreateInputView()) elsewhere
        // reinstalls the same view rather than building a new one.
        return keyboardSwitcher.inputLayout;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateCandidatesView() {
        // The candidate strip is part of the input layout itself, so no separate candidates view
        // is created.
        return null;
    }

    @Override
    public void onCreate() {
        // Order matters: the language selector must exist before the KeyboardSwitcher is given its
        // language set and locale, the dictionary and setLocale come before any key handling, and
        // the panels are built after the switcher they receive.
        super.onCreate();
        settingsPopup = new PopupWindow();
        Configuration configuration = (resources = getResources()).getConfiguration();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        (languageManager = new LanguageSelector(this)).loadLanguages(defaultSharedPreferences);
        KeyboardSwitcher switcher = new KeyboardSwitcher(this);
        keyboardSwitcher = switcher;
        switcher.languageSet = languageManager;
        switcher.locale = switcher.languageSet.getCurrentLocale();
        keyboardSwitcher.onMaxWidthChanged(true);
        keyboardSwitcher.onModeChanged(1, 0);
        lastLocale = configuration.locale.toString();
        LanguageSelector selector = languageManager;
        selector.systemLocale = configuration.locale;
        String language = selector.getCurrentLanguage();
        // With no selected language, the system locale string is used.
        if (language == null) {
            language = configuration.locale.toString();
        }
        Resources res = getResources();
        recorrectionEnabled = defaultSharedPreferences.getBoolean("recorrection_enabled",
                res.getBoolean(R.bool.default_recorrection_enabled));
        fullscreenOverride = defaultSharedPreferences.getBoolean("fullscreen_override",
                res.getBoolean(R.bool.default_fullscreen_override));
        forceKeyboardOn = defaultSharedPreferences.getBoolean("force_keyboard_on",
                res.getBoolean(R.bool.default_force_keyboard_on));
        // The dictionary is built once and shared through Dictionary.instance, which closes the
        // stream after reading it.
        if (Dictionary.instance == null) {
            InputStream stream = getResources().openRawResource(R.raw.dict_en_bn);
            Dictionary.instance = new Dictionary(stream);
        }
        mainDictionary = Dictionary.instance;
        wordDatabase = new WordDatabase(this);
        MemoryErrorHandler.INSTANCE.retryCount = 0;
        boolean retry = true;
        // setLocale is retried up to 5 times after OutOfMemoryError, for as long as
        // tryRecover returns true; retryCount is reset first.
        for (int attempt = 0; attempt < 5 && retry; attempt++) {
            try {
                setLocale(language);
                retry = false;
            } catch (OutOfMemoryError error) {
                retry = MemoryErrorHandler.INSTANCE.tryRecover(language, error);
            }
        }
        orientation = configuration.orientation;
        portraitMode = orientation != Configuration.ORIENTATION_LANDSCAPE;
        IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        // Registered for ringer-mode broadcasts here and unregistered in onDestroy.
        registerReceiver(ringerModeReceiver, filter);
        (emojiPalette = new EmojiPalette(this, keyboardSwitcher, this)).paletteListener = this;
        toolbarController = new KeyboardPanelHost(this, keyboardSwitcher, this);
        // The instance is not kept; onStartInputView reaches this panel's views through static
        // fields of ThemeSettingsHost.
        new ThemeSettingsHost(this, keyboardSwitcher, this);
        candidateController = new TextEditingPanel(this, keyboardSwitcher, this);
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        loadPreferences();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        String locale = configuration.locale.toString();
        // A new system locale reloads the language list and resets to the first language; without
        // a selector only the switcher's language is reset.
        if (!TextUtils.equals(locale, lastLocale)) {
            lastLocale = locale;
            LanguageSelector selector = languageManager;
            if (selector != null) {
                selector.loadLanguages(PreferenceManager.getDefaultSharedPreferences(this));
                languageManager.systemLocale = configuration.locale;
                switchLanguage(true, true);
            } else {
                resetKeyboardLanguage();
            }
        }
        int newOrientation = configuration.orientation;
        // Other orientations leave portraitMode unchanged.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitMode = false;
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitMode = true;
        }
        // On rotation the predicted word is committed and the composing region closed before the
        // keyboard language and layout are rebuilt for the new orientation.
        if (newOrientation != orientation) {
            InputConnection currentInputConnection = getCurrentInputConnection();
            commitComposition(currentInputConnection);
            if (currentInputConnection != null) {
                currentInputConnection.finishComposingText();
            }
            orientation = configuration.orientation;
            resetKeyboardLanguage();
        }
        inputViewClosed = true;
        inputViewClosed = false;
    }

    public final void loadPreferences() {
        // Called from onCreate and at each input start, so theme and font changes made in the
        // settings screens apply the next time a field is focused.
        keyboardTheme = this.prefs.getInt("keyboard_theme", 0);
        keyboardBackground = this.prefs.getInt("keyboard_background", 0);
        keyboardFont = this.prefs.getInt("keyboard_font", 0);
        keyTextColor = this.prefs.getString("key_text_color", "");
        keyboardKeyTextSize = this.prefs.getInt("keyboard_key_text_size", 15);
        backgroundImageEnabled = this.prefs.getBoolean("keyboard_background_imageb", false);
        basicTheme = this.prefs.getBoolean("keyboard_thame_basic", false);
        themeOther = this.prefs.getBoolean("keyboard_theme_other", false);
        backgroundPortrait = this.prefs.getString("background_portrait", "");
        backgroundLandscape = this.prefs.getString("background_landscape", "");
        // Defaults to a third of the display width: 1080 px gives items 360 px wide.
        screenWidth = this.prefs.getInt("screenWidth", getResources().getDisplayMetrics().widthPixels / 3);
        Log.d("screenwidth", "getPreferences: " + screenWidth);
        this.urduToggleCount = PreferenceHelper.getInstance(this).prefs.getInt("easyboscount", 0);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        loadPreferences();
        // The receiver of the previous start goes, so only one stays registered.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        registerReceiver(connectivityReceiver, intentFilter);
        // The keyboard is reloaded before its layout is read; without a layout this method returns
        // before any view is bound.
        keyboardSwitcher.reloadKeyboard();
        SettingsFragment.initialize(getBaseContext(), null);
        inputViewLayout = keyboardSwitcher.inputLayout;
        if (inputViewLayout == null) {
            return;
        }
        candidateView = (CandidateKeyboardView) inputViewLayout.findViewById(R.id.candidates);
        softKeyboardView = (SoftKeyboardView) inputViewLayout.findViewById(R.id.keyboard);
        customLayout = inputViewLayout.findViewById(R.id.custom_layout);
        suggestionsView = inputViewLayout.findViewById(R.id.suggestions_view);
        candidateContainer = inputViewLayout.findViewById(R.id.candidate_view);
        suggestionsContainer = inputViewLayout.findViewById(R.id.suggestions_view);
        addCustomViewIcon = inputViewLayout.findViewById(R.id.add_custom_view);
        easyUrduSwitch = inputViewLayout.findViewById(R.id.easy_urdu_switch);
        themesIcon = inputViewLayout.findViewById(R.id.IVthems);
        closeIcon = inputViewLayout.findViewById(R.id.close_input_view);
        emojiIcon = inputViewLayout.findViewById(R.id.add_emoji_input);
        speechIcon = inputViewLayout.findViewById(R.id.seecktext);
        backIcon = inputViewLayout.findViewById(R.id.back_button);
        backSuggestionIcon = inputViewLayout.findViewById(R.id.back_sugg);
        clipCopyIcon = inputViewLayout.findViewById(R.id.clipcopy);
        switchLanguageLabel = inputViewLayout.findViewById(R.id.switchLng);

        switchLanguageLabel.setShadowLayer(0.0f, 0.0f, 0.0f, 0);

        // Toolbar and settings-panel buttons are static fields of the panel hosts, so their
        // listeners are rebound to this service at each start.
        KeyboardPanelHost.actionButton.setOnClickListener(new ImeActionListener(this));
        KeyboardPanelHost.optionsButton.setOnClickListener(new ImeOptionsListener(this));
        KeyboardPanelHost.menuButton.setOnClickListener(new ImeMenuListener(this));
        KeyboardPanelHost.copyButton.setOnClickListener(new CopyAllTextListener(this));
        KeyboardPanelHost.urduButton.setOnClickListener(new SwitchLanguageListener(this));
        KeyboardPanelHost.settingsButton.setOnClickListener(new OpenSettingsListener(this));
        KeyboardPanelHost.pasteButton.setOnClickListener(new EasyUrduToggleListener(this));
        ThemeSettingsHost.imeToggleView.setOnClickListener(new ImeToggleListener(this));
        ThemeSettingsHost.tapView.setOnClickListener(new ImeTapListener(this));
        ThemeSettingsHost.secondaryActionView.setOnClickListener(new SecondaryActionClickListener(this));
        ThemeSettingsHost.languageToggleView.setOnClickListener(new ToggleLanguageClickListener(this));
        ThemeSettingsHost.actionView.setOnClickListener(new ActionClickListener(this));
        ThemeSettingsHost.urduToggleView.setOnClickListener(new UrduToggleListener(this));
        ThemeSettingsHost.toolbarView.setOnClickListener(new BackToKeyboardListener(this));

        clipCopyIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backSuggestionIcon.setOnClickListener(this);
        addCustomViewIcon.setOnClickListener(this);
        easyUrduSwitch.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        speechIcon.setOnClickListener(this);
        switchLanguageLabel.setOnClickListener(this);
        themesIcon.setOnClickListener(this);

        candidateView.setService(this);

        suggestionsRecyclerView = inputViewLayout.findViewById(R.id.suggestions_recycler_view);
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setInputView(inputViewLayout);
        updateUrduSwitch();
        // A language-list change made while the keyboard was away is applied now by resetting to
        // the first language.
        if (pendingLanguageRefresh) {
            pendingLanguageRefresh = false;
            switchLanguage(true, false);
        }
        if (settingsPopup.isShowing()) {
            settingsPopup.dismiss();
            addCustomViewIcon.setImageResource(R.drawable.ic_settingkeyboard);
        }
        keyboardSwitcher.onMaxWidthChanged(false);
        // The per-session counters in TextEntryState are zeroed and its state set to START for the
        // new field.
        TextEntryState.sessionCount++;
        TextEntryState.backspaceCount = 0;
        TextEntryState.wordCount = 0;
        TextEntryState.spaceCount = 0;
        TextEntryState.keyCount = 0;
        TextEntryState.commitCount = 0;
        TextEntryState.pickedCount = 0;
        TextEntryState.deleteCount = 0;
        TextEntryState.state = TextEntryState.TextEntryStateValue.START;
        int variation = editorInfo.inputType & 0xff0;
        predictionOn = false;
        completionOn = false;
        completions = null;
        capsLock = false;
        lastCommittedText = null;
        // Read before the text case below first updates the shift state from it.
        autoCapitalization = prefs.getBoolean("auto_cap", true);
        // The low four bits are the InputType class: 1 text, 2 number, 3 phone, 4 date-time; other
        // classes get mode 1.
        switch (editorInfo.inputType & 15) {
            case 1: {
                keyboardSwitcher.onModeChanged(1, editorInfo.imeOptions);
                // Prediction is off for the password variations (128 password, 144 visible
                // password, 224 web password).
                predictionOn = !(variation == 128 || variation == 144 || variation == 224);
                boolean autoSpaceOn = false;
                if (!(variation == 32 || variation == 96)) {
                    String currentLanguage = languageManager.getCurrentLanguage();
                    if (currentLanguage.length() > 2) {
                        currentLanguage.substring(0, 2);
                    }

                    autoSpaceOn = true;
                }
                autoSpace = autoSpaceOn;
                // Email-address fields (32) also lose prediction; URI (16) and short-message (64)
                // fields, filter (176) and web edit text (160) get the modes set here.
                if (variation == 32) {
                    predictionOn = false;
                    keyboardSwitcher.onModeChanged(5, editorInfo.imeOptions);
                } else if (variation == 16 || variation == 64) {
                    keyboardSwitcher.onModeChanged(6, editorInfo.imeOptions);
                } else if (variation == 176) {
                    predictionOn = false;
                } else if (variation == 160) {
                    keyboardSwitcher.onModeChanged(7, editorInfo.imeOptions);
                }
                // TYPE_TEXT_FLAG_NO_SUGGESTIONS selects mode 6. So does a field with neither
                // TYPE_TEXT_FLAG_AUTO_CORRECT nor TYPE_TEXT_FLAG_MULTI_LINE. These run after the
                // variation checks and override them.
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    keyboardSwitcher.onModeChanged(6, editorInfo.imeOptions);
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) == 0 && (InputType.TYPE_TEXT_FLAG_MULTI_LINE & editorInfo.inputType) == 0) {
                    keyboardSwitcher.onModeChanged(6, editorInfo.imeOptions);
                }
                // With TYPE_TEXT_FLAG_AUTO_COMPLETE, the editor supplies completions:
                // prediction is off, and completions are used only in fullscreen mode.
                if ((InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE & editorInfo.inputType) != 0) {
                    predictionOn = false;
                    completionOn = isFullscreenMode();
                }
                updateAutoCapitalization(editorInfo);
                break;
            }
            case 2:
                keyboardSwitcher.onModeChanged(8, editorInfo.imeOptions);
                break;
            case 3:
                keyboardSwitcher.onModeChanged(3, editorInfo.imeOptions);
                break;
            case 4:
                keyboardSwitcher.onModeChanged(8, editorInfo.imeOptions);
                break;
            default:
                keyboardSwitcher.onModeChanged(1, editorInfo.imeOptions);
                break;
        }
        SoftKeyboardView keyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
        keyboardView.reset();
        // The composing word and delete tracking are cleared so nothing from the previous field
        // carries over.
        composingWord.setLength(0);
        predicting = false;
        repeatedDeleteCount = 0;
        justAddedAutoSpace = false;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrateOn = defaultSharedPreferences.getBoolean("vibrate_on", false);
        soundOn = defaultSharedPreferences.getBoolean("sound_on", false);
        popupOn = defaultSharedPreferences.getBoolean("popup_on", resources.getBoolean(R.bool.default_popup_preview));
        quickFixes = defaultSharedPreferences.getBoolean("quick_fixes", true);
        // The stored value must be a numeric string; loadSuggestionSettings then applies it to
        // ThemeFlags.suggestionsHidden.
        suggestionVisibility = Integer.valueOf(defaultSharedPreferences.getString("show_suggestions", getString(R.string.suggestion_visibility_default_value)));
        Log.d("suggetion", "loadSettings: " + suggestionVisibility);
        defaultSharedPreferences.getBoolean("auto_complete", resources.getBoolean(R.bool.enable_autocorrect));
        loadSuggestionSettings();
        defaultSharedPreferences.getBoolean("used_unicode", resources.getBoolean(R.bool.default_used_unicode));
        defaultSharedPreferences.getBoolean("used_jbfix", resources.getBoolean(R.bool.default_used_jbfix));
        keyTextSize = Integer.valueOf(defaultSharedPreferences.getString("key_text_size", getString(R.string.text_size_median_value)));
        // Languages are reloaded on every start so selection changes made in the settings apply.
        languageManager.loadLanguages(defaultSharedPreferences);
        updateCandidateVisibility(true, false);
        // The key preview follows popupOn; proximity correction is always on.
        keyboardView.setPreviewEnabled(popupOn);
        keyboardView.setProximityCorrectionEnabled(true);
        // Prediction needs both a suitable field type and the suggestion setting. The earlier
        // loadSuggestionSettings call only sets ThemeFlags.suggestionsHidden.
        predictionOn = predictionOn && loadSuggestionSettings();
        // With recorrection and prediction on, the starting selection is taken from the extracted
        // text as absolute offsets (startOffset plus the relative selection).
        if (recorrectionEnabled && predictionOn) {
            InputConnection currentInputConnection = getCurrentInputConnection();
            if (currentInputConnection != null) {
                ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
                extractedTextRequest.token = 0;
                ExtractedText extractedText = currentInputConnection.getExtractedText(extractedTextRequest, 0);
                if (extractedText != null) {
                    selectionStart = extractedText.startOffset + extractedText.selectionStart;
                    selectionEnd = extractedText.startOffset + extractedText.selectionEnd;
                    if (!TextUtils.isEmpty(extractedText.text)) {
                        isCursorInWord();
                    }
                }
            }
        }
    }

    @Override
    public void onExtractedCursorMovement(int dx, int dy) {
        // While recorrection and prediction are both on, cursor moves and taps in the fullscreen
        // extract view are consumed without reaching the platform.
        if (recorrectionEnabled && predictionOn) {
            return;
        }
        super.onExtractedCursorMovement(dx, dy);
    }

    @Override
    public void onExtractedTextClicked() {
        if (recorrectionEnabled && predictionOn) {
            return;
        }
        super.onExtractedTextClicked();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Ending input clears the language-bar flag and resets the keyboard view if a layout
        // exists.
        updateKeyboardMode(false);
        if (keyboardSwitcher.inputLayout != null) {
            ((SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard)).reset();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        TextEntryState.TextEntryStateValue startState = TextEntryState.TextEntryStateValue.START;
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // The composing word is dropped only when the cursor left its end: composing "hel" ending
        // at 8 and a tap to 2 gives newSelStart 2, not candidatesEnd 8, and selectionStart 8, not
        // 2, so the word ends. Otherwise, outside prediction and not after our own commit,
        // PICKED_SUGGESTION returns to START.
        if (composingWord.length() <= 0 || !predicting || ((newSelStart == candidatesEnd && newSelEnd == candidatesEnd) || selectionStart == newSelStart)) {
            if (!predicting && !selectionChangedByCommit) {
                switch (TextEntryState.state) {
                    case PICKED_SUGGESTION:
                        TextEntryState.state = startState;
                        justAddedAutoSpace = false;
                        break;
                    case SPACE_AFTER_PICKED:
                        justAddedAutoSpace = false;
                        break;
                }
            }
        } else {
            composingWord.setLength(0);
            predicting = false;
            scheduleSuggestionUpdate();
            TextEntryState.state = startState;
            InputConnection currentInputConnection = getCurrentInputConnection();
            if (currentInputConnection != null) {
                currentInputConnection.finishComposingText();
            }
        }
        // The commit flag covers only this one update; auto-capitalization is then refreshed 100
        // ms later, replacing any pending refresh.
        selectionChangedByCommit = false;
        handler.removeMessages(2);
        handler.sendMessageDelayed(handler.obtainMessage(2), 100);
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;
        if (recorrectionEnabled) {
            KeyboardSwitcher keyboardSwitcher2 = keyboardSwitcher;
            if (keyboardSwitcher2 != null) {
                LinearLayout inputLayout = keyboardSwitcher2.inputLayout;
                // For recorrection the composing region is finished only when the keyboard is
                // shown, prediction is on, no undo is pending, the cursor is collapsed and not
                // inside a word, and the candidate range or cursor changed.
                if (inputLayout != null && inputLayout.isShown() && predictionOn && lastUndoText == null
                        && (candidatesStart == candidatesEnd || newSelStart != oldSelStart || TextEntryState.isInWord())
                        && (newSelStart < newSelEnd - 1 || !predicting)
                        && !isCursorInWord() && selectionStart >= selectionEnd) {
                    finishComposing(false);
                }
            }
        }
    }

    public final void finishComposing(boolean force) {
        // Runs when forced or when TextEntryState reports being in a word; the suggestion strip is
        // cleared with it.
        if (force || TextEntryState.isInWord()) {
            getCurrentInputConnection().finishComposingText();
            showSuggestions(null, false, false, false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                SoftKeyboardView keyboardView = (SoftKeyboardView) keyboardSwitcher.inputLayout.findViewById(R.id.keyboard);
                // Arrow keys released while the soft keyboard is visible and shifted are rebuilt
                // with META_SHIFT_ON and META_SHIFT_LEFT_ON and sent to the editor.
                if (keyboardView != null && keyboardView.isShown() && keyboardView.isShifted()) {
                    // Arrow keys pressed while the soft keyboard is visible and shifted are
                    // re-sent with shift held. The original event is then consumed.
                    KeyEvent keyEvent2 = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), keyEvent.getKeyCode(), keyEvent.getRepeatCount(), keyEvent.getDeviceId(), keyEvent.getScanCode(), KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
                    InputConnection currentInputConnection = getCurrentInputConnection();
                    if (currentInputConnection != null) {
                        currentInputConnection.sendKeyEvent(keyEvent2);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void hideWindow() {
        // The language-bar flag is set and any options dialog dismissed before hiding.
        // Recorrection data lasts one showing of the window, and the entry state is reset after
        // the platform hides it.
        updateKeyboardMode(true);
        if (!(optionsDialog == null || !optionsDialog.isShowing() || optionsDialog == null)) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        userWordMap.clear();
        suggestionHistory.clear();
        super.hideWindow();
        TextEntryState.reset();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Replaces the candidate view's list with up to 32 items. It then rebuilds the recycler
     * adapter with the full list; a null list gives an empty adapter.
     */
    public final void showSuggestions(List<String> list, boolean showingCompletions, boolean typedWordValid, boolean haveMinimalSuggestion) {
        CandidateKeyboardView candidateView = this.candidateView;
        if (candidateView != null) {
            candidateView.clearSuggestions();
            if (list != null) {
                // At most 32 items are copied: 40 words give 32. An empty list breaks at the first
                // hasNext, before the counter is decremented.
                int remaining = Math.min(list.size(), 32);
                Iterator<String> iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    CharSequence suggestion = iterator.next();
                    candidateView.suggestions.add(suggestion);
                } while (--remaining != 0);
            }
            // The three flags map onto the candidate view's learning, order and bold-recommended
            // settings, and its scroll returns to the start for the new list.
            candidateView.suppressLearning = showingCompletions;
            candidateView.reversedOrder = typedWordValid;
            candidateView.scrollTo(0, candidateView.getScrollY());
            candidateView.targetScrollX = 0;
            candidateView.boldRecommended = haveMinimalSuggestion;
            candidateView.invalidate();
            candidateView.requestLayout();
            Log.d("suggetion", "setSuggestions: " + list);
            // A new adapter is built for every call, holding the list itself; a null list gives an
            // empty one.
            suggestionAdapter = new SuggestionAdapter(list != null ? list : new ArrayList<String>());
            suggestionsRecyclerView.setAdapter(suggestionAdapter);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs a committed word with a copy of the composer that produced it; recorrection matches on
     * the committed text, while getText returns the composer's text to show as candidate.
     */
    public class UndoSuggestion extends SuggestionEntry {
        public ComposingBuffer wordComposer;

        @Override
        public List<String> getSuggestions() {
            return fetchSuggestions();
        }

        public UndoSuggestion(CharSequence charSequence, ComposingBuffer composingBuffer) {
            super(charSequence);
            wordComposer = composingBuffer;
        }

        @Override
        public CharSequence getText() {
            return wordComposer.getComposingText();
        }
    }

    /**
     * Base for history entries matched by text during recorrection; hashCode follows text, so text
     * must be non-null.
     */
    public abstract static class SuggestionEntry {
        public CharSequence text;

        public abstract List<String> getSuggestions();

        public abstract CharSequence getText();

        public SuggestionEntry() {
        }

        public SuggestionEntry(CharSequence charSequence) {
            text = charSequence;
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Resources res = getResources();
        // A change to the selected languages reloads them and defers the language reset to the
        // next onStartInputView; the other keys refresh their cached values.
        if ("selected_languages".equals(key)) {
            languageManager.loadLanguages(preferences);
            pendingLanguageRefresh = true;
        } else if ("recorrection_enabled".equals(key)) {
            recorrectionEnabled = preferences.getBoolean("recorrection_enabled",
                    res.getBoolean(R.bool.default_recorrection_enabled));
        } else if ("fullscreen_override".equals(key)) {
            fullscreenOverride = preferences.getBoolean("fullscreen_override",
                    res.getBoolean(R.bool.default_fullscreen_override));
        } else if ("force_keyboard_on".equals(key)) {
            forceKeyboardOn = preferences.getBoolean("force_keyboard_on",
                    res.getBoolean(R.bool.default_force_keyboard_on));
        } else if ("key_text_size".equals(key)) {
            keyTextSize = Integer.valueOf(preferences.getString("key_text_size",
                    res.getString(R.string.text_size_median_value)));
        }
        // Any preference change, whichever key, ends with the keyboard language and layout being
        // rebuilt.
        resetKeyboardLanguage();
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
    }

    @Override
    public void onUpdateExtractedText(int token, ExtractedText extractedText) {
        super.onUpdateExtractedText(token, extractedText);
    }

    @Override
    public void onDestroy() {
        // Both receivers registered by this service are unregistered before the platform tears it
        // down; the connectivity receiver exists only if an input view was ever started.
        unregisterReceiver(ringerModeReceiver);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        // A display taller than max_height_for_fullscreen never goes fullscreen; otherwise
        // fullscreen follows the platform only when the override preference is on.
        if (getResources().getDisplayMetrics().heightPixels > getResources().getDimension(R.dimen.max_height_for_fullscreen)) {
            return false;
        }
        if (fullscreenOverride) {
            return super.onEvaluateFullscreenMode();
        }
        return false;
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        // forceKeyboardOn shows the keyboard even when the platform would not, for example with a
        // hardware keyboard attached.
        return super.onEvaluateInputViewShown() | forceKeyboardOn;
    }
}
