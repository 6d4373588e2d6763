/*
 * Receives a permission request's outcome: granted names with a special-permission flag, or denied
 * names with a rationale flag.
 */
package abtest.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

	void onPermissionsGranted(@NonNull List<String> grantedPermissions, boolean hasSpecialPermission);

	void onPermissionsDenied(@NonNull List<String> deniedPermissions, boolean shouldShowRequestPermissionRationale);

}
