/*
 * Plain data holder with the same three fields as HomeStaticLeftClass and no behavior.
 */
package jad.couple.photo.frame.exit;

/**
 * One app of the home screen's right banner list.
 */
public class HomeStaticRightClass {

	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
