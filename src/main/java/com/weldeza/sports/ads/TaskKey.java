/*
 * Identifies a download task for the scheduler by id, status, offset and tag, and is filled from a
 * downloader task through copyFrom. equals and hashCode use only those four fields, so keys with
 * the same values match in hash-based collections. The length, retryCount and resumable fields are
 * ignored when comparing keys.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.util.Arrays;

import com.ss.android.socialbase.downloader.g.c;

public final class TaskKey {
    /**
     * The value -1 marks id, status, offset and length as unset until copyFrom runs.
     */
    public long id = -1;
    public int status = -1;
    public long offset = -1;
    public long length = -1;
    public int retryCount = 0;
    public boolean resumable;
    public String tag;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaskKey) || o == null) {
            // TaskKey is final with Object as its superclass, so for a null or non-TaskKey
            // argument this identity check returns false.
            return super.equals(o);
        }
        TaskKey that = (TaskKey) o;
        boolean idEqu = this.id == that.id;
        boolean statusEqu = this.status == that.status;
        boolean offsetEqu = this.offset == that.offset;
        // null and empty tags count as equal
        boolean tagEqu = (TextUtils.isEmpty(this.tag) && TextUtils.isEmpty(that.tag))
                || (!TextUtils.isEmpty(this.tag) && !TextUtils.isEmpty(that.tag) && this.tag.equals(that.tag));
        return idEqu && statusEqu && offsetEqu && tagEqu;
    }

    @Override
    public int hashCode() {
        // Boxes the four compared fields and combines them with Arrays.hashCode.
        return Arrays.hashCode(new Object[]{
                id,
                status,
                offset,
                tag
        });
    }

    public void copyFrom(c task) {
        // A null task leaves the key unchanged.
        if (task == null) return;
        this.id = task.o00();
        this.status = task.oO();
        this.length = task.OOO();
        this.offset = task.m;
        this.tag = task.O0o();
        // The retry count falls back to 0 when the task's M is null.
        this.retryCount = task.M != null ? task.M.o : 0;
        this.resumable = task.OO0;
    }
}
