/*
 * Loads image files packaged on the classpath, keeps each decoded image in a static map keyed by
 * file name, and hands out full-size copies, 16x16 icon copies and a replaceable window icon.
 * Callers pass one of the public String constants as the name. getImage is the only loading path:
 * getImageAsIcon and getWindowIconImage both call it, so all three share one cache. Several
 * constants hold the same file name, so they resolve to one cached image.
 */
package ext.lib.awt;

import ext.base.log.BcLogUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Helper for loading and caching bundled image resources.
 */
public class AwtImageHelper
{
	/**
	 * Private, so the class is used only through its static members.
	 */
	private AwtImageHelper() throws
		Exception
	{
		// NOP.
	}

	// Cached map of read images.
	static Map<String, BufferedImage> imageMap = new HashMap<>();

	// Image size used for icons in Swing application.
	public static final float iconSize = 16;

	/**
	 * Each value is a path relative to the resources folder that getImage prepends; a value with a
	 * subfolder, such as deep_blue/folder_closed_256x256.png, resolves to
	 * resources/deep_blue/folder_closed_256x256.png.
	 */
	public static final String about_64x64 = "about_64x64.png";
	public static final String add_64x64 = "add_64x64.png";
	public static final String calculator_64x64 = "calculator_64x64.png";
	public static final String cancel_64x64 = "cancel_64x64.png";
	public static final String check_64x64 = "check_64x64.png";
	public static final String code_javascript_64x64 = "code_javascript_64x64.png";
	public static final String compare_61x64 = "compare_61x64.png";
	public static final String console_64x64 = "console_64x64.png";
	public static final String copy_64x64 = "copy_64x64.png";
	/**
	 * Alias of the cancel file; because the cache key is the string value, close and cancel return
	 * the same cached image object.
	 */
	public static final String close_64x64 = cancel_64x64;
	public static final String cut_64x64 = "cut_64x64.png";
	public static final String db_64x64 = "db_64x64.png";
	public static final String db_add_64x64 = "db_add_64x64.png";
	public static final String db_connection_64x64 = "db_connection_64x64.png";
	public static final String db_copy_64x64 = "db_copy_64x64.png";
	/**
	 * Another alias of the cancel file, sharing its cache entry.
	 */
	public static final String db_delete_64x64 = cancel_64x64;
	public static final String db_gear_64x64 = "db_gear_64x64.png";
	public static final String delete_64x64 = cancel_64x64;
	public static final String dictionary_64x64 = "dictionary_64x64.png";
	public static final String document_64x64 = "document_64x64.png";
	public static final String document_add_64x64 = "document_add_64x64.png";
	public static final String document_delete_64x64 = "document_delete_64x64.png";
	public static final String document_edit_64x64 = "document_edit_64x64.png";
	public static final String hard_drive_64x64 = "hard_drive_64x64.png";
	public static final String edit_64x64 = "edit_64x64.png";
	public static final String error_64x64 = "error_64x64.png";
	public static final String exit_64x64 = "exit_64x64.png";
	public static final String export_64x64 = "export_64x64.png";
	public static final String find_64x64 = "find_64x64.png";
	public static final String flag_japan_64x64 = "flag_japan_64x64.png";
	public static final String flag_united_kingdom_64x64 = "flag_united_kingdom_64x64.png";
	public static final String floppy_disk_64x64 = "floppy_disk_64x64.png";
	public static final String folder_closed_64x64 = "folder_closed_64x64.png";
	public static final String folder_opened_64x64 = "folder_opened_64x64.png";	
	public static final String folder_closed_256x256 = "deep_blue/folder_closed_256x256.png";
	public static final String folder_opened_256x256 = "deep_blue/folder_opened_256x256.png";
	public static final String folder_view_64x64 = "folder_view_64x64.png";
	public static final String folder_up_64x64 = "folder_up_64x64.png";
	public static final String form_64x64 = "form_64x64.png";
	public static final String form_add_64x64 = "form_add_64x64.png";
	public static final String form_delete_64x64 = "form_delete_64x64.png";
	public static final String form_edit_64x64 = "form_edit_64x64.png";
	public static final String gear_64x64 = "gear_64x64.png";
	public static final String help_circle_64x64 = "help_circle_64x64.png";
	public static final String information_64x64 = "information_64x64.png";
	public static final String import_64x64 = "import_64x64.png";
	public static final String java_64x64_01 = "java_64x64_01.jpg";
	public static final String java_64x64_02 = "java_64x64_02.jpg";
	public static final String java_204x204 = "java_204x204.png";
	public static final String navigate_left_64x64 = "navigate_left_64x64.png";
	public static final String navigate_right_64x64 = "navigate_right_64x64.png";
	public static final String ok_circle_64x64 = "ok_circle_64x64.png";
	public static final String paste_64x64 = "paste_64x64.png";
	public static final String printer_64x64 = "printer_64x64.png";
	public static final String printer_view_64x64= "printer_view_64x64.png";
	public static final String question_64x64 = "question_64x64.png";
	public static final String refresh_64x64 = "refresh_64x64.png";
	/**
	 * Alias of the floppy disk file, sharing its cache entry.
	 */
	public static final String save_64x64 = floppy_disk_64x64;
	public static final String schedule_64x64 = "schedule_64x64.png";
	public static final String screenshot_64x64 = "screenshot_64x64.png";
	public static final String sign_forbidden_64x64 = "sign_forbidden_64x64.png";
	public static final String sign_stop_64x64 = "sign_stop_64x64.png";
	public static final String sign_warning_64x64 = "sign_warning_64x64.png";
	public static final String skull_64x64 = "skull_64x64.png";
	public static final String skull_256x256 = "skull_256x256.png";
	public static final String sql_48x48 = "sql_48x48.png";
	public static final String table_64x64 = "table_64x64.png";
	public static final String tables_64x64 = "tables_64x64.png";
	public static final String table_selection_all_64x64 = "table_selection_all_64x64.png";
	public static final String table_view_64x64 = "table_view_64x64.png";
	public static final String bullet_triangle_blue_64x64 = "bullet_triangle_blue_64x64.png";
	public static final String window_64x64 = "window_64x64.png";

