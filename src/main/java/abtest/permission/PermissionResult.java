/*
 * Plain data holder for one permission request, identified by requestId. It holds separate lists
 * for denied items, grant results and per-permission flags, plus an optional result code and
 * rationale. The three lists are final and start empty, never null.
 */
package abtest.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PermissionResult {

	public static final class PermissionItem {
		public String permissionName;
		public String rationaleText;
	}

	public static final class PermissionFlags {
		public String permissionName;
		public int flags;
		public int requestCode;

		/**
		 * True when bit 16 (value 65536) is set; for example, flags 65537 gives true and flags 1
		 * gives false.
		 */
		public boolean hasFlagSet() {
			final int FLAG_SHOW_IGNORE = 1 << 16;
			return (flags & FLAG_SHOW_IGNORE) != 0;
		}
	}

	public static final class GrantItem {
		public String permission;
		public boolean granted;
	}

	public static final class RationaleInfo {
		public boolean shouldShow;
		public String message;
	}

	public static final class ResultCode {
		public int code;
	}

	public String requestId;
	@Nullable
	public ResultCode resultCode;
	@NonNull
	public final List<PermissionItem> denyItems = new ArrayList<>();
	@NonNull
	public final List<GrantItem> grantItems = new ArrayList<>();
	@NonNull
	public final List<PermissionFlags> permissionFlags = new ArrayList<>();
	public RationaleInfo rationale;
}
