/*
 * Headless fragment, kept across configuration changes, that turns a permission result with
 * request code 100 into one PermissionCallback call. The host activity is the callback. Refusal
 * passes the ds_mic_permissions_required string and grant passes null.
 */
package app.settings;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

public class MicPermissionFragment extends Fragment {

    public PermissionCallback listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the host does not implement PermissionCallback, the cast failure is printed and
            // listener stays null.
            listener = (PermissionCallback) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps it across configuration changes; listener is reassigned in
        // each onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode == 100) {
            // A cancelled request gives an empty grantResults array, which is a refusal too.
            if (grantResults.length == 0) {
                listener.onPermissionResult(false, getResources().getString(R.string.ds_mic_permissions_required));
                return;
            }
            // Any single refused entry reports false; for example {GRANTED, DENIED} stops at the
            // second entry.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // if only one permission is not granted, directly finish
                    listener.onPermissionResult(false, getResources().getString(R.string.ds_mic_permissions_required));
                    return;
                }
            }
            // if all permissions have been granted at last:
            listener.onPermissionResult(true, null);
        }
    }
}
