// Stand-in for the phone's calendar provider (authority com.android.calendar), absent under Robolectric: calendars, events and reminders in an in-memory SQLite database, with one local calendar to start.
package com.bytedance.android.livesdk.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Queries, updates and deletes pass their selection straight to SQLite, and deleting events also
 * deletes their reminders. Inserts take any columns the tables have, and give null when SQLite
 * refuses the row. The platform provider differs here: it rejects an event that lacks dtstart,
 * calendar_id or eventTimezone.
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, calendar_displayName TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, eventTimezone TEXT, dtstart INTEGER,"
                + " dtend INTEGER, title TEXT, description TEXT, sync_data1 TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        ContentValues local = new ContentValues();
        local.put(CalendarContract.Calendars.ACCOUNT_NAME, "Phone");
        local.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        local.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Phone");
        db.insert("calendars", null, local);
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection == null || projection.length == 0 ? null : projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table.equals("events")) {
            db.execSQL("DELETE FROM reminders WHERE event_id IN (SELECT _id FROM events" + (selection == null ? "" : " WHERE " + selection) + ")",
                    selectionArgs == null ? new Object[0] : selectionArgs);
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