	/**
	 * Filled lazily by getWindowIconImage unless a caller stores an image first through
	 * setWindowIconImage.
	 */
	protected static BufferedImage windowIconImage;

	/**
	 * Returns the decoded image for a resource name, reading it at most once while it stays
	 * cached; IOException from reading propagates through the throws clause.
	 */
	public static BufferedImage getImage(
		String name
		) throws
			Exception
	{
		// Return immediately when already cached.
		BufferedImage image = imageMap.get(name);
		if (image != null) return image;

		// A relative name passed to Class.getResourceAsStream resolves against this class's
		// package, so the file is looked up at ext/lib/awt/resources/<name> on the classpath.
		InputStream is
			= AwtImageHelper.class.getResourceAsStream(
				new StringBuilder("resources/")
					.append(name)
					.toString()
				);
		// A missing resource is logged and reported as null without being cached, so each later
		// call for that name searches and warns again.
		if (is == null) {
			BcLogUtil.warning(
				new StringBuilder("Not found. ")
					.append(name)
					.toString()
				);
			return null;
		}
		// ImageIO.read returns null when no installed reader understands the data; that null is
		// stored, but the null check above treats it as a miss, so the resource is read again next
		// time.
		image = ImageIO.read(is);

		// Cache image data.
		imageMap.put(name, image);

		return image;
	}

	/**
	 * Get BufferedImage.
	 * Read RAW image by ImageIO and resample image to icon size.
	 * 
	 * @param name
	 *            Name of image, available as static String fields of AwtImageHelper.
	 */
	public static BufferedImage getImageAsIcon(
		String name
		) throws
			Exception
	{
		// Goes through the shared cache, so only the source image is cached; the resized copy is
		// not kept here.
		Image image = getImage(name);

		// With iconSize 16, a 64x64 source is requested at 16.0 by 16.0.
		return AwtImageUtil.resizeImage(
			image,
			(double)iconSize,
			(double)iconSize
			);
	}

	public static BufferedImage getWindowIconImage(
		) throws
			Exception
	{
		// Defaults to the skull image on first use; if that resource is missing, getImage returns
		// null, the field stays null and the lookup repeats on the next call.
		if (windowIconImage == null) {
			windowIconImage = getImage(skull_64x64);
		}
		return windowIconImage;
	}
	/**
	 * Replaces the cached window icon; storing null makes the next getWindowIconImage call load
	 * the skull default again.
	 */
	public static void setWindowIconImage(
		BufferedImage icon
		) {
		windowIconImage = icon;
	}
}
