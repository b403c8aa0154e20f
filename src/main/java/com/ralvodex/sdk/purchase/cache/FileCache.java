/*
 * Stores string values as files in one cache directory, one file per key named by the key's
 * hashCode, and keeps a single shared instance per directory path and process id. The inner
 * tracker keeps running byte and file totals plus a map of last-access times; put deletes the old
 * file, writes the new one, then records it, evicting the least recently accessed files until the
 * limits fit. getString refreshes the access time, reads the file, and either returns the value
 * with any time header stripped or, when that header has run out, deletes the entry and returns
 * null. The tracker fills its totals from files already on disk on a background thread started by
 * its constructor, so the totals are only set once that thread finishes.
 */
package com.ralvodex.sdk.purchase.cache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache {

    /**
     * Keyed by absolute directory path plus the suffix from processKey, so each directory gets one
     * instance per process.
     */
    private static Map<String, FileCache> cacheInstances = new HashMap<String, FileCache>();
    private CacheSizeTracker sizeLimiter;

    public static FileCache forContext(Context ctx) {
        return forNamedDir(ctx, "ACache");
    }

    public static FileCache forNamedDir(Context ctx, String dirName) {
        // The limits are 50,000,000 bytes and Integer.MAX_VALUE files, so in practice only the
        // byte limit causes eviction.
        return open(new File(ctx.getCacheDir(), dirName), 50000000, Integer.MAX_VALUE);
    }

    public static FileCache open(File cacheDir, long size, int count) {
        // Once an instance exists for a directory, the size and count passed on later calls are
        // ignored.
        FileCache imp = cacheInstances.get(cacheDir.getAbsolutePath() + processKey());
        if (imp == null) {
            imp = new FileCache(cacheDir, size, count);
            cacheInstances.put(cacheDir.getAbsolutePath() + processKey(), imp);
        }
        return imp;
    }

    private static String processKey() {
        // Appends the process id, for example "_1234", to the directory key.
        return "_" + android.os.Process.myPid();
    }


    private FileCache(File cacheDir, long size, int count) {
        // mkdirs is only tried when the directory is missing, and failing to create it throws.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        sizeLimiter = new CacheSizeTracker(cacheDir, size, count);
    }

    public String getString(String key) {
        // touch stamps the file with the current time when it exists, so a read counts as recent
        // use for eviction.
        File file = sizeLimiter.touch(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so a value stored on several lines comes back as
            // one joined line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String text = sb.toString();
            // stripHeader returns the text unchanged when it has no well-formed header, so plain
            // values pass through as stored.
            if (!CacheValueCodec.isExpiredText(text)) {
                return CacheValueCodec.stripHeader(text);
            } else {
                try {
                    // The reader is closed and nulled before remove deletes the file, so the file
                    // is no longer open at deletion and the finally block does not close it again.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                br = null;
                remove(key);
            }
        } catch (IOException e) {
            // A read error is logged and the method falls through to return null, the same result
            // as a missing key.
            Log.e("", "getString", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Data is stored as given, so only values that already start with the time header can expire.
     * This overwrites any value whose key has the same hashCode, after taking the old one out of
     * the totals.
     */
    public void put(String key, String data) {
        sizeLimiter.removeKey(key);
        File file = sizeLimiter.fileFor(key);
        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new FileWriter(file), 1024);
            bw.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.flush();
                    bw.close();
                    bw = null;
                }
            } catch (IOException e) {
                Log.e("", "put", e);
            }
            // Runs in finally, so even after a failed write the file on disk, whatever its length,
            // is counted and tracked.
            sizeLimiter.recordFile(file);
        }
    }


    public void remove(String key) {
        // Deletes the key's file; the totals change only when the file was also in the access map.
        sizeLimiter.removeKey(key);
    }


    /**
     * A header is a 13-character millisecond time, '-', a lifetime in seconds, then a space before
     * the value, for example "1700000000000-60 hello", which expires once the clock passes
     * 1700000000000 + 60 * 1000.
     */
    private static class CacheValueCodec {


        private static boolean isExpiredText(String text) {
            // getBytes uses the default charset, so the header offsets below count bytes, not
            // characters.
            return isExpired(text.getBytes());
        }

        private static boolean isExpired(byte[] value) {
            String[] arr = splitHeader(value);
            // Text without a well-formed header never expires.
            if (arr == null || arr.length != 2) {
                return false;
            }
            String t = arr[0];
            // Leading zeros are removed from the time field before parsing.
            while (t.startsWith("0")) {
                t = t.substring(1, t.length());
            }
            long time = Long.valueOf(t);
            long duration = Long.valueOf(arr[1]);
            // The time is in milliseconds but the lifetime in seconds, hence the multiplication by
            // 1000.
            return System.currentTimeMillis() > (time + duration * 1000);
        }

        /**
         * Returns the first index whose byte equals flag, or -1 when none matches.
         */
        private static int indexOfByte(byte[] value, char flag) {
            for (int i = 0; i < value.length; i++) {
                if (value[i] == flag) {
                    return i;
                }
            }
            return -1;
        }

        private static String[] splitHeader(byte[] value) {
            if (!isWellFormedHeader(value)) {
                return null;
            }
            // The time field is fixed at 13 bytes; the lifetime runs from index 14 up to the first
            // space.
            int i = 13;
            int j = indexOfByte(value, ' ');
            byte[] timeBytes = copyRange(value, 0, i);
            byte[] durationBytes = copyRange(value, i + 1, j);
            return new String[]{new String(timeBytes), new String(durationBytes)};
        }

        private static byte[] copyRange(byte[] original, int from, int to) {
            // Works like Arrays.copyOfRange: a negative length throws, and bytes beyond the end of
            // the source are left as zero.
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }

        private static boolean isWellFormedHeader(byte[] value) {
            // A header needs more than 15 bytes, '-' at index 13 and a first space at index 15 or
            // later, so the lifetime has at least one character; no space gives -1 and fails.
            if (value == null || value.length <= 15) {
                return false;
            }
            if (value[13] != '-') {
                return false;
            }
            int j = indexOfByte(value, ' ');
            if (j <= 14) {
                return false;
            }
            return true;
        }


        private static String stripHeader(String string) {
            if (string == null) {
                return null;
            }
            byte[] value = string.getBytes();
            if (!isWellFormedHeader(value)) {
                return string;
            }
            // Returns everything after the first space, e.g. "1700000000000-60 hello" gives
            // "hello".
            return string.substring(string.indexOf(' ') + 1, string.length());
        }


    }

    /**
     * Tracks cached files for eviction, using atomics for the totals and a synchronized map for
     * access times.
     */
    public class CacheSizeTracker {
        private final Map<File, Long> accessTimes = Collections
                .synchronizedMap(new HashMap<File, Long>());
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        protected File cacheDir;

        private CacheSizeTracker(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            scanExisting();
        }

        private File touch(String key) {
            File file = fileFor(key);
            if (file.exists()) {
                trackFile(file);
            }
            return file;
        }

        private void scanExisting() {
            // The scan uses each file's lastModified as its access time, so the eviction order
            // carries over from files written in earlier runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] children = cacheDir.listFiles();
                    int count = 0;
                    int size = 0;
                    if (children != null) {
                        for (File child : children) {
                            size += sizeOf(child);
                            count += 1;
                            accessTimes.put(child, child.lastModified());
                        }

                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        private void recordFile(File file) {
            // Evicts until one more file fits under maxCount, taking each evicted file's bytes and
            // one count off the totals.
            while ((fileCount.get() + 1) > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);
            long size = sizeOf(file);
            // For example, with maxSize 100, totalSize 90 and a 20-byte file, the oldest files are
            // evicted until totalSize + 20 is at most 100.
            while ((totalSize.get() + size) > maxSize) {
                long evicted = evictOldest();
                totalSize.addAndGet(-evicted);
            }
            totalSize.addAndGet(size);
            // The new file is tracked only after eviction, so it cannot be chosen as the oldest
            // and deleted by its own write.
            trackFile(file);
        }

        private long trackFile(File file) {
            long trackTime = System.currentTimeMillis();
            // Setting lastModified as well lets the background scan rebuild the same access order
            // later.
            file.setLastModified(trackTime);
            accessTimes.put(file, trackTime);
            return trackTime;
        }

        private long evictOldest() {
            // With nothing tracked, nothing is deleted and 0 bytes are freed.
            if (accessTimes.isEmpty()) return 0;
            long size = 0;
            File oldest = null;
            Set<Map.Entry<File, Long>> accessSet = accessTimes.entrySet();
            // Iterating a synchronized map's view needs a lock on the map itself, or another
            // thread could change it mid-loop.
            synchronized (accessTimes) {
                Long oldestTime = null;
                for (Map.Entry<File, Long> entry : accessSet) {
                    // The first entry seeds the minimum; the strict comparison keeps the
                    // earlier-seen file when times tie.
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestTime = entry.getValue();
                        continue;
                    }
                    Long entryTime = entry.getValue();
                    if (entryTime < oldestTime) {
                        oldestTime = entryTime;
                        oldest = entry.getKey();
                    }
                }
            }

            // The size is read before deleting, since a deleted file reports length 0.
            size = sizeOf(oldest);
            oldest.delete();
            accessTimes.remove(oldest);
            return size;
        }

        private long sizeOf(File file) {
            return file.length();
        }


        private File fileFor(String key) {
            // The file name is the key's decimal hashCode, e.g. "a" maps to "97", so keys with
            // equal hashCodes share one file.
            return new File(cacheDir, "" + key.hashCode());
        }


        private boolean removeKey(String key) {
            File file = fileFor(key);
            // The size is read before the delete, and the totals drop only when the delete
            // succeeded and the file was tracked.
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && accessTimes.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

    }


}
