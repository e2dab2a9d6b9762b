/*
 * Lists pictures in a grid and, depending on the launching intent's action, either returns picks
 * or opens saved work. loadData fills the shared data list from the FirePhoto folder in show mode
 * or from MediaStore otherwise. GalleryAdapter renders that list and the click handlers read the
 * same items, so each change to data is followed by notifyDataSetChanged. The action is read once
 * in onCreate and fixes the mode for the activity's life.
 */
package com.solnotor.cutpasteapp.best.free.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.solnotor.cutpasteapp.best.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The in-app gallery. ACTION_PICK returns the tapped picture's path as "single_path",
 * ACTION_MULTIPLE_PICK the selected paths as "all_path", and ACTION_SHOW lists the saved work
 * and opens ImageDetail. Back leaves with RESULT_CANCELED.
 */
public class MyGallery extends Activity implements OnItemClickListener, OnClickListener {
	GridView gridGallery;
	Button btnGalleryOk;
	/**
	 * Any action other than multiple pick or show, including none, behaves as a single pick.
	 */
	String action;
	ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	GalleryAdapter adapter = new GalleryAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		action = getIntent().getAction();

		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(this);
		btnGalleryOk = (Button) findViewById(R.id.btnGalleryOk);
		btnGalleryOk.setOnClickListener(this);
		if (Action.ACTION_MULTIPLE_PICK.equals(action)) {
			btnGalleryOk.setVisibility(View.VISIBLE);
		}
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ImageDetail never resets its flag, so My Work does, and lists the folder again.
		if (Action.ACTION_SHOW.equals(action) && ImageDetail.deleted) {
			ImageDetail.deleted = false;
			loadData();
		}
	}

	private void loadData() {
		// Cleared first so a reload after a delete replaces the list instead of adding to it.
		data.clear();
		if (Action.ACTION_SHOW.equals(action)) {
			File[] files = new File(Environment.getExternalStorageDirectory() + "/FirePhoto/").listFiles();
			// listFiles gives null when the folder does not exist yet, which leaves My Work empty.
			if (files != null) {
				// Sorting by path gives a fixed order, e.g. a.png before b.png, so positions match
				// between visits.
				Arrays.sort(files);
				for (File file : files) {
					add(file.getPath());
				}
			}
		} else {
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					add(cursor.getString(0));
				}
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void add(String path) {
		CustomGallery item = new CustomGallery();
		item.sdcardPath = path;
		data.add(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomGallery item = data.get(position);
		if (Action.ACTION_MULTIPLE_PICK.equals(action)) {
			// A second tap unselects, so the OK result holds only items tapped an odd number of
			// times.
			item.isSelected = !item.isSelected;
			adapter.notifyDataSetChanged();
		} else if (Action.ACTION_SHOW.equals(action)) {
			Intent detail = new Intent(MyGallery.this, ImageDetail.class);
			detail.putExtra("ImgUrl", item.sdcardPath);
			startActivity(detail);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("single_path", item.sdcardPath));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		for (CustomGallery item : data) {
			if (item.isSelected) {
				paths.add(item.sdcardPath);
			}
		}
		// Paths come out in grid order, not tap order; with nothing selected an empty array is
		// still returned with RESULT_OK.
		setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[0])));
		finish();
	}

	class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(MyGallery.this);
				imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			CustomGallery item = data.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, 1/16 of the pixels,
			// enough for a 200 px cell; an unreadable file decodes to null and leaves the cell
			// blank.
			options.inSampleSize = 4;
			imageView.setImageBitmap(BitmapFactory.decodeFile(item.sdcardPath, options));
			// A selected picture is dimmed.
			imageView.setAlpha(item.isSelected ? 0.4f : 1f);
			return imageView;
		}
	}
}
