/*
 * Lets the news presenter drive the screen without knowing the activity: it pushes the loaded
 * list, the opened notice, progress and errors.
 */
package com.zalrodex.movil.views;

import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Notice;

import java.util.List;

/**
 * A station's news list as the news presenter sees it.
 */
public interface INewsView {

    void showNews(List<Notice> news);

    void showNotice(Notice notice);

    void showProgressDialog(String message);

    void showError(ErrorApp error);

    void dismiss();
}
