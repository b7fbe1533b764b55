/*
 * Supplies a list of name strings and saves a list of info objects.
 */
package com.weldeza.sports.ads;

import com.ss.android.socialbase.downloader.g.c;

import java.util.List;

public interface TaskListStore {


    List<String> getNames();

    void saveTasks(List<c> bundles);
}
