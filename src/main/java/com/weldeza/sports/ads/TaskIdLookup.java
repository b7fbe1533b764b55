/*
 * Resolves an int task id from two strings: a task id and a process.
 */
package com.weldeza.sports.ads;

public interface TaskIdLookup {

    int lookupTaskId(String taskId,String process);
}
