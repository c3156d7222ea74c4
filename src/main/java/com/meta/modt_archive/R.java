package com.meta.modt_archive;

public final class R {
	
	private R() {}


	public static final class drawable {
		public static final int shape_operation_bg = 2131034276;

		public static final int shape_wallet_dialog_convert_cancel = 2131034282;

		public static final int shape_wallet_dialog_convert_done = 2131034283;

		private drawable() {
			// Prohibit instantiation.
        }
    }

	public static final class layout{
		public static final int dialog_select_cloud_archive_layout = 2131230740;//dialog_select_cloud_archive_layout

		public static final int dialog_select_cloud_archive_layout_land = 2131230741;

		public static final int dialog_select_local_archive_layout = 2131230742;

		private layout() {
			// Prohibit instantiation.
        }
	}

	public static final class string{
		public static final int app_name = 2131361792;

		private string() {
			// Prohibit instantiation.
        }
	}

	public static final class id{
		public static final int tv_archive_continue = 2131099824;//tv_archive_continue

		public static final int tv_archive_download = 2131099825;

		public static final int tv_cloud_archive_info = 2131099830;

		public static final int tv_local_archive_info = 2131099879;

		public static final int tv_local_archive_new = 2131099880;

		public static final int tv_local_archive_old = 2131099881;

		private id() {
			// Prohibit instantiation.
        }
	}
}
