/* Stand-in for com.github.iielse:imageviewer (not served by the registry): the pictures the viewer shows. */
package com.github.iielse.imageviewer.core;

import java.util.List;

/** Hands the viewer its pictures when it opens. */
public abstract class DataProvider {

    /** The pictures, in paging order. */
    public abstract List<Photo> loadInitial();
}
