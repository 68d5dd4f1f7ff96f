/*
 * Defines and opens the app's local SQLite database, stored in the app's files directory, which
 * holds cached server responses, per-service save levels, static-file save states, a version
 * number, key/value pairs and drafts. onCreate builds all six tables. Any version change runs
 * onUpgrade, which drops every table and rebuilds it, so no data survives an upgrade.
 */
package com.obtavio.locweb.db;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "maili.db";
	/**
	 * Raising this value makes the open helper call onUpgrade on existing installs, and that
	 * empties every table.
	 */
	private static final int DATABASE_VERSION = 1001; // 数据库版本号

	public DBHelper(Context context) {
		super(context,context.getFilesDir().getPath()+"/"+DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key lets REPLACE INTO overwrite a single cached response for each
		// account, service, code and parameter set.
		String sql = "CREATE TABLE IF NOT EXISTS LocalServerInfo(Account String,"
				+ " ServName String, ServCode String, Params String, UpdateTime String, Content TEXT,"
				+ " constraint pk_LocalServerInfo primary key (Account, ServName, ServCode, Params))";
		db.execSQL(sql);

		sql="CREATE TABLE IF NOT EXISTS ServerSaveLevel(ServName String, ServCode String, UpdateTime String,"
				+ " leval INTEGER, constraint pk_ServerSaveLevel primary key (ServName, ServCode))";
		db.execSQL(sql);

		//记录服务器静态文件保存状态
		sql="CREATE TABLE IF NOT EXISTS StaticSaveState(url String, state INTEGER, constraint pk_StaticSaveState primary key (url))";
		db.execSQL(sql);

		//版本信息
		sql="CREATE TABLE IF NOT EXISTS Version(verNo INTEGER DEFAULT 0)";
		db.execSQL(sql);

		sql="CREATE TABLE IF NOT EXISTS LocalStorage(key String,value String)";
		db.execSQL(sql);

		//创建草稿表
		String createSql ="CREATE TABLE IF NOT EXISTS fillDraft(id text primary key, data JSON)";
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists LocalServerInfo");
		db.execSQL("drop table if exists ServerSaveLevel");
		db.execSQL("drop table if exists StaticSaveState");
		db.execSQL("drop table if exists Version");
		db.execSQL("drop table if exists LocalStorage");
		db.execSQL("drop table if exists fillDraft");

		onCreate(db);
	}

}
