/*
 * Shows the image from the "imagePath" extra through an ImageView matrix, scales it once after
 * layout to cover the square crop border, and lets a drag move it. The crop button renders the
 * ImageView into a bitmap the size of clipview, cuts out the border square and saves it next to
 * the source file. The new path is then posted to MyCardActivity's handler, which must already
 * exist at that point.
 */
package com.health.patient.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorrizo.patient.R;
import com.health.patient.utils.CroppedView;
import com.health.patient.utils.DateUtil;
import com.health.patient.utils.ImageUtil;

import java.io.File;

/**
 * 描述 头像裁剪页面: 图片先盖住裁剪框居中, 可拖动, 截取CroppedView中间的正方形, 把路径交回MyCardActivity(112099)
 */
public class CroppedPhotoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	public static CroppedPhotoActivity instance;
	private ImageView src_pic;
	private CroppedView clipview;
	private String imagePath;
	private Matrix matrix = new Matrix();
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropped_photo);
		instance = this;
		imagePath = getIntent().getStringExtra("imagePath");
		src_pic = (ImageView) findViewById(R.id.src_pic);
		clipview = (CroppedView) findViewById(R.id.clipview);
		findViewById(R.id.croppedImgButton).setOnClickListener(this);
		// imagePath must name a decodable image, because decodeFile returns null otherwise and the
		// sizing step below reads the bitmap's width.
		final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		src_pic.setImageBitmap(bitmap);
		src_pic.setScaleType(ImageView.ScaleType.MATRIX);
		src_pic.setOnTouchListener(this);
		// 布局后: 缩放图片盖住裁剪框, 居中
		clipview.post(new Runnable() {
			@Override
			public void run() {
				float borderlength = clipview.getWidth() - 2 * CroppedView.BORDERDISTANCE;
				// Taking the larger ratio makes the shorter side fill the border. For a border of
				// 600 on a 1000x500 image, max(0.6, 1.2) = 1.2 gives 1200x600, which is then
				// shifted by (width - 1200) / 2 horizontally to centre it.
				float scale = Math.max(borderlength / bitmap.getWidth(), borderlength / bitmap.getHeight());
				matrix.setScale(scale, scale);
				matrix.postTranslate((clipview.getWidth() - bitmap.getWidth() * scale) / 2,
						(clipview.getHeight() - bitmap.getHeight() * scale) / 2);
				src_pic.setImageMatrix(matrix);
			}
		});
	}

	// 拖动图片
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			src_pic.setImageMatrix(matrix);
			break;
		}
		// Returning true keeps the gesture's MOVE events coming to this listener.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.croppedImgButton:// 裁剪
			Bitmap cropped = getCroppedBitmap();
			String path = ImageUtil.saveBitmap(cropped, DateUtil.getDateTimeStr4FileName("IMG", "png"),
					new File(imagePath).getParent());
			Message msg = Message.obtain();
			msg.what = 112099;
			msg.obj = path;
			MyCardActivity.instance.generalHandler.sendMessage(msg);
			break;
		}
	}

	// 截取裁剪框内的图像
	private Bitmap getCroppedBitmap() {
		int width = clipview.getWidth();
		int height = clipview.getHeight();
		// Assumes src_pic and clipview have the same size and position, since the render is sized
		// from clipview but drawn from src_pic.
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		src_pic.draw(new Canvas(screen));
		int borderlength = width - 2 * CroppedView.BORDERDISTANCE;
		// The square starts BORDERDISTANCE in from the left and is centred vertically, matching
		// the border that the scale step covered.
		Bitmap cropped = Bitmap.createBitmap(screen, CroppedView.BORDERDISTANCE, (height - borderlength) / 2,
				borderlength, borderlength);
		screen.recycle();
		return cropped;
	}
}
