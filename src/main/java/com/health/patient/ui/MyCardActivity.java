/*
 * Shows the patient's card (name, sex, age, phone, ID, height, weight and avatar), lets the phone
 * number and avatar be changed, and submits them. The profile comes either from the "userInfo"
 * intent extra or from an RSA-wrapped background request, and both paths end in message 9 on
 * generalHandler, which fills the views. An avatar change goes from camera or album to a PNG saved
 * under the app's pictures directory, then to CroppedPhotoActivity, then back as message 112099,
 * which shows a rounded bitmap and keeps it as Base64 in pic. Submitting copies the phone and pic
 * into userInfoEntity, and the server's integer reply is posted back as the message code.
 */
package com.health.patient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.entity.UserInfoEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.GetUserByIdService;
import com.health.patient.services.UpdateUserByIdService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.health.patient.utils.CompressImage;
import com.health.patient.utils.DateUtil;
import com.health.patient.utils.ImageTool;
import com.health.patient.utils.ImageUtil;
import com.sample.rsa.RSAEncode;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class MyCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes 10000 and 10002; onActivityResult matches on these to tell album results from
	 * camera results.
	 */
	public final static int REQUESTCODE_GET_IMAGE = 10000;// 相册获得
	public final static int REQUESTCODE_TAKE_PHOTO = 10000 + 2;// 拍照得到
	private String photoPath;
	/**
	 * Read once when the activity object is built, so the mounted check in getPhotoByCameraZoom
	 * sees the state at that moment, not at tap time.
	 */
	private String environmentState = Environment.getExternalStorageState();
	private CompressImage compress = new CompressImage();// 图片压缩类
	private AlertDialog alertdDialog;
	private ImageView mycard_back,mycard_photo;
	private EditText mycard_mobile;
	private TextView mycard_name,mycard_sex,mycard_age,mycard_height,
	mycard_weight,mycard_id;
	private Button mycard_btn;
	/**
	 * Set in onCreate; the handler, the background methods and other screens reach this activity
	 * through it.
	 */
	public static MyCardActivity instance = null;
	private UserInfoEntity userInfoEntity;
	/**
	 * Base64 PNG of the last cropped avatar; it stays null until a crop comes back, and whatever
	 * it holds is what gets submitted.
	 */
	private String pic = null;
	@RestService
	UpdateUserByIdService updateUserByIdService;
	@RestService
	GetUserByIdService getUserByIdService;
	private CustomProgressDialog progressDialog;
	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so messages
	 * posted from the background methods are handled on that thread's looper. Codes: 112099 crop
	 * done, 9 fill views, 1/-1/-2 server result, 404 request error.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 112099:// 移除上一个界面
				// The crop screen has to still exist here; the cropped file path arrives in
				// msg.obj.
				CroppedPhotoActivity.instance.finish();
				String imgSrcPath = msg.obj.toString();
				changeHeadPhotoByPhotoPath(imgSrcPath);
				break;

			case 9:
				WriteData();
				break;
			case 1:
				// Tells the center screen, with code 10, that the data changed before this screen
				// closes.
				CenterActivity.instance.generalHandler.sendEmptyMessage(10);
				Toast.makeText(instance, "提交成功!", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				instance.finish();
				break;
			case -1:
				Toast.makeText(instance, "提交异常!", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			case -2:
				Toast.makeText(instance, "提交失败!", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			case 404:
				Toast.makeText(instance, "请求超时!", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			}

		}

		// 写入数据
		private void WriteData() {
			// 写入用户信息
			if (userInfoEntity.getUserCardId() != null) {
				mycard_name.setText(userInfoEntity.getUserName());
				// Only "1" shows 男; any other value, or none, shows 女.
				if ("1".equals(userInfoEntity.getUserSex())) {
					mycard_sex.setText("男");
				} else {
					mycard_sex.setText("女");
				}
				mycard_age.setText(userInfoEntity.getUserAge() + "岁");
				mycard_mobile.setText(userInfoEntity.getUserPhone());
				mycard_id.setText(userInfoEntity.getUserCardId());
				mycard_height.setText(userInfoEntity.getUserHeight() + "cm");
				mycard_weight.setText(userInfoEntity.getUserWeight() + "kg");

			}
			if (!TextUtils.isEmpty(userInfoEntity.getUserPic())) {
				try {
					ImageTool.onLoadImage(
							new URL(userInfoEntity.getUserPic()),
							new ImageTool.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,
										String bitmapPath) {
									// A failed load leaves the current avatar unchanged.
									if (bitmap != null) {
										Bitmap roundBitmap = ImageUtil
												.toRoundBitmap(bitmap);
										mycard_photo.setImageBitmap(roundBitmap);
									}
								}
							});
				} catch (MalformedURLException e) {
					// A bad avatar URL is only logged; the rest of the card stays shown.
					e.printStackTrace();
				}
			
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycard);
		instance = this;
		progressDialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Views must be bound before initView attaches listeners to them.
		findViewById();
		initView();

		photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
				.getAbsolutePath();
		// With the extra, message 9 is posted rather than WriteData called, so filling happens
		// after onCreate returns; without it the profile is fetched while the dialog shows.
		userInfoEntity = (UserInfoEntity) this.getIntent().getSerializableExtra("userInfo");
		if (userInfoEntity == null) {
			progressDialog.show();
			BackgroundInfo();
		} else {
			generalHandler.sendEmptyMessage(9);
		}
	}

	private void initView() {
		mycard_back.setOnClickListener(this);
		mycard_btn.setOnClickListener(this);
		mycard_photo.setOnClickListener(this);
	}

	private void findViewById() {
		mycard_back = (ImageView) findViewById(R.id.mycard_back);
		mycard_name = (TextView) findViewById(R.id.mycard_name);
		mycard_sex = (TextView) findViewById(R.id.mycard_sex);
		mycard_age = (TextView) findViewById(R.id.mycard_age);
		mycard_height = (TextView) findViewById(R.id.mycard_height);
		mycard_weight = (TextView) findViewById(R.id.mycard_weight);
		mycard_mobile = (EditText) findViewById(R.id.mycard_mobile);
		mycard_btn = (Button) findViewById(R.id.mycard_btn);
		mycard_photo = (ImageView) findViewById(R.id.mycard_photo);
		mycard_id = (TextView) findViewById(R.id.mycard_id);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycard_back:
			instance.finish();
			break;
		case R.id.mycard_photo:
			goToEditPhoto();
			break;
		case R.id.mycard_btn:
			Tj();
			break;
		}
	}

	/**
	 * Only an empty phone is rejected; any other text, spaces included, is sent as typed.
	 */
	private void Tj() {
		String mycard_mobiles = mycard_mobile.getText().toString();
		if (mycard_mobiles.length() == 0) {
			Toast.makeText(instance, "请输入联系方式!", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.show();
			BackgroundInfo(mycard_mobiles);
		}

	}

	/**
	 * Runs on a background thread through the annotation. The query holds the tenant and card ID
	 * from Define; it is turned into JSON, URL-encoded and decoded again, then RSA-encrypted
	 * before sending, and the reply body is RSA-decoded and parsed.
	 */
	@Background
	void BackgroundInfo() {
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();// 格式化时间格式
			String userIdString = Define.USER_CardId;
			QUserBaseEntity getData = new QUserBaseEntity();
			getData.setTenantId(Define.TenantId);
			getData.setCardId(userIdString);
			getUserByIdService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			String url = Common.toURLEncoded(gson.toJson(getData));// 转成json格式进行传递
			String urlcode = RSAEncode.encryptRSA(URLDecoder.decode(url,
					"UTF-8"));
			ResponseEntity<String> em = getUserByIdService
					.GetUserById(urlcode);
			// A null response ends silently; the finally block still dismisses the dialog.
			if (em == null) {
				return;
			} else {
				String jsonStr = RSAEncode.decodeRSA(em.getBody());
				userInfoEntity = gson.fromJson(jsonStr,
						UserInfoEntity.class);
				// Message 9 goes out only for a reply with a card ID, so a reply without one
				// leaves the screen unfilled.
				if (userInfoEntity.getUserCardId() != null) {
					generalHandler.sendEmptyMessage(9);
				}
			}
		} catch (Exception e) {
			// Any failure, including a decrypt or parse error, shows the timeout toast.
			generalHandler.sendEmptyMessage(404);
		} finally {
			progressDialog.dismiss();
		}

	}

	/**
	 * Writes phone, pic and tenant into the shared userInfoEntity before sending, so those fields
	 * change even if the request fails. Unlike the fetch, the body is sent without RSA and with a
	 * 'T' date pattern.
	 */
	@Background
	void BackgroundInfo(String mycard_mobiles) {
		try {
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
			userInfoEntity.setUserPhone(mycard_mobiles);
			userInfoEntity.setUserPic(pic);
			userInfoEntity.setTenantId(Define.TenantId);
			
			updateUserByIdService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			String url = Common.toURLEncoded(gson.toJson(userInfoEntity));
			ResponseEntity<Integer> em = updateUserByIdService.UpdateUserById(URLDecoder.decode(url, "UTF-8"));
			if (em == null) {
				progressDialog.dismiss();
			} else {
				Integer i = em.getBody();
				// The server's integer becomes the message code: 1 success, -1 exception, -2
				// failure; any other value matches no case, so nothing is shown and the dialog
				// stays up. A null body fails unboxing and reaches the catch, which posts 404.
				instance.generalHandler.sendEmptyMessage(i);
			}
		} catch (Exception e) {
			instance.generalHandler.sendEmptyMessage(404);
		}
	}

	private void clearBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// recycle frees the pixel memory first; gc only asks the VM to collect.
		System.gc();
	}
	protected void goToEditPhoto() {
		selectPhoto();
	}

	private void selectPhoto() {
		// The chooser is built once and reused; item 0 is the camera, item 1 the album.
		if (alertdDialog == null) {
			alertdDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT).setTitle("更换图片")
					.setItems(new String[] { "相机", "相册" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										getPhotoByCameraZoom();
									} else {
										getPhotoFromAlbum();
									}
								}
							}).create();
		}
		// Keeps a second tap from showing the dialog again while it is open.
		if (!alertdDialog.isShowing()) {
			alertdDialog.show();
		}
	}

	protected void getPhotoByCameraZoom() {
		if (environmentState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intentCameraZoom = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intentCameraZoom, REQUESTCODE_TAKE_PHOTO);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	protected void getPhotoFromAlbum() {
		Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		intentAlbum.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentAlbum, REQUESTCODE_GET_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-cancel result is handled, not only RESULT_OK; unknown request codes are ignored.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUESTCODE_GET_IMAGE:
				getPhotoFromAlbumBack(data);
				break;

			case REQUESTCODE_TAKE_PHOTO:
				getPhotoByCameraZoomBack(data);
				break;
			}
		}
	}

	// 相机拍照返回
	protected void getPhotoByCameraZoomBack(Intent dataIntent) {
		// Two reply shapes: with no Uri the bitmap itself comes in the "data" extra; with a Uri it
		// points to a stored image.
		Uri imgUri = dataIntent.getData();
		if (imgUri == null) {
			// 未返回Uri时从extras中取图片
			Bundle bundle = dataIntent.getExtras();
			if (bundle != null) {
				Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
				// The thumbnail is compressed and written to a file before both bitmaps are freed,
				// since the crop screen reads the file and not the bitmap.
				Bitmap newbp = compress.comp(bitmap);// 对图片压缩
				String imagePath = ImageUtil.saveBitmap(newbp, getPhotoFileName(),
						photoPath);
				clearBitmap(newbp);
				clearBitmap(bitmap);
				goToCropped(imagePath);
			} else {
				Toast.makeText(this.getApplicationContext(),
						"err****imgUri=" + imgUri, Toast.LENGTH_LONG).show();
			}
		} else {
			// 数码相机拍照时直接返回Uri
			String path = getPath(imgUri);
			Bitmap bitmap= this.lessenUriImage(path);
			String picPath = ImageUtil.saveBitmap(bitmap, getPhotoFileName(),
					photoPath);
			clearBitmap(bitmap);
			goToCropped(picPath);
		}
	}

	// 相册返回
	protected void getPhotoFromAlbumBack(Intent dataIntent) {
		String imgSrcPath;
		Uri imgUri = dataIntent.getData();
		if (imgUri == null) {
			Bundle bundle = dataIntent.getExtras();
			if (bundle != null) {
				Bitmap bitmap = (Bitmap) bundle.get("data");
				Bitmap newbp = compress.comp(bitmap);// 对图片压缩
				String imagePath = ImageUtil.saveBitmap(newbp, getPhotoFileName(),
						photoPath);
				clearBitmap(newbp);
				clearBitmap(bitmap);
				goToCropped(imagePath);
			} else {
				Toast.makeText(this.getApplicationContext(), "err****",
						Toast.LENGTH_LONG).show();
			}
		} else {
			// For album picks the Uri is mapped to a path and loaded through
			// CompressImage.getimage before a copy is saved.
			imgSrcPath = ImageUtil.getImageAbsolutePath(instance, imgUri);
			Bitmap savedimage = compress.getimage(imgSrcPath);
			String picPath = ImageUtil.saveBitmap(savedimage, getPhotoFileName(),
					photoPath);
			clearBitmap(savedimage);
			goToCropped(picPath);
		}
	}

	private String getPhotoFileName() {
		// Name comes from DateUtil with the IMG prefix and png extension, and the file is written
		// into photoPath.
		return DateUtil.getDateTimeStr4FileName("IMG", "png");
	}

	/**
	 * The crop screen gets the saved file's path as "imagePath"; the cropped result comes back
	 * through message 112099.
	 */
	private void goToCropped(String imagePath) {
		Intent intent = new Intent(instance, CroppedPhotoActivity.class);
		intent.putExtra("imagePath", imagePath);
		instance.startActivity(intent);
	}

	/**
	 * 根据uri返回图片绝对路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		// Queries only the DATA column and returns it from the first row; managedQuery ties the
		// cursor's lifetime to this activity.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	public static final Bitmap lessenUriImage(String urls) {
		Bitmap bitmap = null;
		BitmapFactory.Options factory = new BitmapFactory.Options();
		factory.inJustDecodeBounds = true; // 设置这个参数使得到的是图片的长和宽，而非Bitmap对象，不然will lead a OOM.
		BitmapFactory.decodeFile(urls, factory);
		factory.inJustDecodeBounds = false;
		// The first decode reads only the bounds; the sample size aims at about 320 px of height.
		// Example: outHeight 1280 gives 4 and decodes 320 px tall; 200 gives 0, raised to 1.
		// BitmapFactory rounds sizes that are not powers of two down, so 1000 gives 3, which
		// decodes at half size, 500 px.
		int heightRatio = (int) (factory.outHeight / 320f);
		if (heightRatio <= 0)
			heightRatio = 1;
		// 设置被整除的系数
		factory.inSampleSize = heightRatio;
		bitmap = BitmapFactory.decodeFile(urls, factory);
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		System.out.println(srcWidth + " " + srcHeight);
		return bitmap;
	}
	protected void changeHeadPhotoByPhotoPath(String photoPath2) {
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath2);
		// A radius of half the height turns a square crop into a circle.
		bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, bitmap.getHeight() / 2);
		mycard_photo.setImageBitmap(bitmap);
		// The rounded bitmap, not the file, is what gets encoded and later submitted.
		pic = Bitmap2Bytes(bitmap);
	}

	public void UploadImage(String picPath) {
		// A null or empty path shows a toast and leaves the avatar and pic unchanged.
		if (picPath == null || picPath.length() <= 0) {
			Toast.makeText(instance, "图片为空", Toast.LENGTH_SHORT).show();
		} else {
			changeHeadPhotoByPhotoPath(picPath);
		}
	}

	// 图片转成byte数组后再转换成字符串
	public String Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 50 has no effect; DEFAULT Base64 adds line breaks to
		// the string.
		bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
		String Base64Str = Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT);
		return Base64Str;
	}

	// 从Base64字节解码成BITMAP
	public Bitmap Bytes2Bimap(byte[] b) {
		byte[] bs = Base64.decode(b, Base64.DEFAULT);
		// Input that decodes to no bytes returns null; non-empty bytes that are not an image also
		// give null from decodeByteArray.
		if (bs.length != 0) {
			return BitmapFactory.decodeByteArray(bs, 0, bs.length);
		}
		return null;
	}

}
