/*
 * Detail screen for a single notice, filled entirely from intent extras. FillContent reads the
 * title, date, content image URL and body, reformats the date, and renders the date and body as
 * HTML. It then starts loading the content image and sets the station name as the title and the
 * station logo as the action bar icon. Both images go through the shared ImageThreadLoader. Its
 * return value is used at once, and its listener applies a bitmap that arrives later.
 */
package com.zalrodex.movil.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.services.images.ImageThreadLoader;

import java.net.MalformedURLException;

public class NoticeDetailActivity extends ActionBarActivity {

    private TextView _title;
    private TextView _date;
    private TextView _content;
    private ImageView _imageView;

    /**
     * The loader comes from getSingletonInstance instead of being constructed here.
     */
    private ImageThreadLoader imageLoader = ImageThreadLoader.getSingletonInstance();
    private String _stationLogo;
    private String _stationTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        FillContent();
    }

    private void FillContent(){
        Intent intent = getIntent();

        String noticeTitle = intent.getStringExtra(IntentsInfo.NoticeName);
        String noticeDate = intent.getStringExtra(IntentsInfo.NoticeDate);
        String noticeImageUrl = intent.getStringExtra(IntentsInfo.NoticeUrlContentImage);
        String noticeContent = intent.getStringExtra(IntentsInfo.NoticeContent);

        _stationLogo = intent.getStringExtra(IntentsInfo.StationLogo);
        _stationTitle = intent.getStringExtra(IntentsInfo.StationName);

        _title = (TextView)findViewById(R.id.noticeDetailTitleView);
        _date = (TextView)findViewById(R.id.noticeDetailDateView);
        _imageView = (ImageView)findViewById(R.id.noticeDetailImageView);
        _content = (TextView)findViewById(R.id.noticeDetailContentView);

        // For example, "1/2/3/4" becomes "1/2/3 - 4". With three or fewer parts the text is kept
        // as it is, and any part after the fourth is dropped.
        String[] list = noticeDate.split("/");

        // Reformat "day/month/year/time" as "day/month/year - time"
        if (list.length > 3){
            noticeDate = list[0] + "/" + list[1] + "/" + list[2] + " - " + list[3];
        }

        _title.setText(noticeTitle);
        // The date and content are parsed as HTML, while the title is shown as plain text.
        _date.setText(Html.fromHtml(noticeDate));
        _content.setText(Html.fromHtml(noticeContent));

        FillImage(noticeImageUrl);

        setTitle(_stationTitle);

        // Any failure while setting the icon is ignored, so the notice content above is still
        // shown.
        try{
            setIconBar();
        }
        catch (Exception e){}
    }

    /**
     * Whatever loadImage returns is wrapped and set as the icon, even when it is null, for example
     * after a malformed URL.
     */
    private void setIconBar(){
        Bitmap bmp = null;
        try {
            // The bitmap returned right away is used, and a logo that arrives later replaces it.
            bmp = imageLoader.loadImage(_stationLogo, new ImageThreadLoader.ImageLoadedListener() {
                @Override
                public void imageLoaded(Bitmap imageBitmap) {
                    getSupportActionBar().setIcon(new BitmapDrawable(imageBitmap));
                }
            });
        } catch (MalformedURLException e) {

        }

        BitmapDrawable icon = new BitmapDrawable (bmp);
        getSupportActionBar().setIcon(icon);
    }

    private void FillImage(String urlPicture){
        Bitmap cachedImage = null;
        try {
            // The listener shows the image once the loader delivers it.
            cachedImage = imageLoader.loadImage(urlPicture, new ImageThreadLoader.ImageLoadedListener() {
                @Override
                public void imageLoaded(Bitmap imageBitmap) {
                    _imageView.setImageBitmap(imageBitmap);
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, so the image view keeps its layout default.
            Log.e("NewDetailActivity", "Bad remote image URL: " + urlPicture, e);
        }
        // A null result is skipped, which leaves the image to be set later by the listener.
        if (cachedImage != null) {
            _imageView.setImageBitmap(cachedImage);
        }
    }
}
