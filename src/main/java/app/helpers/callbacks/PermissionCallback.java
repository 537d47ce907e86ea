/*
 * Reports whether the permission is held after a change.
 */
package app.helpers.callbacks;

public interface PermissionCallback {
    void onPermissionChanged(boolean hasPermission);
}
