/*
 * Shows a one-column list of keyboard fonts and keeps the chosen row index in default shared
 * preferences under "keyboard_font". onCreateView refills the static name list and attaches a
 * FontAdapter, and onFinished attaches a fresh adapter over the same list. Every bind rereads the
 * saved choice: the selected row shows its apply button and the other rows show their title and
 * label. Tapping a title saves that row's position and rebinds all rows. The editor and the name
 * list are static, so every instance of this fragment shares them.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.background.ResultCallback;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

public class FontsFragment extends Fragment implements ResultCallback
{
    /**
     * The adapter holds a reference to this same list, so refilling it changes what the adapter
     * shows.
     */
    public static ArrayList<String> fontNames = new ArrayList<>();
    public SharedPreferences preferences;
    /**
     * Replaced in each onCreateView; title taps commit through whichever editor the most recent
     * view created.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Minus one until the first bind, which overwrites it with the stored "keyboard_font" value
     * (default 0).
     */
    public int selectedFont = -1;
    /**
     * Filled during binding from the saved "rewarded_font_position" string set, where positions
     * are held as decimal strings.
     */
    public ArrayList<String> rewardedFonts = new ArrayList<>();
    public RecyclerView recyclerView;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fonts, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        editor = preferences.edit();

        // Clearing first keeps a recreated view from appending a second copy of the eleven names.
        fontNames.clear();
        fontNames.add("font1");
        fontNames.add("font2");
        fontNames.add("font3");
        fontNames.add("font4");
        fontNames.add("font5");
        fontNames.add("font6");
        fontNames.add("font7");
        fontNames.add("font8");
        fontNames.add("font9");
        fontNames.add("font10");
        fontNames.add("font11");

        // A span count of 1 makes the grid lay out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter content changes do not alter its own dimensions, so it
        // can skip a relayout of itself.
        recyclerView.setHasFixedSize(true);
        if(fontNames.size()>0 & recyclerView!=null)
        {
            recyclerView.setAdapter(new FontAdapter(fontNames));
        }
        if(recyclerView!=null)
        {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        return view;
    }
    @Override
    public void onFinished()
    {
        // A new adapter over the same names forces every row to rebind and so reread the saved
        // choice.
        if(fontNames.size()>0 & recyclerView!=null)
        {
            recyclerView.setAdapter(new FontAdapter(fontNames));
        }
    }
    public class FontAdapter extends RecyclerView.Adapter {
        public final ArrayList<String> fonts;
        public Typeface typeface;

        public FontAdapter(ArrayList<String> fonts) {
            this.fonts = fonts;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_recycle_items, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FontViewHolder fontHolder = (FontViewHolder) holder;

            // Chooses which row gets the bundled face: position 2 on Android 9 and newer, position
            // 11 on older versions. For example, on Android 9 row 2 gets the face and every other
            // row gets null.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P?(position==2):(position==11)){
                typeface = ResourcesCompat.getFont(requireContext(),R.font.acme);
            } else {
                typeface = null;
            }
            // Every other row shows the default face.
            fontHolder.sampleText.setTypeface(typeface);

            // Read on every bind, so a value committed by a title tap shows up once
            // notifyDataSetChanged rebinds the rows.
            selectedFont = (preferences.getInt("keyboard_font", 0));
            Set<String> stringSet = preferences.getStringSet("rewarded_font_position", null);
            if (stringSet != null) {
                rewardedFonts.addAll(stringSet);
            }

            // Example: with "keyboard_font" set to 3, row 3 shows only the apply button, and every
            // other row shows its title and label.
            if(position == selectedFont){
                fontHolder.applyButton.setVisibility(View.VISIBLE);
                fontHolder.title.setVisibility(View.GONE);
                fontHolder.label.setVisibility(View.GONE);
            }
            else {
                fontHolder.applyButton.setVisibility(View.GONE);
                fontHolder.title.setVisibility(View.VISIBLE);
                fontHolder.label.setVisibility(View.VISIBLE);
            }

            if (position != 0 && position != 1) {
                // result is not used
                rewardedFonts.contains(String.valueOf(position));
            }

        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }

    /**
     * An inner class, so its click handlers can reach the fragment's editor, recyclerView and
     * selectedFont.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView applyButton;
        public final TextView label;
        public final TextView sampleText;
        @SuppressLint("NewApi")
        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.font_title);
            // setLetterSpacing needs API 21; the NewApi suppression on the constructor silences
            // the lint check for this call.
            title.setLetterSpacing(0.05f);

            applyButton = itemView.findViewById(R.id.applybutton);

            label = itemView.findViewById(R.id.textView5);
            sampleText = itemView.findViewById(R.id.font_text);

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's position is stored directly as the font index.
                    selectedFont = getLayoutPosition();
                    // commit updates the preferences before it returns, so the rebind triggered on
                    // the next line reads the new index.
                    editor.putInt("keyboard_font", selectedFont).commit();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reachable only on the selected row, since that is the only row whose apply
                    // button is visible.
                    Toast.makeText(FontsFragment.this.getContext(), "Already Applied", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
