/*
 * Opens and sets up the local SQLite database that IFDatabaseDealer uses. When the file is first
 * made, onCreate builds the server and launch tables and runs the demo-row statement from
 * IFAppConstants; onOpen runs on every open, probes launch and fsupdate with a select and creates
 * whichever one throws, so an existing file gains them without a version change.
 */
package com.fr.android.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fr.android.ifbase.IFAppConstants;

public class IFDatabaseHelper extends SQLiteOpenHelper {

    //与创建同样类型的构造方法
    public IFDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    public IFDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public IFDatabaseHelper(Context context, String name) {
        // Version 1 is what IFDatabaseDealer asks for, and onUpgrade is empty, so schema additions
        // go through onOpen.
        this(context, name, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring _id as INTEGER PRIMARY KEY makes it the rowid, which SQLite assigns when an
        // insert omits it.
        db.execSQL("create table server(_id INTEGER PRIMARY KEY,servername text, serverurl text, servertype integer, username text,password text, isAutologin INTEGER)");
        db.execSQL(IFAppConstants.DB_DEMO_SERVER_CREATE);
        db.execSQL("Create table launch(_id integer primary key autoincrement,attachid text not null);");
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.sqlite.SQLiteDatabase)
     * 每次打开数据库的时候都会执行
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        
        //加入闪屏表
        try{
            db.rawQuery("select attachid from launch", null).close();
        }catch(Exception e){
            db.execSQL("Create table launch(_id integer primary key autoincrement,attachid text not null);");
        }
    
        //加入FS推送表
        try{
            db.rawQuery("select updateid from fsupdate", null).close();
        }catch(Exception e){
            db.execSQL("create table fsupdate(serverid text,userid text, updateid text)");
        }
    }
}
