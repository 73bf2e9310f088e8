/*
 * Callback contract for delivering a loaded list of notices to a listener.
 */
package com.zalrodex.movil.activities;

import com.zalrodex.movil.models.Notice;

import java.util.List;

public interface  AsyncTaskListenerNews {
    void onTaskComplete(List<Notice> stationsResult);
}
