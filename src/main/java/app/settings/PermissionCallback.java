/*
 * Receives a permission outcome, with a null message when granted.
 */
package app.settings;

public interface PermissionCallback {
    public void onPermissionResult(boolean isGranted, String errorMessage);
}
