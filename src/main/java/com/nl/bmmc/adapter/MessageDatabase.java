/*
 * Stores titled text entries with a timestamp in one SQLite table, through a private
 * SQLiteOpenHelper. open must be called first, because it creates the helper and the writable
 * database handle that insert, delete, query and update use. Rows are addressed by their
 * autoincrement _id, and close releases the helper.
 */
package com.nl.bmmc.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDatabase 
{

     /**
      * Used as the table name inside the database file named by the helper, not as the file name.
      */
     private static final String DB_NAME = "DB_NAME";
     private DatabaseHelper dbHelper;
     private SQLiteDatabase database;
     private final Context context;

     
     private static class DatabaseHelper extends SQLiteOpenHelper 
     {
          DatabaseHelper(Context context){
               // Version 2 of file sqlitedb1; raising this number runs onUpgrade on an existing
               // file.
               super(context, "sqlitedb1", null, 2);
          }
          
          //create a table;
          @Override
          public void onCreate(SQLiteDatabase db) 
          {
               db.execSQL("create table " + DB_NAME + " (_id integer primary key autoincrement, "
                 + "title text not null, body text not null,sysdate text not null)");
          }

          @Override
          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
          {
               Log.w("NotesDbAdapter", "Upgrading database from version " + oldVersion
                       + " to "
                       + newVersion + ", which will destroy all old data");
               // Upgrading drops the table and recreates it, so all stored rows are lost.
               db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
               onCreate(db);
          }
     }

     public MessageDatabase(Context context) 
     {
          this.context = context;
     }
   
     //---opens the database---
     public MessageDatabase open() 
     {
          // A new helper is created on each open, so each open should be paired with close.
          dbHelper = new DatabaseHelper(context);
          database = dbHelper.getWritableDatabase();
          return this;
          }

     //---closes the database----    
     public void close() 
     {
          dbHelper.close();
     }

     //---inserts a row---
     public long insert(String title, String comment,String sysdate) 
     {
          ContentValues initialValues = new ContentValues();
          initialValues.put("title", title);
          initialValues.put("body", comment);
          initialValues.put("sysdate", sysdate);
          // Returns the new row id, or -1 when SQLite rejects the insert; all three columns are
          // declared not null.
          return database.insert(DB_NAME, null, initialValues);
     }

     //---deletes a particular row---
     public boolean delete(long rowId) 
     {
          // True only when at least one row matched the numeric id.
          return database.delete(DB_NAME, "_id=" + rowId,null) > 0;
     }
     
     //---retrieves all rows, newest first---
     public Cursor query()
     {
          // Returns every row in descending _id order, so the most recently inserted row comes
          // first; the caller owns the Cursor and must close it.
          return database.query(DB_NAME, new String[] {
        		  "_id", 
        		  "title",
        		  "body", 
                  "sysdate"}, 
        		  null, 
        		  null, 
        		  null,
        		  null,
        		  "_id DESC",
        		  null);
     }

     //---updates a row---
     public boolean update(long rowId, String name, String postPos) 
     {
          ContentValues args = new ContentValues();
          args.put("title", name);
          args.put("body", postPos);
          return database.update(DB_NAME, args,"_id=" + rowId, null) > 0;
     }
}
