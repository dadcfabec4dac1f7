/*
 * Constants shared by the app's network code. They cover JSON field names for pos, bengkel and
 * facility records, and the keys of the user, pos and bengkel payloads. They also hold the backend
 * endpoints for registration, login, profile update, user data, pos and bengkel lists, pos
 * facilities, coordinate sending and its start and stop, rating, and help requests.
 */
package com.tallerix.android.Config;

public class Configuration {

    //GENERAL TAG
    public static final String TAG_ID_POS = "id_pos";
    public static final String TAG_POS = "posname";
    public static final String TAG_LAT = "latitude";
    public static final String TAG_LOG = "longitude";
    public static final String TAG_FASILITAS = "fasilitasname";
    public static final String TAG_PHOTO = "photo";
    public static final String TAG_PHONE = "phone";

    public static final String TAG_BENGKEL = "bengkelname";
    public static final String TAG_ALAMAT = "alamat";
    public static final String TAG_ID_BENGKEL = "id_bengkel";

    //USER REGISTER
    public static final String URL_DAFTAR_USER = "http://backend.example/afrddaftarusersuzuki6102.php";
    //USER LOGIN
    public static final String URL_LOGIN_USER = "http://backend.example/afrdloginusersuzuki6102.php";

    /**
     * Key for the user payload in responses.
     */
    public static final String TAG_JSON_USER = "user";

    //UPDATE PROFILE
    public static final String URL_UPDATE_USER = "http://backend.example/afrdupdateusersuzuki6102.php";

    //AMBIL SEMUA DATA USER
    public static final String URL_GET_ALL_DATA_USER = "http://backend.example/afrdalldatausersuzuki6102.php";

    //AMBIL SEMUA DATA POS
    public static final String URL_GET_ALL_POS = "http://backend.example/afrdallpossuzuki6102.php";
    /**
     * Key for the pos list in the response from URL_GET_ALL_POS.
     */
    public static final String TAG_JSON_MARKER_POS= "pos";

    //AMBIL SEMUA DATA BENGKEL
    public static final String URL_GET_ALL_BENGKEL = "http://backend.example/afrdallbengkelsuzuki6102.php";
    /**
     * Key for the bengkel list in the response from URL_GET_ALL_BENGKEL.
     */
    public static final String TAG_JSON_MARKER_BENGKEL= "bengkel";

    //AMBIL SEMUA FASILITAS POS
    public static final String URL_GET_FASILITAS_POS = "http://backend.example/afrdposfasilitassuzuki6102.php";

    //SEND COORDINATE ONLINE
    public static final String URL_SEND_COORDINATE = "http://backend.example/afrdcoordinatesuzuki6102.php";
    public static final String URL_SEND_RATE = "http://backend.example/afrdratesuzuki6102.php";

    //ENABLE ONLINE
    public static final String URL_SEND_COORDINATE_START = "http://backend.example/afrdcoordinatestartsuzuki6102.php";

    //DISABLE ONLINE
    public static final String URL_SEND_COORDINATE_STOP = "http://backend.example/afrdcoordinatestopsuzuki6102.php";

    //NEED HELP
    public static final String URL_CEK_BANTUAN = "http://backend.example/afrdcekbantuansuzuki6102.php";
    /**
     * The help flow uses three endpoints: checking a request (URL_CEK_BANTUAN), submitting one,
     * and sending a reason.
     */
    public static final String URL_SUBMIT_BANTUAN = "http://backend.example/afrdsubmitsuzuki6102.php";
    public static final String URL_SEND_REASON = "http://backend.example/afrdreasonsuzuki6102.php";
}
