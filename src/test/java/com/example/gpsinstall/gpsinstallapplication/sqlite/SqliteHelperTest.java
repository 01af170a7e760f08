/*
 * Saves, updates, pages, deletes and clears one-step test records through SqliteHelper. Records
 * are read back per account through loadTestRecord(account, page, count).
 */
package com.example.gpsinstall.gpsinstallapplication.sqlite;

import com.example.gpsinstall.gpsinstallapplication.entity.TestRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** One-step test records kept per account, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    /**
     * Each record gets the current time and a fixed first result, and saveTestRecord returns it
     * with its assigned id.
     */
    private static TestRecord save(String account, String code) {
        return SqliteHelper.saveTestRecord(new TestRecord(System.currentTimeMillis(), account, code, "正在检测"));
    }

    private static List<String> codes(String account, int page, int count) {
        List<String> codes = new ArrayList<>();
        for (TestRecord record : SqliteHelper.loadTestRecord(account, page, count)) {
            codes.add(record.getGpsCode());
        }
        return codes;
    }

    @Test
    public void recordsAreSavedUpdatedPagedDeletedAndCleared() {
        // Clearing first makes the test start from an empty table whatever the earlier state was.
        assertTrue(SqliteHelper.clearAllTestRecord());
        TestRecord first = save("A", "c1");
        TestRecord second = save("A", "c2");
        save("B", "b1");
        TestRecord third = save("A", "c3");
        assertEquals("c3", third.getGpsCode());
        assertNotEquals(0, first.getId());
        // Ids are non-zero and grow in save order.
        assertTrue(first.getId() < second.getId() && second.getId() < third.getId());

        third.setResult("请重新检测");
        // Saving a record that already has an id updates that row and keeps the id instead of
        // adding a new one.
        assertEquals(third.getId(), SqliteHelper.saveTestRecord(third).getId());
        assertEquals("请重新检测", SqliteHelper.loadTestRecord("A", 0, 20).get(0).getResult());
        assertEquals(Arrays.asList("c3", "c2", "c1"), codes("A", 0, 20));
        // The expected rows skip (page - 1) × count of the newest rows: page 2 of size 1 skips c3
        // and gives c2, and page 2 of size 2 skips c3 and c2 and gives c1.
        assertEquals(Arrays.asList("c2"), codes("A", 2, 1));
        assertEquals(Arrays.asList("c1"), codes("A", 2, 2));
        // Account B's record is kept apart from A's list.
        assertEquals(Arrays.asList("b1"), codes("B", 0, 20));

        // Deleting by id removes only that row.
        assertTrue(SqliteHelper.deleteTestRecord(second.getId()));
        assertEquals(Arrays.asList("c3", "c1"), codes("A", 0, 20));
        assertTrue(SqliteHelper.clearAllTestRecord());
        assertTrue(codes("A", 0, 20).isEmpty() && codes("B", 0, 20).isEmpty());
    }
}
