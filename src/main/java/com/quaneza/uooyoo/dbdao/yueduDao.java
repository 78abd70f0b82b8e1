/*
 * Wraps the yuedu table in theyuedu.db in the same way uooYooDao wraps shoucang. Every method
 * opens a connection through yueduDbOpenHelper, runs a single bound statement and closes it. Rows
 * map to ItemsBean objects with catalogname, ID, image, title, hits and time set.
 */
package com.quaneza.uooyoo.dbdao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaneza.uooyoo.bean.ItemsBean;

import java.util.ArrayList;
import java.util.List;

public class yueduDao {
	private yueduDbOpenHelper helper;

	public yueduDao(Context context) {
		helper = new yueduDbOpenHelper(context);
	}

	/**
	 * Inserts without checking for duplicates, so the same articleID can be stored more than once.
	 */
	public void add(String catalogname,String articleID,String image, String title, String hits, String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into yuedu (catalogname,articleID,image,title,hits,time) values (?,?,?,?,?,?)", new Object[]{catalogname,articleID,image,title,hits,time});
		db.close();
	}

	/**
	 * Deletes all rows with this articleID.
	 */
	public void delete(String articleID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from yuedu where articleID=?", new Object[]{articleID});
		db.close();
	}

	/**
	 * Returns the first matching row, or null when none exists.
	 */
	public ItemsBean find(String articleID) {
		ItemsBean itemBean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select catalogname,articleID,image,title,hits,time from yuedu where articleID=?", new String[]{articleID});
		if (cursor.moveToNext()) {
			itemBean = new ItemsBean();
			itemBean.catalogname = cursor.getString(0);
			// A non-numeric or NULL articleID makes parseInt throw, and the cursor and database
			// stay open.
			itemBean.ID = Integer.parseInt(cursor.getString(1));
			itemBean.image = cursor.getString(2);
			itemBean.title = cursor.getString(3);
			itemBean.hits = cursor.getString(4);
			itemBean.time = cursor.getString(5);
		}
		cursor.close();
		db.close();
		return itemBean;
	}

	/**
	 * Returns an empty list when the table is empty; indexes 0 to 5 follow the column order in the
	 * select.
	 */
	public List<ItemsBean> findAll() {
		List<ItemsBean> articles = new ArrayList<ItemsBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select catalogname,articleID,image,title,hits,time from yuedu", null);
		while (cursor.moveToNext()) {
			ItemsBean itemBean = new ItemsBean();
			itemBean.catalogname = cursor.getString(0);
			itemBean.ID = Integer.parseInt(cursor.getString(1));
			itemBean.image = cursor.getString(2);
			itemBean.title = cursor.getString(3);
			itemBean.hits = cursor.getString(4);
			itemBean.time = cursor.getString(5);
			articles.add(itemBean);
		}
		cursor.close();
		db.close();
		return articles;
	}
}
