/*
 * Lets the user crop a picture for the keyboard's landscape background, preview it and store its
 * path in the default shared preferences. onCreateView reads the saved path and the image flag to
 * choose between the pick card and the change/apply controls, and sets the cache file. A click on
 * the pick or change card starts CropImageActivity with request code 2. Its result stores the
 * cropped path, shows the preview and labels the apply card "Apply". A click on apply then writes
 * the path, the theme flags and a white key text color.
 */
package app.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LandscapeBackgroundFragment extends Fragment implements View.OnClickListener {

    public ImageView backgroundView;
    public CardView pickCard,changeCard,applyCard;
    public ConstraintLayout applyLayout;
    public TextView applyingText;
    public File tempFile;
    /**
     * croppedPath is set only by a crop result, and savedPath only when the view is created; apply
     * prefers croppedPath.
     */
    public String  croppedPath, savedPath;
    public boolean hasSavedImage;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 streams the content URI in data into tempFile in 1024-byte chunks until
        // read returns -1; any exception is only logged, so the file may be left partial.
        if (requestCode == 1) {
            // Copy the picked image into the temp file
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bufferLength = inputStream.read(buffer);
                    if (bufferLength == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                inputStream.close();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e("ContentValues", "Error while creating temp file", e);
            }
        }
        else if (requestCode == 2) {
            // Only a non-null intent is checked, not resultCode; without data the view keeps its
            // previous state.
            if (data != null) {
                croppedPath = data.getStringExtra("CROPPED_FILE");
                pickCard.setVisibility(View.GONE);
                applyLayout.setVisibility(View.VISIBLE);
                // "Apply" marks a crop not yet written to the preferences; onClick changes it to
                // "Applied".
                applyingText.setText("Apply");
                Bitmap myBitmap = BitmapFactory.decodeFile(croppedPath);
                backgroundView.setImageBitmap(myBitmap);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void startCrop() {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        // The crop activity gets ORIENTATION 1 here, while the portrait fragment passes 0.
        intent.putExtra("ORIENTATION", 1);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_img:
                // commit writes synchronously, so the values are stored before the toast is shown.
                prefsEditor = prefs.edit();
                // croppedPath is null if no crop has returned yet in this fragment instance; the
                // saved picture is then kept.
                prefsEditor.putString("background_landscape", croppedPath != null ? croppedPath : savedPath);
                // Setting the image flag and clearing both theme flags makes the picture the
                // active background; the key text is forced to white.
                prefsEditor.putBoolean("keyboard_background_imageb", true);
                prefsEditor.putBoolean("keyboard_thame_basic", false);
                prefsEditor.putBoolean("keyboard_theme_other", false);
                prefsEditor.putString("key_text_color", "#FFFFFF");
                prefsEditor.commit();
                Toast.makeText(getActivity(), "Picture set to keyboard successfully", Toast.LENGTH_LONG).show();
                applyingText.setText("Applied");
                break;
            // The pick card and the change card both restart cropping.
            case R.id.btnApps2:
            case R.id.change_img:
                startCrop();
               break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_landscape, container, false);
        backgroundView = root.findViewById(R.id.backgroundView);
        pickCard = root.findViewById(R.id.btnApps2);
        changeCard = root.findViewById(R.id.change_img);
        applyCard = root.findViewById(R.id.apply_img);
        applyLayout = root.findViewById(R.id.appChngLayout);
        applyingText = root.findViewById(R.id.apllying2);

        // "keyboard_background_imageb" is shared with the portrait fragment. Applying a portrait
        // picture therefore also sets it here; this tab then shows "Applied" only if a landscape
        // path is stored.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        savedPath = prefs.getString("background_landscape", "");
        hasSavedImage = prefs.getBoolean("keyboard_background_imageb", false);
        // Both conditions are needed; for example, flag true with background_landscape "" takes
        // the else branch and shows the pick card.
        if (hasSavedImage && !savedPath.equals("")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(savedPath);
            backgroundView.setImageBitmap(myBitmap);
            pickCard.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            applyingText.setText("Applied");
        } else
        {
            applyLayout.setVisibility(View.GONE);
            pickCard.setVisibility(View.VISIBLE);
        }

        File filepath = getActivity().getCacheDir();
        // The portrait fragment uses photo_portrait.jpg, so the two tabs do not overwrite each
        // other's cache file.
        tempFile = new File(filepath.getPath() + "/photo_landscape.jpg");


        pickCard.setOnClickListener(this);
        changeCard.setOnClickListener(this);
        applyCard.setOnClickListener(this);

        return root;
    }
}
