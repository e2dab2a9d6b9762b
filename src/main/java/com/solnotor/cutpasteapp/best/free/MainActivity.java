/*
 * Home screen that opens a startup splash, sets up StartApp and an AdMob banner, and gets an image
 * from one of three sources. onCreate fixes mFileTemp inside a CutPASTE folder, on external
 * storage when mounted and otherwise in the app's internal files directory. The camera button
 * writes into that file. The gallery button asks a picker for a path, and the third button opens
 * MyGallery to show saved work. Both image results are decoded into the static
 * Snippet.globalImageBTMP, which is the hand-off to CropActivity. This screen then finishes. The
 * StartApp ad object is created in onCreate and receives resume, pause and back-press events.
 */
package com.solnotor.cutpasteapp.best.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnotor.cutpasteapp.best.free.Gallery.Action;
import com.solnotor.cutpasteapp.best.free.Gallery.MyGallery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class MainActivity extends Activity implements OnClickListener {
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CAMERA_REQUEST = 1888;
	public static final String CROP_VERSION_SELECTED_KEY = "crop";

    /**
     * File name the camera writes into inside the CutPASTE folder.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	LinearLayout llMain;
	ImageView ivCAMERA;
	ImageView ivGALLERY;
	ImageView ivMYWORK;
	/**
	 * Used by the camera branch; the gallery branch decodes into its own local variable.
	 */
	Bitmap bitmapPic;
	ImageView resultIMAGE;

	private LinearLayout adLayout;
	private AdView adview;
	private StartAppAd startAppAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        StartAppAd.showSplash(this, savedInstanceState);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		// Creates startAppAd, which onResume, onPause and onBackPressed use without a null check,
		// so it must run in onCreate.
		initAds();
		
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// Raises the banner container above its sibling views so the layout does not cover it.
		adLayout.bringToFront();
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		llMain = (LinearLayout) findViewById(R.id.llMain);
		ivCAMERA = (ImageView)findViewById(R.id.ivCAMERA);
		ivCAMERA.setOnClickListener(this);
		ivGALLERY = (ImageView)findViewById(R.id.ivGALLERY);
		ivGALLERY.setOnClickListener(this);
		ivMYWORK = (ImageView) findViewById(R.id.ivMYWORK);
		ivMYWORK.setOnClickListener(this);
		
		String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // For example, with external root R the temp file becomes R/CutPASTE/temp_photo.jpg;
            // the internal branch uses the same layout under getFilesDir().
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + "CutPASTE" + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String freePhotoPath = Environment.getExternalStorageDirectory() + "/" + "CutPASTE" + "/";
            mFileTemp = new File(freePhotoPath, TEMP_PHOTO_FILE_NAME);
        } else {
            File folder = new File(getFilesDir() + "/" + "CutPASTE" + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String freePhotoPath = getFilesDir() + "/" + "CutPASTE" + "/";
            mFileTemp = new File(freePhotoPath, TEMP_PHOTO_FILE_NAME);
        }
	}
	/**
	 * Set once in onCreate and read by the camera branch, both as the capture target and as the
	 * file decoded afterwards.
	 */
	File mFileTemp;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCAMERA:
			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				String state = Environment.getExternalStorageState();
	            // The target is chosen again at click time, so storage mounted or unmounted since
	            // onCreate changes where the capture goes.
	            Uri mImageCaptureUri =(Environment.MEDIA_MOUNTED.equals(state)) ? Uri.fromFile(mFileTemp) : InternalStorageContentProvider.CONTENT_URI;
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				cameraIntent.putExtra("return-data", true);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} 
			break;

		case R.id.ivGALLERY:
			// The custom action is served by whichever activity declares it; it must return the
			// chosen path in the "single_path" extra.
			Intent igallery = new Intent(Action.ACTION_PICK);
			startActivityForResult(igallery, RESULT_LOAD_IMAGE);
			break;
			
		case R.id.ivMYWORK:
			Intent mywork_Intent = new Intent(MainActivity.this, MyGallery.class);
			mywork_Intent.setAction(Action.ACTION_SHOW);
			startActivity(mywork_Intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the screen stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_LOAD_IMAGE:
				try {
					// A missing extra makes new File throw, which is caught below, so the crop
					// screen is not opened.
					String single_path = data.getStringExtra("single_path");  
					File image = new File(single_path);
					Bitmap bitmapPic = BitmapFactory.decodeFile(single_path);
					Snippet.globalImageBTMP = bitmapPic;
					Intent cropIntent=new Intent(MainActivity.this,CropActivity.class);
					startActivity(cropIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case CAMERA_REQUEST:
				bitmapPic = BitmapFactory.decodeFile(mFileTemp.getPath());
                 Matrix matrix = new Matrix();
                // A 90-degree rotation swaps the dimensions, so a 4000 by 3000 capture becomes a
                // 3000 by 4000 bitmap.
                matrix.postRotate(90);
                Snippet.globalImageBTMP = Bitmap.createBitmap(bitmapPic, 0, 0, bitmapPic.getWidth(), bitmapPic.getHeight(), matrix, true);
				Intent cropIntent=new Intent(MainActivity.this,CropActivity.class);
				startActivity(cropIntent);
				// Finishing removes the home screen from the back stack, so Back from the crop
				// screen does not return here.
				finish();
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	private void initAds() {
		startAppAd = new StartAppAd(this);
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// The back press is handed to the ad object before normal back handling runs.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		startAppAd.onPause();
		super.onPause();
	}    

	@Override
	protected void onResume() {
		startAppAd.onResume();
		super.onResume();
	}

	
	
}
