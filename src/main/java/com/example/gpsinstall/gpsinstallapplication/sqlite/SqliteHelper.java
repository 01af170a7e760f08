/*
 * Wraps one static xUtils DbManager for a database named min at version 1, with TestRecord helpers
 * that save, delete, clear and page records by account. initDb must run first, because every other
 * method uses the static db field. If initDb never ran or getDb failed, each helper hits a
 * NullPointerException and catches it: saveTestRecord then returns its argument, the two deletes
 * return false, and loadTestRecord returns an empty list. Failures are only printed and are never
 * rethrown.
 */
package com.example.gpsinstall.gpsinstallapplication.sqlite;

import com.example.gpsinstall.gpsinstallapplication.entity.TestRecord;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class SqliteHelper {
    private static DbManager db;

    public static void initDb() {
        try {
            db = x.getDb(new DbManager.DaoConfig()
                    .setDbName("min")
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setTableCreateListener(new DbManager.TableCreateListener() {
                        @Override
                        public void onTableCreated(DbManager db, TableEntity<?> table) {

                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }
                    })
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static TestRecord saveTestRecord(TestRecord record) {
        TestRecord data = null;
        try {
            // After saveOrUpdate, the row is read back as the first record for the same account,
            // ordered by id descending. It is therefore the highest id for that account, which
            // need not be the row just saved if that row was an update to an older one.
            db.saveOrUpdate(record);
            data = db.selector(TestRecord.class).where("account", "=", record.getAccount()).orderBy("id", true).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets its own unsaved object back rather than null.
            data = record;
        }
        return data;
    }

    public static boolean deleteTestRecord(int deleteId) {
        boolean result = false;
        try {
            // Deletes the rows whose id equals deleteId; true means only that no exception
            // occurred, even if no row matched.
            db.delete(TestRecord.class, WhereBuilder.b("id", "=", deleteId));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean clearAllTestRecord() {
        boolean result = false;
        try {
            // With no where clause, this removes every TestRecord row for all accounts.
            db.delete(TestRecord.class);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * pageSize is passed as the row limit and (currentPage - 1) * pageSize as the row offset; a
     * page of 0 or 1 starts at the first row. On any failure
     * this returns an empty list, never null.
     */
    public static List<TestRecord> loadTestRecord(String loginerAccount, int currentPage, int pageSize) {
        List<TestRecord> result = new ArrayList<>();
        try {
            // Rows come in descending id order, so the first page holds the newest rows of the
            // account; for example, page 3 with size 10 skips 20 rows and returns up to 10.
            result.addAll(db.selector(TestRecord.class).where("account", "=", loginerAccount).orderBy("id", true).limit(pageSize).offset((currentPage - 1) * pageSize).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Exposes the shared manager, which is null until initDb succeeds.
     */
    public static DbManager getDb() {
        return db;
    }
}
