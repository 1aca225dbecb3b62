package com.lorroren.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Invite records (friend and group invitations) in the chat's own SQLite database, by the user
 * name (or group id) they came from.
 */
public class InviteMessageDao {

    static final String TABLE_NAME = "invite_message";
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";

    private final DbOpenHelper dbHelper;

    public InviteMessageDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    /**
     * Deletes every invite record from this user name (or group id).
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        dbHelper.close();
    }

    /**
     * The chat database, kept apart from Sugar's (whose tables come only from the app's domain
     * package).
     */
    private static class DbOpenHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "easeui.db";
        private static final int DATABASE_VERSION = 1;

        private static final String INVITE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
                + TABLE_NAME + " ("
                + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME_FROM + " TEXT);";

        DbOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
