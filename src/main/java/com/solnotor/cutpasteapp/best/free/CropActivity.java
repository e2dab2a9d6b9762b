/*
 * Cuts a freehand-traced region out of the shared picture. CropView holds the picture, the trace
 * in view coordinates and the toScreen matrix that fits the picture to the view. On Save the
 * activity inverts that matrix to bring the trace into picture pixels, clips a copy of the picture
 * to it and writes the copy as a PNG. The matrix is set only in onSizeChanged, so Save relies on
 * the view having been laid out first.
 */
package com.solnotor.cutpasteapp.best.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solnotor.cutpasteapp.best.free.Gallery.Action;
import com.solnotor.cutpasteapp.best.free.Gallery.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows Snippet.globalImageBTMP fitted to the screen. The user traces round the part to keep, and
 * Save cuts it out into Snippet.cropIMAGE and a new PNG in FirePhoto, then opens My Work.
 */
public class CropActivity extends Activity implements OnClickListener {
	CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.crop);

		cropView = new CropView(this, Snippet.globalImageBTMP);
		((FrameLayout) findViewById(R.id.flCrop)).addView(cropView);
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bitmap picture = cropView.picture;
		Path outline = new Path();
		Rect area = new Rect();
		if (picture != null) {
			// The traced line, taken from the screen into the picture's own pixels.
			Matrix toPicture = new Matrix();
			// Inverting the fit undoes scale and centring: a 200×100 picture in a 400×400 view is
			// fitted at scale 2 with 100 px above it, so the touch at (40, 140) becomes pixel (20,
			// 20).
			cropView.toScreen.invert(toPicture);
			cropView.path.transform(toPicture, outline);
			RectF bounds = new RectF();
			outline.computeBounds(bounds, true);
			bounds.roundOut(area);
		}
		// intersect trims the box to the picture and returns false when the two do not overlap;
		// isEmpty catches a trace with no area, such as a single tap or an untouched view.
		if (picture == null || !area.intersect(0, 0, picture.getWidth(), picture.getHeight()) || area.isEmpty()) {
			Toast.makeText(CropActivity.this, "Trace round the part to cut out first", Toast.LENGTH_SHORT).show();
			return;
		}
		// The cut is only as big as the traced box, and a new ARGB_8888 bitmap starts fully
		// transparent, so whatever lies outside the outline stays see-through.
		Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		// Shifting by the box's corner puts picture pixel (left, top) at (0, 0) of the cut; the
		// clip is set after the shift so the outline, in picture coordinates, lines up with the
		// drawn picture.
		canvas.translate(-area.left, -area.top);
		canvas.clipPath(outline);
		canvas.drawBitmap(picture, 0, 0, null);
		// Set before the file is written, so the cut is kept in memory even when saving fails.
		Snippet.cropIMAGE = cut;
		try {
			File folder = new File(Environment.getExternalStorageDirectory() + "/FirePhoto/");
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(File.createTempFile("CutPaste_", ".png", folder));
			cut.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			return;
		}
		Intent mywork_Intent = new Intent(CropActivity.this, MyGallery.class);
		mywork_Intent.setAction(Action.ACTION_SHOW);
		startActivity(mywork_Intent);
		finish();
	}

	/**
	 * Draws the picture fitted and centred, and the line that the finger traces over it.
	 */
	static class CropView extends View {
		Bitmap picture;
		Path path = new Path();
		Matrix toScreen = new Matrix();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CropView(Context context, Bitmap picture) {
			super(context);
			this.picture = picture;
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (picture != null) {
				toScreen.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
						new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (picture != null) {
				canvas.drawBitmap(picture, toScreen, null);
			}
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch throws away the previous trace, so only the latest outline is cut.
				path.reset();
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// Closing joins the last point back to the first, giving the closed shape that
				// Save clips with.
				path.close();
				break;
			}
			invalidate();
			// Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
			// that follow.
			return true;
		}
	}
}
