/*
 * Local SQLite store with five tables: pos, bengkel, fasilitas (tied to pos by id_pos), user and
 * verifikasi. SQLiteOpenHelper runs onCreate on first open. When DATABASE_VERSION rises, it drops
 * and recreates every table, so a version bump erases all local data. Read methods return raw
 * cursors the caller must close. getAllPos and getAllBengkel use a database the caller opened,
 * while the other helpers open one themselves. Write helpers open the writable database, change it
 * and close it within each call.
 */
package com.tallerix.android.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "tallerix2016";

    // Table Names
    public static final String TABEL_POS = "pos";
    public static final String TABEL_BENGKEL = "bengkel";
    public static final String TABEL_FASILITAS = "fasilitas";
    public static final String TABEL_USER = "user";
    public static final String TABEL_VERIFIKASI = "verifikasi";

    // Column names
    public static final String TAG_ID_POS = "id_pos";
    public static final String TAG_ID_BENGKEL = "id_bengkel";
    public static final String TAG_ID_FASILITAS = "id_fasilitas";
    public static final String TAG_ID_USER = "id_user";
    public static final String TAG_NAMA = "fullname";
    public static final String TAG_PASS = "passkey";
    public static final String TAG_PHONE = "phone";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_TYPE = "vehicletype";
    public static final String TAG_NUMBER = "vehiclenumber";
    public static final String TAG_RANGKA = "rangkanumber";
    public static final String TAG_CITY = "city";
    public static final String TAG_VTYPE = "vtype";
    public static final String TAG_CITYID = "cityid";
    public static final String TAG_VLISTID = "vlistid";
    public static final String TAG_VERIFIKASI = "verifikasicode";

    public static final String TAG_FOTO = "photo";
    public static final String TAG_POS = "posname";
    public static final String TAG_BENGKEL = "bengkelname";
    public static final String TAG_LAT = "latitude";
    public static final String TAG_LOG = "longitude";
    public static final String TAG_FASILITAS = "fasilitasname";
    public static final String TAG_ALAMAT = "alamat";

    // Table Create Statements
    public static final String CREATE_TABLE_POS = "CREATE TABLE "
            + TABEL_POS + " (" + TAG_ID_POS + " INTEGER PRIMARY KEY,"
            + TAG_POS + " TEXT,"
            + TAG_FOTO + " TEXT,"
            + TAG_PHONE + " TEXT,"
            + TAG_LOG + " TEXT,"
            + TAG_LAT + " TEXT)";

    /**
     * Column indexes from select *: id_bengkel 0, bengkelname 1, alamat 2, phone 3, longitude 4,
     * latitude 5.
     */
    public static final String CREATE_TABLE_BENGKEL = "CREATE TABLE "
            + TABEL_BENGKEL + " (" + TAG_ID_BENGKEL + " INTEGER PRIMARY KEY,"
            + TAG_BENGKEL + " TEXT,"
            + TAG_ALAMAT + " TEXT,"
            + TAG_PHONE + " TEXT,"
            + TAG_LOG + " TEXT,"
            + TAG_LAT + " TEXT)";

    /**
     * id_pos holds the owning pos's id. No foreign key is declared, so SQLite does not check that
     * the pos exists.
     */
    public static final String CREATE_TABLE_FASILITAS = "CREATE TABLE "
            + TABEL_FASILITAS + " (" + TAG_ID_FASILITAS + " INTEGER PRIMARY KEY,"
            + TAG_ID_POS + " INTEGER,"
            + TAG_FASILITAS + " TEXT)";

    /**
     * id_user has no PRIMARY KEY or UNIQUE constraint, so adding the same id twice stores two
     * rows, and only deleteUsers removes them.
     */
    public static final String CREATE_TABLE_USER = "CREATE TABLE "
            + TABEL_USER + " (" + TAG_ID_USER + " INTEGER,"
            + TAG_NAMA + " TEXT,"
            + TAG_PASS + " TEXT,"
            + TAG_PHONE + " TEXT,"
            + TAG_EMAIL + " TEXT,"
            + TAG_TYPE + " TEXT,"
            + TAG_NUMBER + " TEXT,"
            + TAG_RANGKA + " TEXT,"
            + TAG_CITY + " TEXT,"
            + TAG_VTYPE + " TEXT,"
            + TAG_CITYID + " TEXT,"
            + TAG_VLISTID + " TEXT)";

    /**
     * One unkeyed text column, so each addVerifikasi call appends another row.
     */
    public static final String CREATE_TABLE_VERIFIKASI = "CREATE TABLE "
            + TABEL_VERIFIKASI + " (" + TAG_VERIFIKASI + " TEXT)";

    private final Context fContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.fContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_POS);
        db.execSQL(CREATE_TABLE_BENGKEL);
        db.execSQL(CREATE_TABLE_FASILITAS);
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_VERIFIKASI);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop existing tables
        db.execSQL("DROP TABLE IF EXISTS " + TABEL_POS);
        db.execSQL("DROP TABLE IF EXISTS " + TABEL_BENGKEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABEL_FASILITAS);
        db.execSQL("DROP TABLE IF EXISTS " + TABEL_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABEL_VERIFIKASI);
        // Create tables again
        onCreate(db);
    }

    /**
     * The caller supplies the database and owns both it and the returned cursor; nothing is closed
     * here.
     */
    public Cursor getAllPos(SQLiteDatabase db) {

        return db.rawQuery("select * from " + TABEL_POS,null);

    }

    public Cursor getAllBengkel(SQLiteDatabase db) {

        return db.rawQuery("select * from " + TABEL_BENGKEL,null);

    }

    /**
     * idpos is an int, so the concatenated clause is a plain numeric comparison; for example,
     * idpos 7 gives "select * from fasilitas where id_pos=7". An empty cursor means no facilities.
     */
    public Cursor getPosFasilitas(int idpos) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABEL_FASILITAS + " where " + TAG_ID_POS + "="+idpos, null);
    }

    /**
     * Same pattern keyed on id_user; with duplicate user rows, every match is returned.
     */
    public Cursor getUserData(int iduser) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABEL_USER + " where " + TAG_ID_USER + "="+iduser, null);
    }

    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABEL_USER, null, null);
        db.close();

        Log.d("DB", "Deleted all user info from sqlite");
    }

    public void addUser(String iduser, String name, String pass, String phone, String email, String type, String numb, String rangka, String city, String vtype, String cityid, String vlistid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id arrives as a String, but INTEGER affinity stores numeric text such as "15" as the
        // integer 15, so getUserData(15) matches it.
        values.put(TAG_ID_USER, iduser); // iduser
        values.put(TAG_NAMA, name); // Name
        values.put(TAG_PASS, pass); // pass
        values.put(TAG_PHONE, phone); // phone
        values.put(TAG_EMAIL, email); // email
        values.put(TAG_TYPE, type); // type
        values.put(TAG_NUMBER, numb); // number
        values.put(TAG_RANGKA, rangka); // rangka
        values.put(TAG_CITY, city); // city
        values.put(TAG_VTYPE, vtype); // vtype
        values.put(TAG_CITYID, cityid); // cityid
        values.put(TAG_VLISTID, vlistid); // vlistid

        // Inserting Row
        long id = db.insert(TABEL_USER, null, values);
        db.close(); // Closing database connection

        Log.d("DB", "New user inserted into sqlite: " + id);
    }

    public void addVerifikasi(String validasi) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TAG_VERIFIKASI, validasi);
        // Inserting Row
        long id = db.insert(TABEL_VERIFIKASI, null, values);
        db.close(); // Closing database connection

        Log.d("DB", "New user inserted into sqlite: " + id);
    }
}
