package com.solnotor.cutpasteapp.best.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.solnotor.cutpasteapp.best.free.Gallery.Action;
import com.solnotor.cutpasteapp.best.free.Gallery.ImageDetail;
import com.solnotor.cutpasteapp.best.free.Gallery.MyGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * All test files are made under this directory.
	 */
	File ext = Environment.getExternalStorageDirectory();

	/** Plays MediaStore: lists pictures, and opens the file whose Uri its scan gave a camera intent. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so it carries over between tests; each test that lists the gallery sets it
		 * first.
		 */
		static String[] pictures = {};

		public boolean onCreate() { return true; }
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + path));
			return out;
		}
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
		}
		/**
		 * Ignores selection and sort order and returns the pictures in array order, one row each
		 * under the requested column.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : pictures) cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// Runs before each test so the provider is installed for that test's application.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	static void write(OutputStream out, int width, int height) throws Exception {
		// A blank bitmap of the given size, saved as JPEG; the stream is closed here so callers
		// need not.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Height is always 10; only the width varies, and tests tell pictures apart by it.
	 */
	File picture(String name, int width) throws Exception {
		File file = new File(ext, name);
		file.getParentFile().mkdirs();
		write(new FileOutputStream(file), width, 10);
		return file;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, resume and becoming visible, so its
		// views are laid out and have sizes.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String started(Activity activity) {
		// Takes the next started activity off the queue, so a second call sees a later one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static GridView tap(Activity gallery, int position) {
		GridView grid = gallery.findViewById(R.id.gridGallery);
		// The view is null, which works because the gallery's listener reads only the position.
		grid.performItemClick(null, position, position);
		return grid;
	}

	static void deleteAnswering(Activity activity, int button) {
		activity.findViewById(R.id.delButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs whatever the button click posted before the test checks the
		// outcome.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homeScreenStartsFromLauncher() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(MainActivity.class, null);
		Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertNotNull(main.findViewById(R.id.ivCAMERA));
		assertNotNull(main.findViewById(R.id.ivGALLERY));
		assertNotNull(main.findViewById(R.id.ivMYWORK));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adLayout).getVisibility());
		// Starting with storage mounted creates the CutPASTE folder on external storage.
		assertTrue(new File(ext, "CutPASTE").isDirectory());

		// With the active network cleared, a freshly started MainActivity hides the ad area that
		// the first one showed.
		shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, start(MainActivity.class, null).findViewById(R.id.adLayout).getVisibility());
	}

	void cameraPhotoReachesCrop(String state, Uri expected) throws Exception {
		ShadowEnvironment.setExternalStorageState(state);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ivCAMERA).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri depends on storage state: one under CutPASTE on external storage when
		// mounted, the internal provider's Uri when not.
		assertEquals(expected, output);
		// Writing through the resolver sends the photo to whichever provider owns the Uri, which
		// is where the app reads it back.
		write(main.getContentResolver().openOutputStream(output), 40, 30);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertEquals(CropActivity.class.getName(), started(main));
		// The 40×30 photo is expected to arrive with width and height swapped.
		assertEquals(30, Snippet.globalImageBTMP.getWidth());
		assertEquals(40, Snippet.globalImageBTMP.getHeight());
	}

	@Test
	public void cameraPhotoReachesCrop() throws Exception {
		// Uri.fromFile(mFileTemp), as MediaStore's scan turns it for an app that targets SDK 22
		cameraPhotoReachesCrop(Environment.MEDIA_MOUNTED, Uri.parse("content://media" + new File(ext, "CutPASTE/temp_photo.jpg")));
		cameraPhotoReachesCrop(Environment.MEDIA_UNMOUNTED, InternalStorageContentProvider.CONTENT_URI);
	}

	@Test
	public void cancelledCameraOrGalleryLeavesHomeOpen() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ivCAMERA).performClick();
		// A cancelled camera result must start nothing.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

		main.findViewById(R.id.ivGALLERY).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The copy carries the pick intent's action into the gallery, as the real launch would.
		MyGallery gallery = start(MyGallery.class, new Intent(pick));
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
		// The gallery's own result is fed back to MainActivity, as the platform would deliver it.
		shadowOf(main).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void galleryPickOpensCrop() throws Exception {
		// Widths 20 and 30 tell the two pictures apart; position 1 is b.jpg because query returns
		// the array in order.
		Media.pictures = new String[] { picture("DCIM/a.jpg", 20).getPath(), picture("DCIM/b.jpg", 30).getPath() };
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ivGALLERY).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The pick intent must resolve to the in-app gallery rather than to another app.
		assertEquals(MyGallery.class.getName(), main.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		MyGallery gallery = start(MyGallery.class, new Intent(pick));
		tap(gallery, 1);
		shadowOf(main).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertEquals(CropActivity.class.getName(), started(main));
		assertEquals(30, Snippet.globalImageBTMP.getWidth());
	}

	@Test
	public void multiplePickReturnsSelected() {
		Media.pictures = new String[] { ext + "/a.jpg", ext + "/b.jpg", ext + "/c.jpg" };
		MyGallery gallery = start(MyGallery.class, new Intent(Action.ACTION_MULTIPLE_PICK));
		tap(gallery, 0);
		tap(gallery, 2);
		// a is tapped twice, so it ends unselected and only c remains.
		tap(gallery, 0);
		gallery.findViewById(R.id.btnGalleryOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertArrayEquals(new String[] { ext + "/c.jpg" }, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
	}

	@Test
	public void myWorkListsOpensAndForgetsDeleted() throws Exception {
		picture("FirePhoto/a.png", 20);
		File second = picture("FirePhoto/b.png", 30);
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.ivMYWORK).performClick();
		// The controller is kept so the same My Work instance can later be paused and resumed.
		ActivityController<MyGallery> myWork = Robolectric.buildActivity(MyGallery.class, shadowOf(main).getNextStartedActivity()).setup();
		// Position 1 is b.png because My Work sorts the folder by path.
		GridView grid = tap(myWork.get(), 1);
		assertEquals(2, grid.getCount());
		Intent open = shadowOf(myWork.get()).getNextStartedActivity();
		assertEquals(second.getPath(), open.getStringExtra("ImgUrl"));

		ImageDetail detail = start(ImageDetail.class, open);
		deleteAnswering(detail, AlertDialog.BUTTON_POSITIVE);
		assertFalse(second.exists());
		assertTrue(detail.isFinishing());
		// Pause then resume makes My Work see ImageDetail's deleted flag and list the folder
		// again.
		myWork.pause().resume();
		assertEquals(1, grid.getCount());
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void cropSavesTracedPart() {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		Snippet.globalImageBTMP = picture;
		CropActivity crop = start(CropActivity.class, null);
		View view = crop.cropView;
		// where the picture's pixel (x, y) lies on the screen, fitted and centred
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
		// The trace is the triangle (20, 20), (120, 20), (20, 80) in picture pixels, whose box is
		// 100×60 starting at (20, 20).
		touch(view, MotionEvent.ACTION_DOWN, left + 20 * scale, top + 20 * scale);
		touch(view, MotionEvent.ACTION_MOVE, left + 120 * scale, top + 20 * scale);
		touch(view, MotionEvent.ACTION_MOVE, left + 20 * scale, top + 80 * scale);
		touch(view, MotionEvent.ACTION_UP, left + 20 * scale, top + 80 * scale);
		crop.findViewById(R.id.btnSave).performClick();

		Bitmap cut = Snippet.cropIMAGE;
		// A delta of 1 allows for roundOut widening a fractional edge.
		assertEquals(100f, cut.getWidth(), 1f);
		assertEquals(60f, cut.getHeight(), 1f);
		// Cut pixel (10, 10) is picture pixel (30, 30), inside the triangle; cut (90, 50) is
		// picture (110, 70), past the slanted edge and so left transparent.
		assertEquals(Color.GREEN, cut.getPixel(10, 10));
		assertEquals(Color.TRANSPARENT, cut.getPixel(90, 50));
		File[] saved = new File(ext, "FirePhoto").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Intent myWork = shadowOf(crop).getNextStartedActivity();
		assertEquals(MyGallery.class.getName(), myWork.getComponent().getClassName());
		assertEquals(Action.ACTION_SHOW, myWork.getAction());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void cropSaveWithoutOutlineOrPictureSavesNothing() {
		// One picture with no trace and one null picture; both must stop at the toast.
		for (Bitmap picture : new Bitmap[] { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), null }) {
			Snippet.globalImageBTMP = picture;
			CropActivity crop = start(CropActivity.class, null);
			crop.findViewById(R.id.btnSave).performClick();
			assertEquals("Trace round the part to cut out first", ShadowToast.getTextOfLatestToast());
			// The check comes before any folder is made, so FirePhoto must not exist.
			assertFalse(new File(ext, "FirePhoto").exists());
			assertFalse(crop.isFinishing());
		}
	}

	@Test
	public void imageDetailShowsMailsAndShares() throws Exception {
		File file = picture("FirePhoto/a.png", 30);
		ImageDetail detail = start(ImageDetail.class, new Intent().putExtra("ImgUrl", file.getPath()));
		ImageView image = detail.findViewById(R.id.mainImageView);
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertTrue(image.getHeight() > 0);

		detail.findViewById(R.id.mailButton).performClick();
		// Mail and share go through a chooser, so the real intent sits in its EXTRA_INTENT.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/JPEG", mail.getType());
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Cut Paste Photos App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned text = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The message body must carry a link span whose visible text is the app's URL.
		URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
		assertEquals(Snippet.AppUrl, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

		detail.findViewById(R.id.shareButton).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Snippet.AppUrl));
	}

	@Test
	public void imageDetailDeleteCancelledOrFailedStaysOpen() throws Exception {
		File file = picture("FirePhoto/a.png", 30);
		ImageDetail detail = start(ImageDetail.class, new Intent().putExtra("ImgUrl", file.getPath()));
		deleteAnswering(detail, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(file.exists());

		// Removing the file behind the screen's back makes the confirmed delete fail, which must
		// show "Error" and keep the screen open.
		file.delete();
		deleteAnswering(detail, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}
}
