/* Stand-in for com.github.iielse:imageviewer (not served by the registry): one picture the viewer pages through. */
package com.github.iielse.imageviewer.core;

/** One picture of the viewer, known by its key. */
public interface Photo {

    /** The key the viewer and the transformer use for this picture. */
    long id();
}
