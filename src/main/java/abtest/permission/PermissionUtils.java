/*
 * Static permission helpers that pick one platform-specific PermissionImpl when the class loads,
 * then delegate grant checks, rationale checks and settings intents to it. The list helpers
 * combine single checks. The result splitters pair a requested-permission list with grant codes by
 * index.
 */
package abtest.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

	@NonNull
	public static PermissionImpl sImpl = null;

	static {
		// the first matching platform level picks the implementation
		if (PlatformLevel.isLevel7()) {
			sImpl = new PermissionImplLevel7();
		} else if (PlatformLevel.isLevel6()) {
			sImpl = new PermissionImplLevel6();
		} else if (PlatformLevel.isLevel5()) {
			sImpl = new PermissionImplLevel5();
		} else if (PlatformLevel.isLevel4()) {
			sImpl = new PermissionImplLevel4();
		}else if (PlatformLevel.isLevel3()) {
			sImpl = new PermissionImplLevel3();
		}else if (PlatformLevel.isLevel2()) {
			sImpl = new PermissionImplLevel2();
		}else if (PlatformLevel.isLevel1()) {
			sImpl = new PermissionImplLevel1();
		}else{
			// The final else ensures sImpl is assigned on every platform, so it is non-null once
			// the class is initialized.
			sImpl = new PermissionImplBase();
		}
	}

	public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
		return sImpl.checkGranted(context, permission);
	}

	/**
	 * An empty list returns false, not true; otherwise the loop stops at the first permission that
	 * is not granted.
	 */
	public static boolean isAllGranted(@NonNull Context context, @NonNull List<String> permissions) {
		if (permissions.isEmpty()) {
			return false;
		}
		for (String permission : permissions) {
			if (!isGranted(context, permission)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isPermissionSupported(@NonNull String permission) {
		return SpecialPermissions.isSpecial(permission);
	}

	public static boolean shouldShowRationaleFor(@NonNull Activity activity, @NonNull String permission) {
		return sImpl.shouldShowRationale(activity, permission);
	}

	/**
	 * Returns true at the first permission that needs a rationale; an empty list gives false.
	 */
	public static boolean shouldShowRationaleForAny(@NonNull Activity activity, @NonNull List<String> permissions) {
		for (String permission : permissions) {
			if (shouldShowRationaleFor(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pairs results with requested names by index, so requested must be at least as long as
	 * grantResults. For example, [A, B] with [GRANTED, DENIED] gives [B]; codes other than DENIED
	 * are left out.
	 */
	public static List<String> getDeniedPermissions(@NonNull List<String> requested, @NonNull int[] grantResults) {
		final List<String> denied = new ArrayList<>();
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				denied.add(requested.get(i));
			}
		}
		return denied;
	}

	/**
	 * Uses the same index pairing as getDeniedPermissions, so the same example gives [A].
	 */
	public static List<String> getGrantedPermissions(@NonNull List<String> requested, @NonNull int[] grantResults) {
		final List<String> granted = new ArrayList<>();
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(requested.get(i));
			}
		}
		return granted;
	}

	/**
	 * Null or empty input returns false; otherwise returns true once isPermissionSupported accepts
	 * any entry.
	 */
	public static boolean containsSpecialPermission(List<String> permissions) {
		if (permissions == null || permissions.isEmpty()) {
			return false;
		}
		for (String permission : permissions) {
			if (isPermissionSupported(permission)) {
				return true;
			}
		}
		return false;
	}

	public static Intent getSettingsIntent(@NonNull Context context, @NonNull String permission) {
		return sImpl.buildSettingsIntent(context, permission);
	}
}
