/*
 * Tracks static files to fetch in a DBManager table keyed by URL, using the states "-1" queued,
 * "0" downloading and "1" done. SaveFilesToTables queues a newline-separated list.
 * UpdateFilesToTables downloads each queued file from the host into the local path, marking the
 * state before and after; a failure puts the current file back to "-1". init keeps a single
 * instance, whose constructor calls DeleteFilesToTables("-1,1").
 */
package com.obtavio.locweb;

import android.annotation.SuppressLint;

import com.obtavio.basic.utils.LogUtils;
import com.obtavio.locweb.db.DBManager;

import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class UpdateVersionUtils {
	private LocalWebService.Builder mBuilder = null;
	private static UpdateVersionUtils mUpdateVersionUtils = null;
	
	public static void init(LocalWebService.Builder builder) {
		if (mUpdateVersionUtils == null) {
			mUpdateVersionUtils = new UpdateVersionUtils(builder);			
		}
	}
	
	public UpdateVersionUtils(LocalWebService.Builder builder) {
		mBuilder = builder;
		
		try {
			// This resolves to the static one-argument overload, so "-1,1" reaches delStaticState
			// as its only argument.
			DeleteFilesToTables("-1,1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void SaveFilesToTables(String FileList) throws IOException {
		DBManager stateDb = new DBManager();
		try {
			LogUtils.d("enter SaveFilesToTables");
			
			// split drops trailing empty strings, but blank lines inside the list are saved as
			// empty entries.
			String[] fileArr = FileList.split("\n");
			for(String file: fileArr) {
				String favorite_url = file;
				stateDb.saveStaticState(favorite_url, "-1");
			}
			stateDb.closeDB();
		} catch (Exception e) {
			e.printStackTrace();
			stateDb.closeDB();
		}
	}
	
	public void UpdateFilesToTables(String HostUrl) throws IOException {
		DBManager stateDb = new DBManager();
		String error = "";
		try {
			List<String> downloadArr = stateDb.getStaticUrls("-1");
			
			
			if(downloadArr == null) return;
			for(int i = 0; i < downloadArr.size(); i++) {
				error = downloadArr.get(i);
				// Each file is marked "0" before download and "1" after. The first failure stops
				// the loop: with three files and the second failing, the first is "1", the second
				// goes back to "-1", and the third stays "-1".
				stateDb.saveStaticState(error, "0");
				
				String url = HostUrl + "/" + downloadArr.get(i);
				LogUtils.d("HostUrl:" + url);

				String save_path = mBuilder.getLocalPath() + downloadArr.get(i);
				LogUtils.d("SavePath:" + save_path);
				LocalWebUtils.download(url, save_path);
				
				stateDb.saveStaticState(downloadArr.get(i), "1");
			}
			stateDb.closeDB();
		} catch (Exception e) {
			e.printStackTrace();
			if(error != "") {
				stateDb.saveStaticState(error, "-1");
			}
			stateDb.closeDB();
		}
	}
	
	/**
	 * Deletes every row whose state equals STATUS.
	 */
	public void DeleteFilesToTables(String HostUrl, String STATUS) throws IOException {
		DBManager stateDb = new DBManager();
		try {
			List<String> downloadArr = stateDb.getStaticUrls(STATUS);
			
			
			if(downloadArr == null) return;
			for(int i = 0; i < downloadArr.size(); i++) {
				stateDb.delStaticState(downloadArr.get(i), STATUS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stateDb.closeDB();
	}
	
	public static void DeleteFilesToTables(String favorite_url) throws IOException {
		DBManager stateDb = new DBManager();
		try {
			stateDb.delStaticState(favorite_url);
			stateDb.closeDB();
		} catch (Exception e) {
			e.printStackTrace();
			stateDb.closeDB();
		}
	}
}
