/*
 * Callback contract for receiving a loaded station list together with a promo.
 */
package com.zalrodex.movil.activities;

import com.zalrodex.movil.models.Promo;
import com.zalrodex.movil.models.Station;

import java.util.List;

public interface AsyncTaskListenerStation {
    void onTaskComplete(List<Station> stationsResult, Promo promoResult);
}
