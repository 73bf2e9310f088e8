/*
 * Screen that lists the news for one station and opens a selected notice in detail. onCreate reads
 * the station id, name and logo from the launching intent, sets the title, and prepares a single
 * progress dialog. Initialize then builds the presenter and adapter, attaches the click handler
 * and finally asks the presenter for the station's news, with this activity as the listener.
 * Results come back through onTaskComplete into showNews. A row click passes its position to the
 * presenter, which calls showNotice. That method forwards the notice fields together with the
 * station logo and name to the detail screen.
 */
package com.zalrodex.movil.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Notice;
import com.zalrodex.movil.presenters.INewsPresenter;
import com.zalrodex.movil.presenters.NewsPresenter;
import com.zalrodex.movil.services.rest.INewsRest;
import com.zalrodex.movil.services.rest.NewsRest;
import com.zalrodex.movil.views.INewsView;
import com.zalrodex.movil.views.adapters.INoticeAdapter;
import com.zalrodex.movil.views.adapters.NoticeAdapter;

import java.util.List;

public class NewsActivity extends Activity implements INewsView, AsyncTaskListenerNews {
    INewsRest _iNewsRest;
    INewsPresenter _newsPresenter;
    ListView _newsListView;
    INoticeAdapter _noticeAdapter;
    /**
     * The id selects which news to load, while the logo and title are only passed on to the detail
     * screen.
     */
    String _stationId;
    String _stationLogo;
    String _stationTitle;
    private ProgressDialog _pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Intent intent = getIntent();

        _stationId = intent.getStringExtra(IntentsInfo.StationId);
        _stationTitle = intent.getStringExtra(IntentsInfo.StationName);
        _stationLogo = intent.getStringExtra(IntentsInfo.StationLogo);

        this.setTitle(_stationTitle);
        // One dialog is created here and reused by showProgressDialog instead of being built per
        // call.
        _pDialog = new ProgressDialog(this);

        Initialize();
    }

    private void Initialize(){
        _iNewsRest = new NewsRest();
        _newsPresenter = new NewsPresenter(this,_iNewsRest,this.getApplicationContext());
        _newsListView = (ListView)findViewById(R.id.newsListView);
        _noticeAdapter = new NoticeAdapter(this);
        _newsListView.setAdapter((BaseAdapter) _noticeAdapter);

        InitializeEvents();
        // This runs last, after the adapter and click handler are in place.
        _newsPresenter.loadNews(this,_stationId);
    }

    private void InitializeEvents(){
        _newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _newsPresenter.loadNotice(position);
            }
        });
    }

    @Override
    public void showNews(List<Notice> news) {
        // The same adapter is cleared and refilled, then set again so the list redraws with the
        // new rows.
        _noticeAdapter.Clear();
        Notice tmp;

        for(int i = 0; i < news.size();i++){
            tmp = news.get(i);
            _noticeAdapter.addNotice(tmp);
        }

        _newsListView.setAdapter((BaseAdapter) _noticeAdapter);
    }

    @Override
    public void showNotice(Notice notice) {

        // The station logo and name are added because the detail screen uses them for its title
        // and action bar icon.
        Intent i = new Intent(this.getApplicationContext(), NoticeDetailActivity.class);

        i.putExtra(IntentsInfo.NoticeName, notice.get_title());
        i.putExtra(IntentsInfo.NoticeDate, notice.get_publishDate());
        i.putExtra(IntentsInfo.NoticeUrlContentImage, notice.get_urlContentImage());
        i.putExtra(IntentsInfo.NoticeContent, notice.get_content());
        i.putExtra(IntentsInfo.NoticeUrlListImage, notice.get_urlListImage());
        i.putExtra(IntentsInfo.StationLogo,_stationLogo);
        i.putExtra(IntentsInfo.StationName,_stationTitle);

        startActivity(i);
    }

    @Override
    public void showProgressDialog(String message) {
        // Any exception from the dialog calls is caught and ignored, so a failure here never
        // interrupts loading.
        try{
            _pDialog.setMessage(message);
            _pDialog.setIndeterminate(false);
            _pDialog.setCancelable(false);
            _pDialog.show();
        }
        catch (Exception e){

        }
    }

    @Override
    public void showError(ErrorApp error) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(error.get_title());
        alertDialog.setMessage(error.get_message());
        // Unlike the station list, OK here only closes the alert and the screen stays open.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void dismiss() {
        try {
            _pDialog.dismiss();
            // With the field cleared, later showProgressDialog calls on this instance display
            // nothing.
            _pDialog = null;
        }
        catch (Exception e){}
    }

    @Override
    public void onTaskComplete(List<Notice> news) {
        showNews(news);
    }
}
