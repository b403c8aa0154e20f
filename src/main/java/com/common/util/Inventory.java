/*
 * Holds verified purchases in a LinkedHashMap keyed by sku. Adding the same sku again replaces the
 * value but keeps the entry's original position.
 */
package com.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases that the account owns, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
