/*
 * Launch screen that lists stations and shows a promo above them, with the loading and rendering
 * split between a presenter and this activity. onCreate wires up the REST clients, presenter and
 * list adapter, then asks the presenter to load stations and passes the activity itself as the
 * listener. When loading finishes, onTaskComplete fills the list and the promo web view. A row
 * click hands its position back to the presenter, which answers through showSingleStation and
 * opens the detail screen. The back key and error dialogs can end the activity.
 */
package com.zalrodex.movil.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.models.ErrorApp;
import com.zalrodex.movil.models.Promo;
import com.zalrodex.movil.models.Station;
import com.zalrodex.movil.presenters.IStationsPresenter;
import com.zalrodex.movil.presenters.StationsPresenter;
import com.zalrodex.movil.services.rest.IPromoRest;
import com.zalrodex.movil.services.rest.IStationRest;
import com.zalrodex.movil.services.rest.PromoRest;
import com.zalrodex.movil.services.rest.StationRest;
import com.zalrodex.movil.views.IPromosView;
import com.zalrodex.movil.views.IStationsView;
import com.zalrodex.movil.views.adapters.IStationAdapter;
import com.zalrodex.movil.views.adapters.StationAdapter;

import java.util.List;

public class MainActivity extends ActionBarActivity implements IStationsView, IPromosView, AsyncTaskListenerStation {

    /**
     * These fields are only filled by Initialize, so nothing may use them before onCreate has
     * called it.
     */
    IStationsPresenter _stationsPresenter;
    IStationAdapter _stationsAdapter;
    ListView _stationsView;
    IStationRest _iStationRest;
    IPromoRest _iPromoRest;
    private ProgressDialog _pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Initialize();
        // This must come after Initialize, because it uses the presenter and the stations are
        // shown through the adapter that Initialize sets up.
        _stationsPresenter.loadStations(this);
    }

    private void Initialize(){
        _iStationRest = new StationRest();
        _iPromoRest = new PromoRest();
        // The presenter gets this activity as its view plus both REST clients. It also gets the
        // application context rather than the activity.
        _stationsPresenter = new StationsPresenter(this, _iStationRest, _iPromoRest, this.getApplicationContext());
        _stationsView = (ListView)findViewById(R.id.stationsListView);
        _stationsAdapter = new StationAdapter(this);
        // setAdapter needs a ListAdapter, so the interface-typed field is cast. The cast works
        // only while the concrete adapter is a BaseAdapter.
        _stationsView.setAdapter((BaseAdapter) _stationsAdapter);

        InitializeEvents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Resources rs = this.getResources();

        // Back is always consumed here, even if the user then cancels. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(rs.getString(R.string.common_popup_exit_app))
                    .setNegativeButton(rs.getString(R.string.common_popup_exit_cancel), null)
                    .setPositiveButton(rs.getString(R.string.common_popup_exit_accept),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Stop the activity
                                    MainActivity.this.finish();
                                }
                            }).show();

            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void InitializeEvents(){
        _stationsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is sent. Rows are added in the order of the list last
                // passed to showStations, so position 0 is that list's first station.
                _stationsPresenter.loadSingleStation(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item only shows a short centered toast, and returning true marks the event
        // as handled.
        if (id == R.id.action_settings) {
            Toast toast = Toast.makeText(getApplicationContext(),"Red Sonora",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPromo(Promo promo) {
        WebView webView = (WebView)findViewById(R.id.promo_webview);
        String resume = promo.get_resume();

        // With no resume text the web view is disabled and loads nothing. Otherwise the HTML
        // string is loaded directly as UTF-8 data.
        if (resume==null){
            webView.setEnabled(false);
        }
        else {
            webView.loadData(resume, "text/html;charset=UTF-8", null);
        }

    }

    @Override
    public void showStations(List<Station> stations) {
        // A fresh adapter is built on every call, so the new stations replace the old rows instead
        // of being appended to them.
        _stationsAdapter = new StationAdapter(this);
        Station tmp;

        for(int i = 0; i < stations.size();i++){
            tmp = stations.get(i);
            _stationsAdapter.addStation(tmp);
        }

        _stationsView.setAdapter((BaseAdapter) _stationsAdapter);
    }

    @Override
    public void showSingleStation(Station station) {

        // Each station field travels as an extra under the IntentsInfo keys, so the detail screen
        // needs no further lookup.
        Intent i = new Intent(this.getApplicationContext(), SingleStationActivity.class);
        i.putExtra(IntentsInfo.StationId,station.get_id());
        i.putExtra(IntentsInfo.StationName,station.get_name());
        i.putExtra(IntentsInfo.StationSlogan,station.get_slogan());
        i.putExtra(IntentsInfo.StationUrlStreaming,station.get_urlStreaming());
        i.putExtra(IntentsInfo.StationLogo,station.get_imageUrl());
        i.putExtra(IntentsInfo.StationUserTwitter,station.get_userTwitter());
        i.putExtra(IntentsInfo.StationUserAuthTwitter,station.get_userAccountTwitter());
        startActivity(i);
    }

    @Override
    public void showProgressDialog(String message) {
        // Each call creates a new dialog and overwrites the field. dismiss then closes only the
        // most recent one. Because it is not cancelable, the user cannot close it with back.
        _pDialog = new ProgressDialog(MainActivity.this);
        _pDialog.setMessage(message);
        _pDialog.setIndeterminate(false);
        _pDialog.setCancelable(false);
        _pDialog.show();
    }

    @Override
    public void dismiss() {
        _pDialog.dismiss();
    }

    @Override
    public void showError(ErrorApp error) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

        alertDialog.setTitle(error.get_title());
        alertDialog.setMessage(error.get_message());
        // Pressing OK finishes the activity, so any reported error closes this screen.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //closing app
                MainActivity.this.finish();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onTaskComplete(List<Station> stationsResult, Promo promoResult) {
        // The stations are rendered before the promo.
        showStations(stationsResult);
        showPromo(promoResult);
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
