// Stand-in for the proxy core's private profile database (not served by any registry), on SQLite.
package com.ssr.browser.github.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.benben.proxy.baby.app.AppCfg;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class PrivateDatabase extends SQLiteOpenHelper {
    private static PrivateDatabase instance;
    private static Context instanceContext;

    public static final Supplier<ProfileDao> profileDao = () -> new ProfileDao(open().getWritableDatabase());

    private PrivateDatabase(Context context) {
        super(context, "profile.db", null, 1);
    }

    private static synchronized PrivateDatabase open() {
        Context context = AppCfg.get().getHoldContext();
        if (instance == null || instanceContext != context) {
            instance = new PrivateDatabase(context);
            instanceContext = context;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Profile (id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT NOT NULL,"
                + " remotePort INTEGER NOT NULL, method TEXT NOT NULL, password TEXT NOT NULL,"
                + " name TEXT NOT NULL, userOrder INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class ProfileDao {
        private final SQLiteDatabase db;

        ProfileDao(SQLiteDatabase db) {
            this.db = db;
        }

        public List<Profile> list() {
            return query(null, null);
        }

        public Profile getById(long id) {
            List<Profile> found = query("id = ?", new String[]{String.valueOf(id)});
            return found.isEmpty() ? null : found.get(0);
        }

        /** The order after the highest stored one; null while no profile is stored. */
        public Long nextOrder() {
            try (Cursor c = db.rawQuery("SELECT MAX(userOrder) + 1 FROM Profile", null)) {
                return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
            }
        }

        public long insert(Profile p) {
            ContentValues v = new ContentValues();
            if (p.getId() != 0) v.put("id", p.getId());
            v.put("host", p.getHost());
            v.put("remotePort", p.getRemotePort());
            v.put("method", p.getMethod());
            v.put("password", p.getPassword());
            v.put("name", p.getName());
            v.put("userOrder", p.getUserOrder());
            return db.insertOrThrow("Profile", null, v);
        }

        public int delete(long id) {
            return db.delete("Profile", "id = ?", new String[]{String.valueOf(id)});
        }

        private List<Profile> query(String where, String[] args) {
            List<Profile> profiles = new ArrayList<>();
            try (Cursor c = db.query("Profile", null, where, args, null, null, "userOrder")) {
                while (c.moveToNext()) {
                    Profile p = new Profile();
                    p.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                    p.setHost(c.getString(c.getColumnIndexOrThrow("host")));
                    p.setRemotePort(c.getInt(c.getColumnIndexOrThrow("remotePort")));
                    p.setMethod(c.getString(c.getColumnIndexOrThrow("method")));
                    p.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
                    p.setName(c.getString(c.getColumnIndexOrThrow("name")));
                    p.setUserOrder(c.getLong(c.getColumnIndexOrThrow("userOrder")));
                    profiles.add(p);
                }
            }
            return profiles;
        }
    }
}
