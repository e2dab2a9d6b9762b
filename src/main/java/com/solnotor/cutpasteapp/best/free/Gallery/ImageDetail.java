/*
 * Shows one stored image full screen, with a banner ad that is hidden when no network is up. The
 * image's file path arrives in the "ImgUrl" intent extra and is kept in imgUrl. The email and
 * delete actions read that same path; the share action only sends text with the store link. A
 * confirmed, successful delete sets the static deleted flag and closes the screen. The flag stays
 * readable after the activity is gone.
 */
package com.solnotor.cutpasteapp.best.free.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnotor.cutpasteapp.best.free.R;
import com.solnotor.cutpasteapp.best.free.Snippet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDetail extends Activity implements OnClickListener 
{

	RelativeLayout rlMenu;
	private ImageView mainImageView;
	private ImageButton back3;
	private ImageView delButton;
	private ImageView mailButton;
	private ImageView shareButton;
	private String imgUrl = null;
	private String newFolder = "/FirePhoto/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	/**
	 * Static, so it outlives this activity instance; it is set to true only after a successful
	 * delete, and nothing in this class resets it.
	 */
	public static boolean deleted = false;
	private LinearLayout adLayout;
	private AdView adview;

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail);

		// The banner is built in code and loads its request whatever the connectivity; the check
		// below only decides whether its container is shown.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// Connectivity is checked once at creation, so the banner's visibility does not follow
		// later network changes.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		mainImageView = (ImageView)this.findViewById(R.id.mainImageView);
		delButton = (ImageView)this.findViewById(R.id.delButton);
		mailButton = (ImageView)this.findViewById(R.id.mailButton);
		shareButton = (ImageView)this.findViewById(R.id.shareButton);

		// This extra holds a file system path, not a web address; BitmapFactory.decodeFile returns
		// null when the file cannot be decoded, which leaves the view empty.
		imgUrl = getIntent().getStringExtra("ImgUrl");
		
		Bitmap bitmap=BitmapFactory.decodeFile(imgUrl);
		
		
		mainImageView.setImageBitmap(bitmap);

		delButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);


	} 

	// check sd card || mount or not
	public static boolean isSdPresent()
	{   
		// True only for a read-write mount; a read-only mount or removed card gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the three action buttons register this listener, so ids not listed here are never
		// seen.
		switch (v.getId()) 
		{
		case R.id.mailButton : 
			sendEmail();                   	
			break;

		case R.id.shareButton :
			btnShareOnClick();
			break;

		case R.id.delButton :
			confirmDelete();
			break;
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online; no active network at all gives
		// false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void sendEmail()
	{         
		try 
		{
			File photo = new File(imgUrl);

			// Gives a file-scheme URI that the receiving mail app opens to attach the image.
			Uri imageuri = Uri.fromFile(photo);  

			String url = Snippet.AppUrl;
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("Cut Paste Photos App Available here..Play Link");
			// start and end bracket just the appended URL, so the link span covers only the
			// address and not the leading text.
			int start = builder.length();
			builder.append(url);
			int end = builder.length();
			builder.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			String aEmailList[] = { "mymail@mail.example", "" };

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Cut Paste Photos App");
			emailIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder);
			emailIntent.setType("text/html"); 
			// The type set last applies, so apps are matched against image/JPEG.
			emailIntent.setType("image/JPEG"); 

			startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
		} 
		catch (Exception e) 
		{

			// Any failure while building or launching the chooser is printed and shown to the user
			// as the exception's text in a long toast.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show();

		}

	}


	private void confirmDelete()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageDetail.this);
		alertDialog.setTitle("Remove Option!");
		alertDialog.setMessage("Are You sure to want to deleted ?");
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{ 
				// The dialog is closed first. File.delete returns false when the file is missing
				// or cannot be removed, and the screen then stays open with an error toast.
				dialog.cancel();
				File fileDel = new File(imgUrl);
				if(fileDel.delete())
				{
					deleted = true;
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Error", Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});          
		AlertDialog alert = alertDialog.create();
		alert.show();
	}


	private void btnShareOnClick()
	{
		String url = Snippet.AppUrl;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Marks the chooser's target so it is cleared from this task when the task is reset.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Cut Paste Photos App");
		share.putExtra(Intent.EXTRA_TEXT, "Cut Paste Photos App Available here..Play Link "+url);
		startActivity(Intent.createChooser(share, "Share this app via"));
	}
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Unlike isOnline, any active network counts here, even one that is not yet connected.
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	

}
