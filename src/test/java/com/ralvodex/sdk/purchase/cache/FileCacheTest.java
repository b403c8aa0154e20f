/*
 * Exercises FileCache on real folders under the app's cache directory. It covers storing, reading
 * and removing strings, dropping values whose timestamp header has expired, and evicting the least
 * recently used entry once the entry count or the total size limit is passed. Sleeps give entries
 * distinct access times. Each case uses its own folder, so totals from one case don't carry into
 * another.
 */
package com.ralvodex.sdk.purchase.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    /** A new cache, once its scan of the empty folder is done. */
    static FileCache open(String dir, long size, int count) throws InterruptedException {
        // size and count are the total-size and entry-count limits; with a size limit of 10, one
        // six-character value fits but two don't.
        FileCache cache = FileCache.open(new File(RuntimeEnvironment.getApplication().getCacheDir(), dir), size, count);
        Thread.sleep(100);
        return cache;
    }

    @Test
    public void putGetRemoveAndTheExpiryHeader() throws Exception {
        FileCache cache = open("values", 1000, 10);
        cache.put("a", "plain");
        assertEquals("plain", cache.getString("a"));
        cache.remove("a");
        assertNull(cache.getString("a"));

        // The header is a 13-digit millisecond time, a dash and a lifetime, then a space before
        // the value; a time this far in the past has expired, so the read returns null.
        cache.put("old", "1000000000000-60 gone");
        assertNull(cache.getString("old"));
        // Padding the current time to 13 digits gives a header that is still live, and getString
        // returns only the text after the header.
        cache.put("new", String.format("%013d", System.currentTimeMillis()) + "-60 kept");
        assertEquals("kept", cache.getString("new"));
    }

    @Test
    public void evictsTheLeastRecentlyUsedByCountAndBySize() throws Exception {
        // With a limit of two entries, reading a after b was written leaves b as the least
        // recently used, so putting c evicts b and not a.
        FileCache byCount = open("count", 1000, 2);
        byCount.put("a", "1");
        Thread.sleep(20);
        byCount.put("b", "2");
        Thread.sleep(20);
        assertEquals("1", byCount.getString("a"));
        Thread.sleep(20);
        byCount.put("c", "3");
        assertEquals("1", byCount.getString("a"));
        assertEquals("3", byCount.getString("c"));
        assertNull(byCount.getString("b"));

        // A size limit of 10 holds x's 6; adding y's 6 makes 12, so the older x is evicted.
        FileCache bySize = open("size", 10, 100);
        bySize.put("x", "123456");
        Thread.sleep(20);
        bySize.put("y", "abcdef");
        assertNull(bySize.getString("x"));
        assertEquals("abcdef", bySize.getString("y"));
    }

    @Test
    public void missesRemovalsAndRewritesKeepTheTotalsRight() throws Exception {
        // A miss on getString must leave the totals unchanged, so x and y then trade places
        // exactly as in the size case above.
        FileCache missed = open("missed", 10, 100);
        assertNull(missed.getString("none"));
        Thread.sleep(20);
        missed.put("x", "123456");
        Thread.sleep(20);
        // Put on its own thread, so a put that never ends fails the test instead of hanging it.
        Thread put = new Thread(() -> missed.put("y", "abcdef"));
        put.setDaemon(true);
        put.start();
        put.join(5000);
        assertFalse(put.isAlive());
        assertNull(missed.getString("x"));
        assertEquals("abcdef", missed.getString("y"));

        // Removing a must subtract its 5 from the total; otherwise b plus c would count as 15
        // instead of 10 and evict b.
        FileCache removed = open("removed", 10, 100);
        removed.put("a", "12345");
        removed.remove("a");
        removed.put("b", "12345");
        Thread.sleep(20);
        removed.put("c", "12345");
        assertEquals("12345", removed.getString("b"));
        assertEquals("12345", removed.getString("c"));

        // Rewriting a key replaces its size: counting 6 twice would make 12, over the limit of 10.
        FileCache rewritten = open("rewritten", 10, 100);
        rewritten.put("a", "123456");
        rewritten.put("a", "654321");
        assertEquals("654321", rewritten.getString("a"));
    }
}
