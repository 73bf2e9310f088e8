/*
 * Contract for appending stations to a list and emptying it.
 */
package com.zalrodex.movil.views.adapters;

import com.zalrodex.movil.models.Station;

public interface IStationAdapter {

	void addStation(Station stat);

	void Clear();

}
