/*
 * Constants for the module: table names, the supported languages with Japanese as the default,
 * screen sizes as width and height pairs, order status codes, desktop mode letters and display
 * modes.
 */
package ext.module.xsod.common;

import ext.base.util.BcISO;

public final class XsodConstants {

	private XsodConstants(){};

	public static final String enc = "UTF-8";




	public static final String
		TBNM_xsod_calling				= "xsod_calling",
		TBNM_xsod_category				= "xsod_category",
		TBNM_xsod_merchandise			= "xsod_merchandise",
		TBNM_xsod_merchandise_word		= "xsod_merchandise_word",
		TBNM_xsod_order					= "xsod_order",
		TBNM_xsod_order_session			= "xsod_order_session",
		TBNM_xsod_sales					= "xsod_sales",
		TBNM_xsod_sales_detail			= "xsod_sales_detail",
		TBNM_xsod_file					= "xsod_file",
		CODE_name						= "name",
		CODE_description				= "description"
		;

		/**
		 * Japanese comes first, the same language as defaultLang1.
		 */
		public static final BcISO.ISO_639[] langArray = new BcISO.ISO_639[] {
			BcISO.ISO_639.Japanese,
			BcISO.ISO_639.English,
			BcISO.ISO_639.Chinese,
			BcISO.ISO_639.Korean,
		};
		public static final String
			defaultLang1 = BcISO.ISO_639.Japanese.code;

		/**
		 * Each array holds {width, height}; for example, SIZE_1920x1080[0] is 1920 and [1] is
		 * 1080.
		 */
		public static final int[]
			SIZE_2736x1824			= new int[]{2736, 1824},
			SIZE_1920x1200			= new int[]{1920, 1200},
			SIZE_1920x1080			= new int[]{1920, 1080},
			SIZE_1280x800			= new int[]{1280, 800}
		;

		public static final String
			FIEL_no_image = "no_image.png";

		/**
		 * ORDER_STATUS_preparation is an alias of ORDER_STATUS_null, both 1. The codes jump from 6
		 * to 9, so they can't serve as dense array indices.
		 */
		public static final short
			ORDER_STATUS_null			= 1,
			ORDER_STATUS_preparation	= ORDER_STATUS_null,
			ORDER_STATUS_orderd			= 2,
			ORDER_STATUS_creating		= 3,
			ORDER_STATUS_created		= 4,
			ORDER_STATUS_onDelivery		= 5,
			ORDER_STATUS_deliverd		= 6,
			ORDER_STATUS_canceled		= 9
		;
		/**
		 * Holds six entries, codes 1 to 6 in order. It leaves out canceled (9) and names the
		 * shared code 1 only once, through ORDER_STATUS_null.
		 */
		public static final short[] ORDER_STATUSES = new short[]{ORDER_STATUS_null, ORDER_STATUS_orderd, ORDER_STATUS_creating, ORDER_STATUS_created, ORDER_STATUS_onDelivery, ORDER_STATUS_deliverd};

		/**
		 * These single letters are the values the module compares against to choose the kitchen,
		 * table or signage desktop.
		 */
		public static final String
			DESKTOP_MODE_kitchen			= "K",
			DESKTOP_MODE_table				= "T",
			DESKTOP_MODE_signage			= "S"
		;


		public static final String FN_selfy = "selfy.xml";

		public static final int
			DISP_MODE_1 					= 1,
			DISP_MODE_2 					= 2
		;



}
