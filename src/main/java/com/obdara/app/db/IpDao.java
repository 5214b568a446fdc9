/*
 * Opens the app.db SQLite file and reads the ip_record table into IpRecord objects. The table is
 * created when the database is first opened and the file doesn't exist yet.
 */
package com.obdara.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdara.app.db.entity.IpRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database of ad-filter addresses.
 */
public class IpDao extends SQLiteOpenHelper {

    public IpDao(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ip_record (id INTEGER PRIMARY KEY AUTOINCREMENT, ip TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<IpRecord> getAll() {
        List<IpRecord> records = new ArrayList<>();
        // getReadableDatabase opens or creates app.db on first use. Rows come in ascending id
        // order, and the cursor is closed when the block ends.
        try (Cursor cursor = getReadableDatabase().query("ip_record", new String[]{"id", "ip"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                IpRecord record = new IpRecord();
                // Column indexes follow the projection: 0 is id and 1 is ip.
                record.id = cursor.getLong(0);
                record.ip = cursor.getString(1);
                records.add(record);
            }
        }
        return records;
    }
}
