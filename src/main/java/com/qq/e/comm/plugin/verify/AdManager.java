/*
 * One shared set records AdDetail objects as checked, and find returns its argument if the set
 * holds it, null otherwise. AdDetail does not override equals, so membership goes by object
 * identity: a new object with equal values is not found.
 */
package com.qq.e.comm.plugin.verify;

import com.qq.e.comm.plugin.model.AdDetail;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The ads whose download target has been checked. */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private final Set<AdDetail> verified = new CopyOnWriteArraySet<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void add(AdDetail detail) {
        verified.add(detail);
    }

    public AdDetail find(AdDetail detail) {
        return verified.contains(detail) ? detail : null;
    }
}
