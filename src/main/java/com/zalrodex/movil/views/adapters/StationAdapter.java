/*
 * Backs a list view with an in-memory list of stations, building one single_station_row per
 * station that shows its name, slogan and image. Callers fill the list through addStation and
 * Clear, and the list view pulls rows through getCount and getView. Images come from an
 * ImageThreadLoader held in a static field, so all instances share it. Each finished image
 * triggers notifyDataSetChanged.
 */
package com.zalrodex.movil.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.models.Station;
import com.zalrodex.movil.services.images.ImageThreadLoader;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends BaseAdapter implements IStationAdapter {

	// Context of current activity
	private Context _context;
	// List for storing station objects
	private List<Station> _stations;

	// Shared image manager
	private static ImageThreadLoader imageLoader = ImageThreadLoader
			.getSingletonInstance();

	/**
	 * Constructor for Station adapter
	 */
	public StationAdapter(Context _context) {
		this._context = _context;
		this._stations = new ArrayList<Station>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * Adds a station in the list
	 */
	@Override
	public void addStation(Station stat) {
		// Only appends; notifyDataSetChanged must follow for the list view to show the new
		// station.
		this._stations.add(stat);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * Clears the list
	 */
	@Override
	public void Clear() {
		this._stations.clear();

	}

	@Override
	public int getCount() {

		return this._stations.size();
	}

	@Override
	public Object getItem(int i) {

		return this._stations.get(i);
	}

	@Override
	public long getItemId(int i) {

		// The position serves as the id, so ids are not stable across Clear and refill.
		return i;
	}

	class StationViewHolder {

		TextView _stationTitle;
		TextView _stationSlogan;
		ImageView _stationImage;

		public StationViewHolder(View v) {
			_stationTitle = (TextView) v.findViewById(R.id.stationTitleView);
			_stationSlogan = (TextView) v.findViewById(R.id.stationSloganView);
			_stationImage = (ImageView) v.findViewById(R.id.stationImageView);
		}
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {

		StationViewHolder holder;
		View rowView = view;
		if (rowView == null) {
			// Inflate single_station_row if it's null
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.single_station_row, viewGroup,
					false);
			holder = new StationViewHolder(rowView);
			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (StationViewHolder) rowView.getTag();
		}

		// pos must lie within the list, which getCount bounds for the list view.
		Station stationTmp = _stations.get(pos);
		holder._stationTitle.setText(stationTmp.get_name());
		holder._stationSlogan.setText(stationTmp.get_slogan());

		Bitmap cachedImage = null;

		try {
			// Image thread loader; refreshes the list once the image arrives
			cachedImage = imageLoader.loadImage(stationTmp.get_imageUrl(),
					new ImageThreadLoader.ImageLoadedListener() {
						@Override
						public void imageLoaded(Bitmap imageBitmap) {

							// Rebuilds every visible row, so getView asks the loader again for
							// this URL.
							notifyDataSetChanged();

						}
					});

		} catch (MalformedURLException e) {

			Log.e("NewRowAdapter",
					"Bad remote image URL: " + stationTmp.get_imageUrl(), e);

		} catch (Exception e) {

			// Any other failure from the loader is logged as well, so the row still renders
			// without an image.
			Log.e("NewRowAdapter", "Exp: " + stationTmp.get_imageUrl(), e);

		}

		// Show the cached image, or none until it has loaded
		holder._stationImage.setImageBitmap(cachedImage);

		return rowView;
	}

}
