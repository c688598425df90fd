/*
 * Lets the user crop a picture for the keyboard's portrait background, preview it and save its
 * path to the default shared preferences. onCreateView picks the applied view when the image flag
 * is set and a portrait path is stored, otherwise the choose button. The choose button or the
 * change card starts CropImageActivity with request code 2. The crop result stores croppedPath,
 * shows it and labels the apply card "Apply". Apply writes the path, theme flags and text color,
 * and also sets a result on the host activity.
 */
package app.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import androidx.preference.PreferenceManager;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PortraitBackgroundFragment extends Fragment implements View.OnClickListener {
    public ImageView backgroundView;

    public TextView chooseButton;
    public CardView changeCard,applyCard;

    public File tempFile;
    public boolean hasSavedImage;
    /**
     * croppedPath comes only from a crop result; savedPath is read once in onCreateView; apply
     * falls back to savedPath while croppedPath is null.
     */
    public String croppedPath, savedPath;
    public ConstraintLayout  applyButtons;
    public CardView pickCard;
    public TextView applyingText;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 copies the content URI in data into tempFile in 1024-byte chunks until
        // read returns -1; exceptions are logged and the copy stops.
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
                Log.e("TAG", "Error while creating temp file", e);
            }
        } else if (requestCode == 2) {
            // Only a non-null intent is required; resultCode is not checked.
            if (data != null) {
                croppedPath = data.getStringExtra("CROPPED_FILE");
                pickCard.setVisibility(View.GONE);
                applyButtons.setVisibility(View.VISIBLE);
                // "Apply" means the new crop is shown but not yet stored; onClick sets "Applied"
                // after the commit.
                applyingText.setText("Apply");
                Bitmap myBitmap = BitmapFactory.decodeFile(croppedPath);
                backgroundView.setImageBitmap(myBitmap);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The choose button (a TextView) and the change card both start cropping.
            case R.id.chooseImagePortrait:
            case R.id.change:
                startCrop();
               break;
            case R.id.apply:

                prefsEditor = prefs.edit();
                // Before a crop returns (the "Applied" state) the saved picture is kept.
                prefsEditor.putString("background_portrait", croppedPath != null ? croppedPath : savedPath);
                // The image flag is shared with the landscape fragment, so applying here also
                // affects what that tab shows on its next view creation.
                prefsEditor.putBoolean("keyboard_background_imageb", true);
                prefsEditor.putBoolean("keyboard_thame_basic", false);
                prefsEditor.putBoolean("keyboard_theme_other", false);
                prefsEditor.putString("key_text_color", "#FFFFFF");
                // commit is synchronous, so the preferences are written before the toast and the
                // activity result.
                prefsEditor.commit();
                Toast.makeText(getActivity(), "Picture set to keyboard successfully", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // The activity result with code 2 carries the cache file path from tempFile, while
                // the preference holds croppedPath or savedPath.
                intent.putExtra("PATH_PORTRAIT", tempFile.getPath());
                getActivity().setResult(2, intent);
                applyingText.setText("Applied");
                break;
        }
    }


    public final void startCrop() {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        // ORIENTATION 0 here; the landscape fragment passes 1.
        intent.putExtra("ORIENTATION", 0);
        // Request code 2 routes the crop result to the second branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_portrait, container, false);
        backgroundView = root.findViewById(R.id.backgroundView);
        chooseButton = root.findViewById(R.id.chooseImagePortrait);
        changeCard = root.findViewById(R.id.change);
        applyCard = root.findViewById(R.id.apply);
        applyButtons = root.findViewById(R.id.applybuttons);
        pickCard = root.findViewById(R.id.btnApps);
        applyingText = root.findViewById(R.id.apllying);


        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        savedPath = prefs.getString("background_portrait", "");
        hasSavedImage = prefs.getBoolean("keyboard_background_imageb", false);
        // Example: flag false with a stored path still takes the else branch, which hides the
        // apply buttons and shows the choose button. That branch does not change pickCard.
        if (hasSavedImage && !savedPath.equals("")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(savedPath);
            backgroundView.setImageBitmap(myBitmap);

            pickCard.setVisibility(View.GONE);
            applyButtons.setVisibility(View.VISIBLE);
            applyingText.setText("Applied");
        } else
        {
            applyButtons.setVisibility(View.GONE);
            chooseButton.setVisibility(View.VISIBLE);
        }

        File filepath = getActivity().getCacheDir();
        // tempFile must exist before any request-code-1 result, since that branch writes to it.
        tempFile = new File(filepath.getPath() + "/photo_portrait.jpg");
        chooseButton.setOnClickListener(this);
        changeCard.setOnClickListener(this);
        applyCard.setOnClickListener(this);

        return root;
    }
}
