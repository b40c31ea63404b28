package app.gallery.secure.DTO;

/**
 * One row of HandleDB's locked-apps table: the app's name, its package and its lock status
 * (0 unlocked, 1 locked).
 */
public class AppList {

	public String appName;
	public String packageName;
	public int status;

	public AppList(String appName, String packageName, int status) {
		this.appName = appName;
		this.packageName = packageName;
		this.status = status;
	}
}
