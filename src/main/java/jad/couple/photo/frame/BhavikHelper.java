/*
 * Static settings read by the other screens: font file names under assets, the addresses the
 * banner and exit lists are fetched from, and the interstitial ad unit id.
 */
package jad.couple.photo.frame;

/**
 * App wide settings: asset font names, the "more apps" list addresses and the ad unit.
 */
public class BhavikHelper {

	// Fonts in assets
	public static String app_font_path = "app_font.ttf";
	public static String roboto_font_path = "Roboto-Regular.ttf";

	// "More apps" list server; the stand-in in stubs/listserver runs on this machine
	public static String list_server_url = "http://localhost:8080/";
	/**
	 * These three addresses are joined once, when the class loads, so a later change to
	 * list_server_url does not move them; each has to be set on its own.
	 */
	public static String home_static_left_url = list_server_url + "home_left";
	public static String home_static_right_url = list_server_url + "home_right";
	public static String exit_list_url = list_server_url + "exit_list";

	// AdMob
	public static String admob_interstial_ad_unit = "ca-app-pub-3940256099942544/1033173712";
}
