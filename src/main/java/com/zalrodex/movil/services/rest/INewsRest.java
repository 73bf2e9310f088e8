/*
 * Source of a station's news; callers check the ErrorApp they pass in, since failures are reported
 * there instead of thrown.
 */
package com.zalrodex.movil.services.rest;

import android.content.Context;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Notice;

import java.util.List;

public interface INewsRest {
    /**
     * The news of one station. On a failure the error is set and the list is empty.
     */
    List<Notice> getListNews(ErrorApp error, Context context, String stationId);
}
