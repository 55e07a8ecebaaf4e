/*
 * Stores lock entries in a single SQLite table whose rows hold package name, app name and lock
 * flag, behind a lazily created singleton helper. Read methods build LockInfo objects from rows;
 * each write method runs in its own transaction and closes the database when done. Every instance
 * method that touches the database is synchronized, and thrown exceptions are printed and
 * swallowed, so reads can return partial or empty results and interrupted writes roll back. The
 * helper takes the application instance as context, so LockApplication.onCreate must have run
 * before the first getInstance call.
 */
package com.lorvevex.applocker.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvevex.applocker.LockApplication;
import com.lorvevex.applocker.bean.LockInfo;

import java.util.ArrayList;
import java.util.List;

public class LockManager extends SQLiteOpenHelper {
    private static LockManager instance;

    /**
     * Lazy creation here is not synchronized, unlike the instance methods.
     */
    public static LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    private LockManager() {
        // Opens "packages.db" at schema version 1 with the default cursor factory.
        super(LockApplication.getInstance(), "packages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created. The table has no key or uniqueness rule,
        // so inserting a package twice stores two rows; isLocked is 0 when omitted.
        final String commPackageInfo = "CREATE TABLE IF NOT EXISTS tbl_comm_lock_info(packageName TEXT, appName TEXT, isLocked BIT DEFAULT (0))";
        db.execSQL(commPackageInfo);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized List<LockInfo> queryByLockState(boolean isLocked, CancelChecker checker) {
        // Built from a fixed literal, never caller text, e.g. true gives "isLocked = 1".
        String where = "isLocked = " + (isLocked ? "1" : "0");
        return queryBySelection(where, checker);
    }

    public synchronized List<LockInfo> queryAll(CancelChecker checker) {
        return queryBySelection(null, checker);
    }

    /**
     * A null where reads all rows, and the null column list selects every column.
     */
    private synchronized List<LockInfo> queryBySelection(String where, CancelChecker checker) {
        List<LockInfo> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("tbl_comm_lock_info", null, where, null, null, null, null);
            int pkgNameIndex = c.getColumnIndexOrThrow("packageName");
            int nameIndex = c.getColumnIndexOrThrow("appName");
            int lockStateIndex = c.getColumnIndexOrThrow("isLocked");

            while (c.moveToNext()) {
                // Polled before each row; on cancellation the rows read so far are returned, and
                // an exception likewise returns what was collected.
                if (checker != null && checker.isCancelled()) {
                    break;
                }

                LockInfo info = new LockInfo(c.getString(pkgNameIndex));
                info.setAppName(c.getString(nameIndex));

                // Only a stored 1 counts as locked; any other value gives false.
                info.setLocked(c.getInt(lockStateIndex) == 1);

                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        return result;
    }

    public synchronized void deleteLocks(List<LockInfo> lockInfoList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (LockInfo info : lockInfoList) {
                // LIKE matching ignores ASCII case and treats % and _ in a package name as
                // wildcards, so one entry can delete several rows.
                String where = "packageName like ?";
                String[] args = new String[]{info.getPackageName()};

                db.delete("tbl_comm_lock_info", where, args);
            }

            // Reached only after every delete ran; an exception skips it, and endTransaction then
            // rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Each write closes the database; the next call reopens it through getWritableDatabase
            // or getReadableDatabase.
            db.close();
        }
    }

    /**
     * Removes every row whose packageName matches the info's package name under LIKE.
     */
    public synchronized void deleteLock(LockInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            String where = "packageName like ?";
            String[] args = new String[]{info.getPackageName()};

            db.delete("tbl_comm_lock_info", where, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public synchronized void updateAppName( String packageName, String appName) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            // Only appName changes; a package with no row leaves the table untouched.
            values.put("appName", appName);

            String where = "packageName like ?";
            String[] args = new String[]{packageName};

            db.update("tbl_comm_lock_info", values, where, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public synchronized void insertLocks(List<LockInfo> lockInfoList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (LockInfo info : lockInfoList) {
                ContentValues values = new ContentValues();
                values.put("packageName", info.getPackageName());
                values.put("appName", info.getAppName());
                // The framework stores the boolean as 1 or 0, which the == 1 checks in the reads
                // expect.
                values.put("isLocked", info.isLocked());

                db.insert("tbl_comm_lock_info", null, values);
            }

            // Committed once after the loop; an exception thrown inside it rolls back every insert
            // of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same delete as deleteLock: all rows matching the package name under LIKE are removed.
     */
    public synchronized void removeLock(LockInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            String where = "packageName like ?";
            String[] args = new String[]{info.getPackageName()};

            db.delete("tbl_comm_lock_info", where, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Adds a row without checking for an existing one, so a package already stored gains a second
     * row.
     */
    public synchronized void insertLock(LockInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("packageName", info.getPackageName());
            values.put("appName", info.getAppName());
            values.put("isLocked", info.isLocked());

            db.insert("tbl_comm_lock_info", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public synchronized void setLockState(String packageName, boolean isLocked) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            // Written explicitly as 1 or 0; an unknown package matches no row and nothing changes.
            values.put("isLocked", isLocked ? 1 : 0);

            String where = "packageName like ?";
            String[] args = new String[]{packageName};

            db.update("tbl_comm_lock_info", values, where, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public synchronized boolean isPackageLocked(String packageName) {
        boolean result = false;
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            String where = "packageName like ? and isLocked = ?";
            // The text "1" equals the stored 1 because the declared BIT type gives the column
            // numeric affinity, which converts the argument before comparing.
            String[] args = new String[]{packageName, "1"};

            c = db.query("tbl_comm_lock_info", null, where, args, null, null, null);
            // True when at least one row matches; an exception leaves the default false.
            result = c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Close failures are only printed, so they cannot replace the query's result.
     */
    private void closeCursor(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized LockInfo findLock(String packageName) {
        LockInfo info = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String where = "packageName like ?";
            String[] args = new String[]{packageName};

            c = db.query("tbl_comm_lock_info", null, where, args, null, null, null);
            // Only the first matching row is used; with duplicate rows the query order decides,
            // and no match or an error returns null.
            if (c.moveToFirst()) {
                int pkgNameIndex = c.getColumnIndexOrThrow("packageName");
                int nameIndex = c.getColumnIndexOrThrow("appName");
                int lockStateIndex = c.getColumnIndexOrThrow("isLocked");

                info = new LockInfo(c.getString(pkgNameIndex));
                info.setAppName(c.getString(nameIndex));

                info.setLocked(c.getInt(lockStateIndex) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Lets a caller stop queryByLockState or queryAll early; a null checker lets the read run to
     * the end.
     */
    public interface CancelChecker {
        boolean isCancelled();
    }
}
