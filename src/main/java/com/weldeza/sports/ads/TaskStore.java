/*
 * Persistence contract for download info objects and their chunk lists, keyed by int task id.
 * Lookups go by id alone or by id plus an int or long. Lists can be fetched by package name, URL,
 * tag or path. Writes cover field updates, chunk save, replace and update, and info insert,
 * update, remove, delete and clear.
 */
package com.weldeza.sports.ads;

import com.ss.android.socialbase.downloader.g.b;
import com.ss.android.socialbase.downloader.g.c;

import java.util.List;

public interface TaskStore {

    c getInfoById(int taskId);

    c getCompletedInfo(int taskId);

    c getInfoFromCache(int taskId);

    c getInfoByPair(int taskId, int chunkIndex);

    c getInfoByIdAndSize(int taskId, long size);

    c findInfo(int taskId, long totalBytes, String path, String url);

    List<c> getInfosByName(String packageName);

    /**
     * Writes three int fields of one task at once.
     */
    void updateTaskFields(int taskId, int fieldA, int fieldB, int fieldC);

    /**
     * Like updateTaskFields, but the last value is a long.
     */
    void updateTaskLong(int taskId, int fieldA, int fieldB, long value);

    void updateTaskSize(int taskId, int status, long totalBytes);

    void saveChunks(int taskId, List<b> chunks);

    void saveChunk(b chunk);

    boolean hasInfo(int taskId);

    c getInfoBySize(int taskId, long size);

    c getLatestInfo(int id);

    /**
     * Differs from saveChunks in name only; both take a task id and a chunk list.
     */
    void replaceChunks(int taskId, List<b> chunks);

    void clear();

    List<c> getInfosByUrl(String url);

    void updateChunk(b chunk);

    void updateInfo(c info);

    boolean isEmpty();

    c getInfoAtIndex(int index);

    List<c> getInfosByTag(String tag);

    List<b> getChunks(int taskId);

    c getInfoByIdAndOffset(int taskId, long offset);

    boolean removeInfo(int taskId);

    boolean hasAnyInfo();

    List<c> getInfosByPath(String path);

    void deleteInfo(int taskId);

    c getInfoByPosition(int taskId, long position);

    boolean insertInfo(c info);
}
