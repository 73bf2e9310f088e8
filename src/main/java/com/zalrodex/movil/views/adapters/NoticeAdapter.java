/*
 * Backs a list view with an in-memory list of notices, building one single_notice_row per notice.
 * Callers fill the list through addNotice and Clear, and the list view pulls rows through getCount
 * and getView. Each row shows the publish date split into three parts, the title, an HTML summary
 * and an image from the shared ImageThreadLoader. The loader's completion callback redraws the
 * list.
 */
package com.zalrodex.movil.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.models.Notice;
import com.zalrodex.movil.services.images.ImageThreadLoader;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter implements INoticeAdapter {

	private Context _context;
	private List<Notice> _news;

	private ImageThreadLoader imageLoader = ImageThreadLoader
			.getSingletonInstance();

	public NoticeAdapter(Context _context) {

		this._context = _context;
		this._news = new ArrayList<Notice>();

	}

	@Override
	public void addNotice(Notice notice) {

		// Only appends; the list view shows the new notice after notifyDataSetChanged is called.
		this._news.add(notice);

	}

	@Override
	public void Clear() {

		this._news.clear();

	}

	@Override
	public int getCount() {

		return this._news.size();
	}

	@Override
	public Object getItem(int i) {

		return this._news.get(i);
	}

	@Override
	public long getItemId(int i) {

		// The row position doubles as the id, so ids shift when the list is cleared and refilled.
		return i;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {


		NoticeViewHolder holder;
		View noticeRowView = view;
		if (noticeRowView == null) {
			// Inflate single_notice_row if it's null
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			noticeRowView = inflater.inflate(R.layout.single_notice_row,
					viewGroup, false);
			holder = new NoticeViewHolder(noticeRowView);
			// The holder is stored on the view so a recycled row skips the findViewById lookups.
			noticeRowView.setTag(holder);

			Log.d("Tomas", "Nuevo holder");
		} else {

			holder = (NoticeViewHolder) noticeRowView.getTag();

			Log.d("Tomas", "reutilizado");
		}

		// Get the required data
		Notice noticeTmp = this._news.get(pos);
		// Strips the span wrapper from the stored date in place, so the Notice itself changes; a
		// repeat pass finds nothing to remove.
		FormatDate(noticeTmp);
		// Needs at least two slashes: a value like a/b/c gives a, b and c for day, month and year,
		// and with fewer parts list[2] throws ArrayIndexOutOfBoundsException.
		String[] list = noticeTmp.get_publishDate().split("/");
		
		
		holder._noticeDay.setText(list[0]);
		holder._noticeMounth.setText(list[1]);
		holder._noticeYear.setText(list[2]);
		
		holder._noticeTitle.setText(noticeTmp.get_title());
		holder._noticeResume.setText(Html.fromHtml(noticeTmp.get_resume()));

		Bitmap cachedImage=null;

		try {

			cachedImage = imageLoader.loadImage(noticeTmp.get_urlListImage(),
					new ImageThreadLoader.ImageLoadedListener() {

						@Override
						public void imageLoaded(Bitmap imageBitmap) {

							// Redraws every row, so getView runs again and asks the loader for the
							// image once more.
							notifyDataSetChanged();
						}
					});

		} catch (MalformedURLException e) {

			Log.e("NewRowAdapter",
					"Bad remote image URL: " + noticeTmp.get_urlListImage(), e);

		}

		// A null bitmap clears any image left on a recycled row until the loaded one arrives.
		holder._noticeImage.setImageBitmap(cachedImage);

		return noticeRowView;

	}

	private void FormatDate(Notice noticeTmp) {

		noticeTmp
				.set_publishDate(noticeTmp.get_publishDate().replace(
						"<span class=\"date-display-single\">", ""));
		
		noticeTmp
		.set_publishDate(noticeTmp.get_publishDate().replace(
				"</span>", ""));

	}

	class NoticeViewHolder {

		TextView _noticeDay;
		TextView _noticeMounth;
		TextView _noticeYear;
		ImageView _noticeImage;
		TextView _noticeTitle;
		TextView _noticeResume;

		public NoticeViewHolder(View v) {
			_noticeDay = (TextView) v.findViewById(R.id.noticeDay);
			_noticeMounth = (TextView) v.findViewById(R.id.noticeMounth);
			_noticeYear = (TextView) v.findViewById(R.id.noticeYear);
			_noticeImage = (ImageView) v.findViewById(R.id.noticeImageView);
			_noticeTitle = (TextView) v.findViewById(R.id.noticeTitleView);
			_noticeResume = (TextView) v.findViewById(R.id.noticeResumeView);

		}
	}



}
