/*
 * A read-modify-write store of one JSON object under a single FileCache key. Every call re-reads
 * the stored text first. The methods synchronize on the instance, so a put and a remove on the
 * same TokenCache cannot overwrite each other's changes.
 */
package com.ralvodex.sdk.purchase;

import com.ralvodex.sdk.purchase.cache.FileCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of purchase token to value, kept under one key of the FileCache.
 */
class TokenCache {

    private final FileCache fileCache;
    private final String key;

    TokenCache(FileCache fileCache, String key) {
        this.fileCache = fileCache;
        this.key = key;
    }

    synchronized JSONObject read() throws JSONException {
        String text = fileCache.getString(key);
        // Nothing stored yet gives an empty object, so the first put starts a fresh map.
        return text == null ? new JSONObject() : new JSONObject(text);
    }

    synchronized void put(String token, Object value) throws JSONException {
        fileCache.put(key, read().put(token, value).toString());
    }

    synchronized void remove(String token) throws JSONException {
        JSONObject values = read();
        // Writes only when the token was present, so removing an unknown token leaves the file
        // untouched.
        if (values.remove(token) != null) {
            fileCache.put(key, values.toString());
        }
    }
}
