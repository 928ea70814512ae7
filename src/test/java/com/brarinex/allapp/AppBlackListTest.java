/*
 * Tests AppBlackList's package-name lookup from an XML file at a fixed path. Each test writes the
 * file, builds a new AppBlackList and asserts through checkAppBlackList; deleteFile removes the
 * file after every test so no list carries over.
 */
package com.brarinex.allapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppBlackListTest {
    /**
     * Tests write a real file at this path, so they need write access to it.
     */
    private final File file = new File("/etc/home_app_black.xml");

    private void write(String body) throws Exception {
        // Wraps the body in a list root, so callers pass only child elements; overwriting the file
        // is how tests change the list.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<list>" + body + "</list>");
    }

    @After
    public void deleteFile() {
        file.delete();
    }

    @Test
    public void listedNamesAreFoundAndOthersNot() throws Exception {
        // The asserts expect nested entries and a pkg attribute to count, an empty element to be
        // skipped, and matching to be case-sensitive.
        write("<packageName/><packageName name=\"com.a\"/><packageName name=\"com.b\"/>"
                + "<group><packageName name=\"com.nested\"/></group><packageName pkg=\"com.other\"/>");
        AppBlackList list = new AppBlackList();
        assertTrue(list.checkAppBlackList("com.a"));
        assertTrue(list.checkAppBlackList("com.b"));
        assertTrue(list.checkAppBlackList("com.nested"));
        assertTrue(list.checkAppBlackList("com.other"));
        assertFalse(list.checkAppBlackList("com.A"));
        assertFalse(list.checkAppBlackList("com.c"));
    }

    @Test
    public void listIsCachedUntilNullReloads() throws Exception {
        write("<packageName name=\"com.old\"/>");
        AppBlackList list = new AppBlackList();
        assertTrue(list.checkAppBlackList("com.old"));
        // The new content is not seen until a null query, which returns false and makes the next
        // lookup read the file again.
        write("<packageName name=\"com.new\"/>");
        assertTrue(list.checkAppBlackList("com.old"));
        assertFalse(list.checkAppBlackList("com.new"));
        assertFalse(list.checkAppBlackList(null));
        assertFalse(list.checkAppBlackList("com.old"));
        assertTrue(list.checkAppBlackList("com.new"));
    }

    @Test
    public void missingFileIsLookedForAgain() throws Exception {
        file.delete();
        AppBlackList list = new AppBlackList();
        // A missing file gives false without caching, so the next call finds the file written
        // afterwards.
        assertFalse(list.checkAppBlackList("com.a"));
        write("<packageName name=\"com.a\"/>");
        assertTrue(list.checkAppBlackList("com.a"));
    }

    @Test
    public void malformedFileLogsAndKeepsEntriesReadBefore() throws Exception {
        write("<packageName name=\"com.a\"/><broken");
        AppBlackList list = new AppBlackList();
        assertTrue(list.checkAppBlackList("com.a"));
        assertEquals(1, ShadowLog.getLogsForTag("AppBlackList").size());
    }

    @Test
    public void reloadsCloseTheFile() throws Exception {
        write("<packageName name=\"com.a\"/>");
        AppBlackList list = new AppBlackList();
        // Twenty reloads must add fewer than twenty open descriptors, which fails if each reload
        // leaves the file open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) list.checkAppBlackList(null);
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
    }
}
