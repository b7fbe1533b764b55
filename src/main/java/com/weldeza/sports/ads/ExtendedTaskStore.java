/*
 * Adds to TaskStore a bulk load that fills caller-supplied SparseArrays of info objects and their
 * chunk lists, both keyed by int, with a SpeedSampler passed in as well.
 */
package com.weldeza.sports.ads;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.g.b;
import com.ss.android.socialbase.downloader.g.c;

import java.util.List;

public interface ExtendedTaskStore extends TaskStore {

    void loadAll(SparseArray<c> infos,
                 SparseArray<List<b>> chunks, SpeedSampler sampler);
}
