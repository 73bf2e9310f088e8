/*
 * Contract for appending notices to a list and emptying it.
 */
package com.zalrodex.movil.views.adapters;

import com.zalrodex.movil.models.Notice;

public interface INoticeAdapter {

	void addNotice(Notice notice);

	void Clear();

}
