/*
 * Wraps one shared, static writable database connection, runs raw SQL from callers and returns
 * query results as JSON strings, and maintains the LocalServerInfo, StaticSaveState and Version
 * tables. init must run first, because it is the only place that sets the application reference
 * that the constructor and the lazy-open paths pass to DBHelper. Every instance reads and writes
 * the same static connection, so closing it through closeDB(true) affects all of them. The query
 * helpers return null on an empty result or on any exception instead of throwing.
 */
package com.obtavio.locweb.db;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.entity.UserInfo;
import com.obtavio.basic.utils.AppUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class DBManager {

	private static SQLiteDatabase db;
	private static DBHelper helper;

	private static BaseApplication mApplication;

	public static void init(Activity context) {
		mApplication = (BaseApplication) context.getApplication();
		helper = new DBHelper(mApplication);
		db = helper.getWritableDatabase();
	}

	public DBManager() {
		if (db == null) {
			helper = new DBHelper(mApplication);
			db = helper.getWritableDatabase();
		}
	}

	public void closeDB() {
	}

	public void initData() {
		if (db == null) {
			helper = new DBHelper(mApplication);
			db = helper.getWritableDatabase();
		}
		// Only on first start, the database is seeded from a bundled SQL script under the assets
		// widget folder, chosen by build pattern.
		if (AppUtils.isFirstStart(mApplication)) {
			String sqlFileName = BaseConfig.PATTERN == "release" ? "base_release.sql"
					: "base_test.sql";

			LogUtils.i("离线文件初始化："
					+ DbUtil.executeAssetsSQL(mApplication, db, "widget/" + sqlFileName));
		}
	}

	/**
	 * 执行单条sql
	 *
	 * @param sql
	 */
	public void DbExecSQL(String sql) {
		LogUtils.d("DbExecSQL:" + sql);
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("执行sql失败:" + sql);
		}
	}

	/**
	 * 查询一条结果
	 *
	 * @param sql
	 * @return
	 */
	public String DbExecQuery(String sql) {
		// Only the first row is read, and each column becomes a string property keyed by column
		// name. org.json's put drops a key whose value is null, so NULL columns are missing from
		// the result.
		JSONObject object = new JSONObject();
		try {
			LogUtils.i("DbExecQuery SqlCode=" + sql);
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int columnCount = cursor.getColumnCount();
				int i = 0;
				while (i < columnCount) {
					object.put(cursor.getColumnName(i), cursor.getString(i));
					i++;
				}
			} else {
				LogUtils.d("没有查询到记录:" + sql);
				cursor.close();
				return null;
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object.toString();
	}

	/**
	 * 执行单条修改sql
	 *
	 * @param sql
	 * @return
	 */
	public boolean DbExecUpdate(String sql) {
		boolean flag = false;
		String[] segment_ary = null;
		try {
			// A string with semicolons is split into separate statements, e.g. "A;B;" gives
			// ["A","B"] because split drops trailing empty strings. The statements run without a
			// transaction, so any that ran before a failing one stay applied and false is
			// returned.
			if (sql.contains(";")) {
				segment_ary = sql.split(";");
			}
			if (segment_ary != null) {
				for (int i = 0; i < segment_ary.length; i++) {
					db.execSQL(segment_ary[i]);
				}
			} else {
				db.execSQL(sql);
			}
			flag = true;
			Log.e("base", flag + "");
		} catch (Exception e) {
			Log.e("db-error", e.toString());
		}
		return flag;
	}

	/**
	 * 执行多条修改的sql
	 *
	 * @param sql
	 * @return
	 */
	public boolean DbExecBatchUpdate(String sql) {
		boolean flag = false;
		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<List<String>>() {
		}.getType();
		// The input must be a JSON array of SQL strings. Parsing happens outside the try, so
		// malformed JSON throws to the caller, while a null parse result returns false.
		List<String> sqlList = gson.fromJson(sql, type);
		if (sqlList == null) {
			return false;
		}
		try {
			for (int i = 0; i < sqlList.size(); i++) {
				db.execSQL(sqlList.get(i));
			}
			flag = true;
			Log.e("base", flag + "");
		} catch (Exception e) {
			Log.e("db-error", e.toString());
		}
		return flag;
	}

	/**
	 * 执行查询sql
	 *
	 * @param sql
	 * @return
	 */
	public String DbExecQueryAll(String sql) {
		// The result has the shape {"len":n,"set":[row,...]}, with each row built like
		// DbExecQuery's object; no rows gives len 0 and an empty set.
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			LogUtils.i("DbExecQuery SqlCode=" + sql);
			int len = 0;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int columnCount = cursor.getColumnCount();
				JSONObject obj = new JSONObject();

				int i = 0;
				while (i < columnCount) {
					obj.put(cursor.getColumnName(i), cursor.getString(i));
					i++;
				}
				len++;
				array.put(obj);
			}
			object.put("len", len);
			object.put("set", array);
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object.toString();
	}

	/**
	 * 功能描述 将内容保存到数据库
	 *
	 * @param Server 服务名
	 * @param ServCode 服务代码 
	 * @param params 参数
	 * @param UpdateTime 更新时间
	 * @param content 服务器返回内容
	 */
	public void savServerInfo(String Server, String ServCode, String params,
							  String UpdateTime, String content) {

		LogUtils.i("saveServerInfo Server=" + Server + " ServCode=" + ServCode);
		// 字段顺序: Account, ServName, ServCode, Params, UpdateTime, Content
		String sql = "REPLACE INTO LocalServerInfo VALUES(?, ?, ?, ?, ?, ?)";

		// Rows are scoped by the signed-in user's phone number, or by an empty account when no
		// user or number is stored. getServerInfo uses the same rule, so saved rows can be found
		// again.
		UserInfo userInfo = PrefUtils.getInstance(mApplication).getUserInfo();
		String account = "";
		if (userInfo != null && userInfo.getPhoneNumber() != null) {
			account = userInfo.getPhoneNumber();
		}
		Object[] bindArgs = {account, Server, ServCode, params, UpdateTime,
				content};
		// REPLACE overwrites any row with the same account, service, code and parameter key, so
		// only the latest content is kept.
		db.execSQL(sql, bindArgs);
	}

	/**
	 * 功能描述 删除指定服务，参数组合 的缓存
	 *
	 * @param Server 要删除的服务名
	 * @param ServCode 服务代码
	 * @param Params 要删除的参数组合
	 */
	public void delServerInfoWithParams(String Server, String ServCode,
										String Params) {
		LogUtils.i("deleteServerInfo with ServName=" + Server + " ServCode="
				+ ServCode);
		// Account is not part of this condition, so matching rows are removed for every account.
		String whereStr = "delete from LocalServerInfo where ServName=? and ServCode=? and Params=?";
		String[] bindArgs = {Server, ServCode, Params};
		db.execSQL(whereStr, bindArgs);
	}

	/**
	 * 功能描述 获取服务的缓存
	 *
	 * @param ServName 服务名
	 * @param ServCode 服务代码
	 * @param Params 参数组合
	 * @param UpdateTime 更新时间
	 */
	public Object[] getServerInfo(String ServName, String ServCode,
			String Params, String UpdateTime) {

		LogUtils.i("getServerInfo ServName=" + ServName + " ServCode:"
				+ ServCode);
		// Slot 0 gets UpdateTime and slot 1 gets Content; null is returned instead when nothing
		// matches or the query fails.
		Object[] obj = new Object[3];

		try {
			UserInfo userInfo = PrefUtils.getInstance(mApplication).getUserInfo();
			String account = "";
			if (userInfo != null && userInfo.getPhoneNumber() != null) {
				account = userInfo.getPhoneNumber();
			}
			Cursor cursor = db
					.rawQuery(
							"SELECT UpdateTime,Content FROM LocalServerInfo where"
									+ " Account=? and ServName=? and ServCode=? and Params=?",
							new String[] {account, ServName, ServCode, Params});
			if (cursor.moveToNext()) {
				obj[0] = cursor.getString(cursor.getColumnIndex("UpdateTime"));
				obj[1] = cursor.getString(cursor.getColumnIndex("Content"));
			} else {
				cursor.close();
				return null;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	/**
	 * 功能描述 根据存取级别获取缓存文件里面的URL列表
	 *
	 * @param level 存取级别
	 */
	public List<String> getStaticUrls(String level) {
		List<String> list = new ArrayList<>();
		try {
			// The level string is a comma list, e.g. "1, 2" becomes ["1","2"] and the clause
			// "state in (?,?)".
			String[] levels = splitLevels(level);
			Cursor cursor = DBManager.db.rawQuery(
					"SELECT url FROM StaticSaveState where state in ("
							+ placeholders(levels.length) + ")", levels);
			int len = 0;
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("url")));
				len++;
			}
			// An empty match yields null rather than an empty list, so callers must check for
			// null.
			if (len == 0)// 判断查询记录结果
				return null;

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 功能描述 保存要缓存的文件
	 *
	 * @param URL 文件的URL
	 * @param level 存取级别
	 */
	public void saveStaticState(String URL, String level) {
		String sql = "REPLACE INTO StaticSaveState VALUES(?, ?)";
		// url is the primary key, so saving a URL again replaces its previous state.
		db.execSQL(sql, new Object[]{URL, level});
	}

	/**
	 * 功能描述 删除的缓存文件
	 *
	 * @param URL 文件的URL
	 * @param level 存取级别
	 */
	public void delStaticState(String URL, String level) {
		String[] levels = splitLevels(level);
		String whereStr = "delete from StaticSaveState where url=? and state in (" + placeholders(levels.length) + ")";
		Object[] bindArgs = new Object[levels.length + 1];
		bindArgs[0] = URL;
		// Arguments line up with the placeholders: URL first, then each level, e.g. ("u","1,2")
		// binds ["u","1","2"].
		System.arraycopy(levels, 0, bindArgs, 1, levels.length);
		db.execSQL(whereStr, bindArgs);
	}

	/**
	 * 功能描述 删除指定存储状态的URL地址
	 *
	 * @param level 存取级别
	 */
	public void delStaticState(String level) {
		// Opens the connection itself if it was never opened, using the application set by init.
		if (helper == null) {
			helper = new DBHelper(mApplication);
		}
		if (db == null) {
			db = helper.getWritableDatabase();
		}
		String[] levels = splitLevels(level);
		String whereStr = "delete from StaticSaveState where state in ("
				+ placeholders(levels.length) + ")";
		db.execSQL(whereStr, levels);
	}

	/**
	 * Null gives an empty array, and each part is trimmed so spaces around commas don't reach the
	 * bound values.
	 */
	private static String[] splitLevels(String level) {
		if (level == null) {
			return new String[0];
		}
		String[] levels = level.split(",");
		for (int i = 0; i < levels.length; i++) {
			levels[i] = levels[i].trim();
		}
		return levels;
	}

	/**
	 * Builds count comma-separated question marks, e.g. 3 gives "?,?,?" and 0 gives an empty
	 * string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * 功能描述 执行SIM保存的SQL语句
	 *
	 */
	public boolean execSiMSQL(String SQL) {
		// DbUtil.executeSql calls this for each statement; errors are logged and reported as false
		// rather than thrown.
		try {
			db.execSQL(SQL);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 功能描述 更新版本号
	 *
	 * @param versionNo
	 */
	public void updateVersion(int versionNo) {
		LogUtils.i("updateVersion====" + versionNo);
		// Clearing the table first keeps it at one row, which is the row getVersionNo reads.
		db.execSQL("delete from Version");
		String sql = "replace into Version values (" + versionNo + ")";
		db.execSQL(sql);
	}

	/**
	 * 功能描述 获取版本号
	 */
	public int getVersionNo() {
		LogUtils.i("getVersionNo====");
		try {
			Cursor cursor = db.rawQuery("SELECT verNo FROM Version",
					null);
			// Returns 0 when the table is empty or the query fails, which matches the column
			// default.
			if (cursor.moveToNext()) {
				int verNo = cursor.getInt(cursor.getColumnIndex("verNo"));
				cursor.close();
				return verNo;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}

	public static void closeDB(boolean closed) {

		if (closed) {
			db.close();
			helper.close();
		}
	}


	public void clearTable(){
		// Lists every table except sqlite_sequence and deletes all of its rows, leaving the schema
		// in place.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				db.execSQL("DELETE FROM " + cursor.getString(0) + " WHERE 1=1");  //清空表数据
				LogUtils.d("清空表数据 = " + cursor.getString(0));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}


}
