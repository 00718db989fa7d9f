/*
 * Keeps one saved user session in a single-table SQLite database and serves it back either in full
 * or as an id, name and token summary. Each public method opens a fresh helper on the application
 * context from SdkState and does its work. In finally it closes the database and drops the helper,
 * so no connection outlives a call. saveUser empties the table before inserting one row, and the
 * load methods read the first row. clearUser keeps the row but blanks its token by loading the
 * user and saving it again.
 */
package userstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.pay.manager.SdkState;
import app.model.AccountInfo;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserStore implements UserStore {

    SqliteUserStore(){

    }
	
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Initial creation of DB.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist; an existing file keeps its
            // schema because onUpgrade does nothing.
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //no upgrades
        }
    }

    private synchronized void openHelper() {
        // SdkState must already hold the application context; a fresh helper is made for each call
        // and dropped again by closeHelper.
        helper = new DatabaseHelper(SdkState.getInstance().getAppContext());
    }

    private synchronized void closeHelper() {
        helper = null;
    }
	
    private DatabaseHelper helper = null;

    private static final String DB_NAME = "lj_user.db";

    private static final int DB_VERSION = 1;
    
    private static final String TABLE_NAME = "lj_user";
    
    /**
     * userid, username and token only, as readSummary reads them.
     */
    private static final String SUMMARY_COLUMNS[] = {"userid","username","token"};
    private static final String ALL_COLUMNS[] = {"userid","username","token","f1","f2","f3","f4"};
    
    /**
     * saveUser binds parameters 1 to 3 to the id, name and token, and parameters 4 to 7 to items 0
     * to 3.
     */
    private static final String INSERT_SQL = "INSERT INTO lj_user (userid, username, token, f1, f2, f3, f4) VALUES (?, ?, ?, ?, ?, ?, ?)";

    public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ("
        + "_id INTEGER PRIMARY KEY,"
        + "userid TEXT,"
        + "username TEXT,"
        + "token TEXT,"
        + "f1 TEXT,"
        + "f2 TEXT,"
        + "f3 TEXT,"
        + "f4 TEXT"+")";

	@Override
	public void clearUser() {
		// With no saved user nothing is written; otherwise the row is rewritten with an empty
		// token, keeping the id, name and items.
		UserSession user = this.loadUser();
        if(user!=null){
        	user.setToken("");
        	this.saveUser(user);
        }
	}

	@Override
	public UserSession loadUser() {
		SQLiteDatabase db = null;
        Cursor cursor = null;
        UserSession user = null;
        try {
            openHelper();
            db = helper.getReadableDatabase();
            cursor = db.query(TABLE_NAME,ALL_COLUMNS, null, null, null,
                    null, null);
            // An empty table gives null, and the finally block still closes everything before that
            // return takes effect.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();

            user = readUser(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            closeHelper();
        }

        return user;
	}
	
	private UserSession readUser(Cursor cursor){
		UserSession user = new UserSession();
		List<String> items = new ArrayList<String>();
		// getColumnIndex gives -1 for a column missing from the query, so this method needs a
		// cursor queried with ALL_COLUMNS.
		user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
		user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		user.setToken(cursor.getString(cursor.getColumnIndex("token")));
		String f1 = cursor.getString(cursor.getColumnIndex("f1"));
		String f2 = cursor.getString(cursor.getColumnIndex("f2"));
		String f3 = cursor.getString(cursor.getColumnIndex("f3"));
		String f4 = cursor.getString(cursor.getColumnIndex("f4"));
		// Items keep column order with f1 first, and they may hold nulls for columns saved as
		// NULL.
		items.add(f1);
		items.add(f2);
		items.add(f3);
		items.add(f4);
		user.setItems(items);
		return user;
	}

	@Override
	public AccountInfo loadSummary() {
		SQLiteDatabase db = null;
        Cursor cursor = null;
        AccountInfo summary = null;
        try {
            openHelper();
            db = helper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, SUMMARY_COLUMNS, null, null, null,
                    null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();

            summary = readSummary(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            summary = null;
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            closeHelper();
        }

        return summary;
	}
	
	/**
	 * Needs a cursor holding at least the SUMMARY_COLUMNS; f1 to f4 are not read.
	 */
	private AccountInfo readSummary(Cursor cursor){
		AccountInfo summary = new AccountInfo();
		summary.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
		summary.setUserName(cursor.getString(cursor.getColumnIndex("username")));
		summary.setToken(cursor.getString(cursor.getColumnIndex("token")));
		return summary;
	}

	@Override
	public boolean hasNoUser() {
		SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            openHelper();
            db = helper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null,
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Unlike the load methods, this method does not swallow a failure: it rethrows it as a
            // SQLiteException carrying the original exception's text.
            throw new SQLiteException(e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            closeHelper();
        }
	}

	@Override
	public int saveUser(UserSession user) {
		// Returns 0 on success and -1 when the insert fails or throws.
		int result = 0;
        SQLiteDatabase db = null;
        try {
            openHelper();
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The old row is deleted inside the transaction, so a failed insert keeps it.
            db.delete(TABLE_NAME, null, null);

            SQLiteStatement stmt = db.compileStatement(INSERT_SQL);
            SqlBindUtils.bindString(stmt, 1, user.getUserId());
            SqlBindUtils.bindString(stmt, 2, user.getUsername());
            SqlBindUtils.bindString(stmt, 3, user.getToken());
            List<String> items = user.getItems();
            // Item i binds to parameter i+4, so item 0 goes to f1 and item 3 to f4. Fewer than
            // four items leave the remaining parameters unbound, which SQLite treats as NULL. More
            // than four items, or a null list, throw and are reported as -1.
            for (int i = 0; i < items.size(); i++) {
                SqlBindUtils.bindString(stmt, i+4, items.get(i));
            }

            final long id = stmt.executeInsert();
            stmt.close();
            if (id == -1) {
                result = -1;
            } else {
                result = 0;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached, so after an
                // exception the delete is rolled back too.
                db.endTransaction();
                db.close();
            }
            closeHelper();
        }

        return result;
	}
}
