/*
 * Manages a single SQLite database holding one table, App_locked, with columns _appid, _appname,
 * _pakagename and _status, where status 1 means locked. The constructor opens or creates the
 * database and creates the table when a query on it fails. The methods set status by id, package
 * or app name, read status, insert a package only once, and list every row. One instance is shared
 * through dbHandler; after close() that same instance is still returned.
 */
package app.gallery.lock.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.gallery.secure.DTO.AppList;

import java.util.ArrayList;

public class HandleDB {

	Context ctx;

	// Table contents..

	String dbase_Name = "UltimateLockDb";
	// data base id key : INTEGER
	String dbase_idKey = "_appid";
	// any key follow TEXT rules : could be used for app name
	String dbaseapp_NameKey = "_appname";
	// any key follow TEXT rules : could be used as pakage name
	String dbasepkg_NameKey = "_pakagename";
	// Status key : INTEGER
	String dbase_StatusKey = "_status";
	// 0 or 1 ----- Lock or unLock app
	// 0 : unLock 1: Lock

	SQLiteDatabase dbase;

	/**
	 * Built by the first getInstance call; later callers receive it regardless of the context they
	 * pass.
	 */
	public static HandleDB dbHandler = null;

	private final String lockedapp_tablename = "App_locked";
	/**
	 * The column order fixes the indices 0 to 3 that get_LockedApps reads by position.
	 */
	private final String queryLockedAppTable = "create table "
			+ lockedapp_tablename + "(" + dbase_idKey
			+ " integer primary key autoincrement," + dbaseapp_NameKey
			+ " text," + dbasepkg_NameKey + " text," + dbase_StatusKey
			+ " integer);";

	private HandleDB(Context context) {

		// The table is created only when isTableExists reports failure, so reopening an existing
		// database keeps its rows.
		this.dbase = context.openOrCreateDatabase(dbase_Name,
				Context.MODE_PRIVATE, null);

		// if table exists or not
		if (!isTableExists(lockedapp_tablename))
			dbase.execSQL(queryLockedAppTable);

	}

	public static HandleDB getInstance(Context context) {

		if (null == dbHandler) {

			dbHandler = new HandleDB(context);
		}

		return dbHandler;
	}

	/**
	 * Runs a SELECT on the table; a missing table makes the query throw, which is caught and
	 * reported as false.
	 */
	public boolean isTableExists(String table) {

		boolean isExist = true;
		Cursor cur = null;

		try {

			cur = dbase.query(table, null, null, null, null, null, null);

			if (cur == null) {

				isExist = false;

			} else {

				cur.close();
			}

		} catch (Exception e) {

			isExist = false;
			if (cur != null)
				cur.close();
		}
		return isExist;
	}

	/**
	 * The integer id is concatenated into the WHERE clause; if no row has that id, nothing
	 * changes.
	 */
	public void startAppLocked(int _id, int _status) {

		ContentValues contentValues = new ContentValues(1);
		// set only status

		contentValues.put(dbase_StatusKey, _status);

		dbase.update(lockedapp_tablename, contentValues, dbase_idKey + "=" + _id, null); //(tablename,contentvalue, whereClause, whereArgs);
	}

	/**
	 * Updates every row with this package name; String.valueOf turns a null name into the literal
	 * text "null".
	 */
	public void startAppLocked(String pkgName, int _status) {

		ContentValues contentValues = new ContentValues(1);
		// set only status

		contentValues.put(dbase_StatusKey, _status);

		dbase.update(lockedapp_tablename, contentValues, dbasepkg_NameKey + "=?",
				new String[] { String.valueOf(pkgName) });
	}

	/**
	 * Matches on the app name column rather than the package name, and prints the values to
	 * standard output.
	 */
	public void startGalleryLocked(String appName, int status) {

		ContentValues contentValues = new ContentValues(1);
		// set only status

		contentValues.put(dbase_StatusKey, status);

		System.out.println("pkgName = " + appName + " status = " + status);

		dbase.update(lockedapp_tablename, contentValues, dbaseapp_NameKey + "=?",
				new String[] { String.valueOf(appName) });
	}

	/**
	 * Reads the first row with this app name: status 1 gives true, while any other status or no
	 * row gives false.
	 */
	public boolean is_GalleryLocked(String appName) {
		boolean _flag = false;

		Cursor c = dbase.query(lockedapp_tablename,
				new String[] { dbase_StatusKey }, dbaseapp_NameKey + " = ?",
				new String[] { String.valueOf(appName) }, null, null, null);

		if (c != null && (c.moveToFirst())) {

			int status = c.getInt(0);

			_flag = status == 1 ? true : false;
		}
		if (c != null)
			c.close();
		return _flag;
	}

	/**
	 * True when the table holds at least one row, locked or not.
	 */
	public boolean is_AppsSaved() {
		boolean flag = false;

		Cursor curc = dbase.query(lockedapp_tablename, null, null, null, null,
				null, null);

		if (curc != null) {
			if (curc.getCount() > 0) {
				flag = true;
			}
			curc.close();
		}
		return flag;
	}

	public boolean is_AppExists(String packageName) {
		boolean flag = false;

		Cursor cursor = dbase.query(lockedapp_tablename, null, dbasepkg_NameKey
				+ " = ?", new String[] { String.valueOf(packageName) }, null, null, null);

		if (cursor != null && (cursor.getCount() > 0)) {

			flag = true;
		}
		if (cursor != null)
			cursor.close();

		return flag;
	}

	/**
	 * Same rule as is_GalleryLocked but keyed by package name; an unknown package gives false.
	 */
	public boolean is_AppLocked(String packageName) {
		boolean f = false;

		Cursor c = dbase.query(lockedapp_tablename,
				new String[] { dbase_StatusKey }, dbasepkg_NameKey + " = ?",
				new String[] { String.valueOf(packageName) }, null, null, null);

		if (c != null && (c.moveToFirst())) {

			int status = c.getInt(0);

			f = status == 1 ? true : false;
		}
		if (c != null)
			c.close();
		return f;
	}

	/**
	 * Inserts only when the package is absent, so calling it again leaves an existing row and its
	 * status untouched.
	 */
	public void injectApp(String appName, String pkgName, int status) {

		if (!is_AppExists(pkgName)) {

			ContentValues contentValues = new ContentValues(3);

			contentValues.put(dbaseapp_NameKey, appName);
			contentValues.put(dbasepkg_NameKey, pkgName);

			contentValues.put(dbase_StatusKey, status);

			dbase.insert(lockedapp_tablename, null, contentValues);
		}
	}

	/**
	 * Returns every row, unlocked ones included, building each entry from column 1 (name), 2
	 * (package) and 3 (status).
	 */
	public ArrayList<AppList> get_LockedApps() {
		ArrayList<AppList> _apps = new ArrayList<AppList>();

		Cursor cur = dbase.query(lockedapp_tablename, null, null, null, null,
				null, null);

		if (cur != null) {
			while (cur.moveToNext()) {

				 AppList app = new AppList(cur.getString(1),	cur.getString(2), cur.getInt(3));
				_apps.add(app);
			}
			cur.close();
		}

		return _apps;
	}

	/**
	 * Deletes by the autoincrement id; an id with no row deletes nothing.
	 */
	public void delete(int _Id) {

		dbase.delete(lockedapp_tablename, dbase_idKey + "=" + _Id, null);
	}

	/**
	 * Closes the shared connection, and dbHandler still refers to this instance afterwards.
	 */
	public void close() {

		dbase.close();
	}

}
