/*
 * Lets the user pick an image, frame part of it in a CropView, save that frame as a JPEG in the
 * cache directory and return the file path to the caller. The ORIENTATION extra chooses both the
 * viewport ratio, as an index into aspectRatios with 0 giving 1.5, and the output file name. The
 * picker opens from onCreate, and a canceled pick ends the activity. Cropping draws the visible
 * frame into a new bitmap and writes it on a background executor; on completion the activity
 * finishes with result code 2 and the path under CROPPED_FILE.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.image.display.BitmapWriter;
import app.image.display.ExecutorHolder;
import app.image.display.Placement;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.scissorsBitmap.CropView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Future;

public class CropImageActivity extends Activity {

	public static final float[] aspectRatios = new float[]{
			1.5f,
			3f
	};

	public CropView cropView;
	public ImageView cropButton;
	public ImageView pickButton;
	/**
	 * Static, and read by CropResultHandler to report the path chosen in onCreate.
	 */
	public static File cropOutputFile;

	public int requestCode = 10001;

	public CompositeSubscription subscriptions = new CompositeSubscription();
	public int orientation = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// The ORIENTATION extra must be 0 or 1 to index aspectRatios.
			cropView.setViewportRatio(aspectRatios[orientation]);
			cropView.getCropHelper().setSource(data.getData());
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.crop_view_activity);

		cropButton = (ImageView) findViewById(R.id.crop_fab);
		pickButton = (ImageView) findViewById(R.id.pick_fab);
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.getCropHelper().pickImage(this, requestCode);

		orientation = getIntent().getIntExtra("ORIENTATION", 0);

		cropOutputFile = orientation == 0 ? new File(getCacheDir
				(), "photo_portrait.jpg") : new File
				(getCacheDir(), "photo_landscape.jpg");

		cropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no image loaded there is nothing to crop.
				if (cropView.bitmap == null) {
					return;
				}
				CropView source = cropView.getCropHelper().view;
				Objects.requireNonNull(source, "CropView == null");
				Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
				Objects.requireNonNull(outputFormat, "format == null");
				File outputFile = cropOutputFile;
				Bitmap sourceBitmap = source.bitmap;
				Bitmap bitmap;
				if (sourceBitmap == null) {
					bitmap = null;
				} else {
					Bitmap.Config config = sourceBitmap.getConfig();
					// A bitmap that reports no config is copied as ARGB_8888.
					Bitmap.Config bitmapConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
					Placement placement = source.placement;
					int viewportHeight = placement.frameHeight;
					int viewportWidth = placement.frameWidth;
					bitmap = Bitmap.createBitmap(viewportWidth, viewportHeight, bitmapConfig);
					Canvas canvas = new Canvas(bitmap);
					// Shifts drawing so the centered viewport lands at the bitmap origin: a right
					// edge of 1080 with a 1000-wide frame moves left 40, and a bottom of 1920 with
					// a 667-high frame moves up 626.
					canvas.translate(-((source.getRight() - viewportWidth) / 2), -((source.getBottom() - viewportHeight) / 2));
					source.drawImage(canvas);
				}
				// The JPEG is written at quality 100 on the executor, and the result is observed
				// back on the main thread.
				Future future = ExecutorHolder.executor.submit(new BitmapWriter(outputFile, bitmap, outputFormat, 100), null);
				subscriptions.add(Observable.from(future)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CropResultHandler())
				);
			}
		});
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.getCropHelper().pickImage(CropImageActivity.this, requestCode);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ending the subscriptions keeps CropResultHandler from being called after the activity is
		// destroyed.
		subscriptions.unsubscribe();
	}

	public class CropResultHandler implements Action1<Object> {
		@Override
		public void call(Object result) {
			final Intent i = new Intent();
			i.putExtra("CROPPED_FILE", cropOutputFile.getPath());
			setResult(2, i);
			finish();
		}
	}
}
