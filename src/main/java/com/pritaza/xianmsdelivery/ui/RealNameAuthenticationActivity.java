/*
 * Collects a courier's real name, ID number, transport choice and two ID photos, then submits them
 * for review. Photos come from the camera (request codes 1 and 2, written to the file named in
 * cameraPath) or from the gallery (codes 10 and 20). onActivityResult scales and recompresses each
 * photo, shows it with rounded corners and keeps a Base64 copy in idCardImage or handIdCardImage.
 * The register button checks every field, builds a JSON action payload from the UserBase passed in
 * the launching intent, and starts HttpUpLoadImage, whose OkHttp callback reports back through
 * mHandler on the main thread. Views are bound in onContentChanged, which setContentView triggers
 * from onCreate.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.util.IdCardChecker;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.pritaza.xianmsdelivery.view.CustomProgressDialog;
import com.pritaza.xianmsdelivery.view.MyDialog;
import com.pritaza.xianmsdelivery.view.PickerView;
import com.umeng.analytics.MobclickAgent;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationActivity extends Activity{

	/**
	 * Parsed from the "object" extra in onCreate; its id, account and type go into the submit
	 * payload.
	 */
	UserBase user;
	Gson gson ;
	private CustomProgressDialog progressDialog;
	Button mButtonRegister;
	ImageView mImageViewHandCard;
	ImageView mImageViewIdCard;
	EditText mEditTextRealName;
	EditText mEditTextIDCard;
	TextView mTextViewChooseTool;
	/**
	 * Base64 PNG of the hand-held photo, set only by onActivityResult; it stays null until a photo
	 * loads, and the submit check rejects null.
	 */
	String handIdCardImage;
	String idCardImage;
	String cameraPath;// 拍照输出的文件路径，拍成后才换入对应照片
	/**
	 * Transport last chosen in the picker; confirm copies it into mTextViewChooseTool. It starts
	 * as the picker's first entry.
	 */
	String mGongJu = "电动车";

	/**
	 * 压缩图片(按比例缩放后再质量压缩)
	 * @param image
	 */
	private Bitmap compressBitMap(Bitmap image) {  
		// JPEG at quality 100 first; only if that exceeds 1024 KB is it re-encoded at 50, and the
		// downscale below is decoded from these bytes, not from the original bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if( baos.toByteArray().length/1024 > 1024) {//图片大于1M时先进行压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//以质量50压缩，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;  
		Bitmap bitmap = null;
		// With bounds-only decoding this returns no pixels; it only fills outWidth and outHeight
		// for choosing the sample size.
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;//目标高度
		float ww = 480f;//目标宽度
		int be = 1;//be=1表示不缩放  
		// The sample size follows the longer side: a 1920x1080 landscape gives (int)(1920/480) =
		// 4, a 1080x1920 portrait gives (int)(1920/800) = 2. Square images match neither branch
		// and stay at 1.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
			be = (int) (newOpts.outWidth / ww);  
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
			be = (int) (newOpts.outHeight / hh);  
		}  
		if (be <= 0) {
			be = 1;  
		}
		newOpts.inSampleSize = be;//设置缩放比例  
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
		ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
		// A fresh stream over the same bytes is needed because the bounds pass consumed the first
		// one.
		bitmap = BitmapFactory.decodeStream(isBm2, null, newOpts);
		//压缩好比例大小后再进行质量压缩  
		return compressImage(bitmap); 
	}
	private Bitmap compressImage(Bitmap image) {  
		// Lowers JPEG quality by 10 per pass until length/1024 is at most 500, then decodes with
		// inSampleSize 2, which halves each side, so a 480x800 input comes back as 240x400.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		int options = 100;  
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
		while ( baos.toByteArray().length / 1024 >500) {  
			options -= 10;
			baos.reset();  
			image.compress(Bitmap.CompressFormat.JPEG, options, baos); 
		}  
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		newOpts.inSampleSize = 2;
		return BitmapFactory.decodeStream(isBm, null, newOpts);
	}
	private String encode(Bitmap bitmap){
		// PNG is lossless, so the upload size follows the pixel count rather than the JPEG quality
		// chosen earlier. Base64.DEFAULT also inserts line breaks into the text.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream(); 
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray(); 
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	private Bitmap getImageByPath(String path){

		// Uses the same sampling rule as compressBitMap, but reads straight from the camera's
		// output file. A missing or unreadable file makes the second decode return null, which
		// callers treat as no photo.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();  
		newOpts.inJustDecodeBounds = true;  
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;//目标高度
		float ww = 480f;//目标宽度
		int be = 1;//be=1表示不缩放  
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
			be = (int) (newOpts.outWidth / ww);  
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
			be = (int) (newOpts.outHeight / hh);  
		}  
		if (be <= 0) {
			be = 1;  
		}
		newOpts.inSampleSize = be;//设置缩放比例  
		bitmap = BitmapFactory.decodeFile(path, newOpts);
		if (bitmap == null) {//拍照取消时文件不存在
			return null;
		}
		return compressImage(bitmap); 
	}
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// Paints a 12 px rounded rectangle onto a transparent ARGB_8888 bitmap of the same size.
		// SRC_IN then keeps source pixels only where that shape was painted, which clips the
		// corners; the paint colour only marks coverage.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = 12;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	protected void getImageFromCamera(int i) {
		// Both request codes build the same path form, <external
		// storage>/phone/yyyyMMddHHmmss.jpg, and keep it in cameraPath for onActivityResult; only
		// the code i tells which preview gets filled. Two shots within one second reuse the same
		// file name.
		if (i == 1) {
			cameraPath = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/phone";// 建立文件路径
			File file = new File(cameraPath);
			if(!file.exists()){ 
				file.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = sdf.format(new Date());
			cameraPath += "/" + date + ".jpg";
			Uri uri = Uri.fromFile(new File(cameraPath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file, and the result
			// intent is then usually null, which is how onActivityResult tells camera results
			// apart.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, i);
		} else if(i == 2){
			cameraPath = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/phone";// 建立文件路径
			File file = new File(cameraPath);
			if(!file.exists()){ 
				file.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = sdf.format(new Date());
			cameraPath += "/" + date + ".jpg";
			Uri uri = Uri.fromFile(new File(cameraPath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, i);
		}

	}
	@SuppressLint("InflateParams") 
	public void initDailog(final int i) {

		LayoutInflater inflater = LayoutInflater.from(RealNameAuthenticationActivity.this);
		View popupView = inflater.inflate(R.layout.dialog_upload_pictures, null);
		// i is 1 for the ID front and 2 for the hand-held photo; the camera option passes that
		// code on unchanged.
		final MyDialog dialog = new MyDialog(RealNameAuthenticationActivity.this, 0, 0, popupView, R.style.Theme_Transparent);
		dialog.show();
		RelativeLayout rl_camera = (RelativeLayout) popupView.findViewById(R.id.dialog_open_camera);
		RelativeLayout rl_photoalbum = (RelativeLayout) popupView.findViewById(R.id.dialog_photo_album);
		RelativeLayout rl_cancel = (RelativeLayout) popupView.findViewById(R.id.dialog_photo_quxiao);

		rl_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		rl_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getImageFromCamera(i);
				dialog.dismiss();
			}
		});
		rl_photoalbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*");
				// Gallery request codes become 10 or 20, so they stay distinct from camera codes 1
				// and 2.
				startActivityForResult(intentFromGallery, i*10);
				dialog.dismiss();
			}
		});
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A null intent is taken as a camera result; resultCode is not checked. A gallery pick
		// that returns no intent has code 10 or 20, matches neither branch and changes nothing. A
		// cancelled shot leaves no file, so getImageByPath returns null.
		if (data == null) {
				
			if (requestCode == 1) {
				Bitmap bitmap = getImageByPath(cameraPath);
				if(bitmap!=null){
					Drawable drawable = new BitmapDrawable(null, getRoundedCornerBitmap(bitmap));
					mImageViewIdCard.setBackground(drawable);
					// The field holds the photo's Base64 image data, the value sent as "half";
					// the shot's file path stays in cameraPath.
					idCardImage = encode(bitmap);
				}
			} else if(requestCode == 2){
				Bitmap bitmap = getImageByPath(cameraPath);
				if(bitmap!=null){
					Drawable drawable = new BitmapDrawable(null, getRoundedCornerBitmap(bitmap));
					mImageViewHandCard.setBackground(drawable);
					// The field takes the Base64 data sent as "holdHalf"; it never holds a file
					// path, so the submit check's non-empty test means a photo was taken.
					handIdCardImage = encode(bitmap);
				}
			}
		} else {
			// Gallery path: the full image is decoded from the content URI, then compressBitMap
			// re-encodes and downsamples it before the preview and Base64 copy are made. Any
			// exception, including one from a null decode, is printed and leaves the previous
			// image in place.
			if (requestCode == 10) {
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				ContentResolver resolver = getContentResolver();
				try {
					InputStream in = resolver.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					bitmap = compressBitMap(bitmap);
					Drawable drawable = new BitmapDrawable(null, getRoundedCornerBitmap(bitmap));
					mImageViewIdCard.setBackground(drawable);
					idCardImage = encode(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(requestCode == 20){
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}
				ContentResolver resolver = getContentResolver();
				try {
					InputStream in = resolver.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					bitmap = compressBitMap(bitmap);
					Drawable drawable = new BitmapDrawable(null, getRoundedCornerBitmap(bitmap));
					mImageViewHandCard.setBackground(drawable);
					handIdCardImage = encode(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launcher must pass a UserBase as JSON under "object"; the new UserBase is replaced
		// by the parsed result.
		Intent intent = getIntent();
		String json = intent.getStringExtra("object");
		user = new UserBase();
		gson = new Gson();
		user = gson.fromJson(json, UserBase.class);
		Log.e("", json);
		// setContentView runs onContentChanged, which binds the view fields and listeners before
		// super.onCreate.
		setContentView(R.layout.activity_realname);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page timing; each onPageEnd here pairs with the onPageStart in onResume.
		MobclickAgent.onPageEnd("RealNameAuthenticationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RealNameAuthenticationActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Holds the form values. run only builds an OkHttp client and enqueues the post, so this
	 * thread ends at once while the call and its callbacks continue on OkHttp's own threads.
	 */
	class HttpUpLoadImage extends Thread{

		String url ;
		String json;
		String half;
		String holdHalf;
		String vehicleType;

		public HttpUpLoadImage(String url, String json, String half, String holdHalf, String vehicleType){
			this.json = json;
			this.url = url;
			this.half = half;
			this.holdHalf = holdHalf;
			this.vehicleType = vehicleType;
		}

		@Override
		public void run() {

			OkHttpClient client = new OkHttpClient();
			// Each upload gets a new client with 30-second connect, read and write timeouts and an
			// empty cookie store, so no cookies carry over between submissions.
			client.setConnectTimeout(30L, TimeUnit.SECONDS);
			client.setReadTimeout(30L, TimeUnit.SECONDS);
			client.setWriteTimeout(30L, TimeUnit.SECONDS);

			client.setCookieHandler(new CookieManager());

			FormEncodingBuilder builder = new FormEncodingBuilder();
			// jsonStr carries the action JSON, half and holdHalf carry the two Base64 photos, and
			// vehicleType carries transport code 0, 1 or 2.
			builder.add("jsonStr", json);
			builder.add("half", half);
			builder.add("holdHalf", holdHalf);
			builder.add("vehicleType", vehicleType);
			Request request = new Request.Builder()
			.url(url)
			.post(builder.build())
			.build();

			client.newCall(request).enqueue(new Callback() {

				/***异常**/
				@Override
				public void onFailure(Request request, IOException e) {
					// On a network failure the loading dialog is hidden and the exception text is
					// shown through mHandler.
					LoadingDialogUtil.hideLoading(RealNameAuthenticationActivity.this);
					Log.e("IOException", e.toString());
					sendFailure(e.toString());
				}
				/***正常返回**/
				@Override
				public void onResponse(Response response) throws IOException {
					LoadingDialogUtil.hideLoading(RealNameAuthenticationActivity.this);
					try {
						//返回json数据
						JSONObject object = new JSONObject(response.body().string());

						Log.e("arg0.body().string()", "arg0.body().string()");

						//code=0表示成功
						String code = object.getString("code");
						String info = object.getString("info");

						int nCode = Integer.valueOf(code);
						if(nCode==0){
							mHandler.sendEmptyMessage(0);
						}else{
							sendFailure(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendFailure(e.toString());
					} 

				}
			});
		}

		/** 失败信息交给 mHandler（what = 1）显示 */
		private void sendFailure(String info) {
			// Callbacks run off the main thread, so the text travels in the message's Bundle under
			// "info" for mHandler to show.
			Message message = new Message();
			Bundle data = new Bundle();
			message.what = 1;
			data.putString("info", info);
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes make the register button clickable again, undoing the lock set before
			// the upload.
			mButtonRegister.setClickable(true);
			switch (msg.what) {
			case 0:{
				Toast.makeText(RealNameAuthenticationActivity.this,"实名认证信息提交成功，请等候审核", Toast.LENGTH_SHORT).show();
				// On success, after the toast, delete runs on a newly made MyApplication, then
				// LoginActivity starts and this screen finishes.
				MyApplication ap = new MyApplication();
				ap.delete();
				startActivity(new Intent(RealNameAuthenticationActivity.this, LoginActivity.class));
				finish();
			}break;
			case 1:{
				Bundle data = msg.getData();
				Toast.makeText(RealNameAuthenticationActivity.this,data.getString("info"), Toast.LENGTH_SHORT).show();
			}break;
			}
		}

	};

	@Override
	public void onContentChanged() {
		// Called from setContentView in onCreate, so these fields are set before any listener can
		// fire.
		mButtonRegister = (Button) findViewById(R.id.btn_real_name_register);
		mImageViewHandCard = (ImageView) findViewById(R.id.iv_chuan_shouchi);
		mImageViewIdCard = (ImageView) findViewById(R.id.iv_chuan_zheng_mian);
		mEditTextRealName = (EditText) findViewById(R.id.et_real_name_name);
		mEditTextIDCard = (EditText) findViewById(R.id.et_real_name_id_card);
		mTextViewChooseTool = (TextView) findViewById(R.id.et_real_name_gongju);
		super.onContentChanged();
		
		findViewById(R.id.iv_check_back).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		mButtonRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String realName = mEditTextRealName.getText().toString().trim();
				String idCard = mEditTextIDCard.getText().toString().trim();
				String chooseTool = mTextViewChooseTool.getText().toString().trim();
				// states defaults to "0" and is set from the chosen transport below.
				String states = "0";
				// Every text field and both photos must be non-empty. getText().toString() never
				// gives null, so the null tests only matter for the two photo fields, which start
				// null.
				if(realName==null||realName.equals("")||idCard==null||idCard.equals("")||chooseTool ==null||chooseTool.equals("")||
						idCardImage==null||idCardImage.equals("")||
						handIdCardImage==null||handIdCardImage.equals("")){
					Toast.makeText(RealNameAuthenticationActivity.this,"请完善注册信息",Toast.LENGTH_SHORT).show();;
					return;
				}else{
					// IdCardChecker decides validity; only a number it accepts reaches the upload.
					if(IdCardChecker.isValidIdCard(idCard)){
						JsonParam param = new JsonParam();
						Gson gson = new Gson();
						Map<String , String> map = new HashMap<String , String>();
						map.put("id", user.getId());
				        map.put("realName", realName);
				        map.put("idNumber", idCard);
				        map.put("account", user.getAccount());
				        // A null user type is sent as "6"; otherwise the type's string value is
				        // sent.
				        if(user.getType()==null){
				            map.put("userType","6");
				        }else {
				            map.put("userType", String.valueOf(user.getType()));
				        }
				        
				        param.setParam(map);
				        param.setAction("mg_submitReview");
						
						// The three picker entries map to 0, 1 and 2; any other text keeps "0".
						if(chooseTool.equals("电动车")){
							states = "0";
						}else if(chooseTool.equals("自行车")){
							states = "1";
						}else if(chooseTool.equals("步行")){
							states = "2";
						}
						// The button stays disabled until mHandler handles the result, which
						// blocks duplicate submissions.
						mButtonRegister.setClickable(false);
						LoadingDialogUtil.showLoading(RealNameAuthenticationActivity.this);
						// The JSON sent as jsonStr is the JsonParam holding the map above under
						// action mg_submitReview.
						new HttpUpLoadImage("https://api.example/json", gson.toJson(param), idCardImage, handIdCardImage, states).start();
					}else {
						Toast.makeText(RealNameAuthenticationActivity.this, "请检查身份证号码是否正确", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		mImageViewIdCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDailog(1);
			}
		});
		mImageViewHandCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDailog(2);
			}
		});
		mTextViewChooseTool.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams") 
			@Override
			public void onClick(View v) {
				// Each tap builds a new 400 px high popup with the three transport choices.
				// Selecting only updates mGongJu; confirm writes it to the text view, and cancel
				// discards nothing already written.
				ToastUtil.dismissToast(RealNameAuthenticationActivity.this);
				// 交通工具选择弹出框
				View contentView = getLayoutInflater().inflate(
						R.layout.pop_order_select, null, false);
				final PopupWindow window = new PopupWindow(contentView,
						LinearLayout.LayoutParams.MATCH_PARENT, 400, true);
				window.setAnimationStyle(R.style.AppBaseTheme);
				window.showAtLocation(mTextViewChooseTool, Gravity.BOTTOM, 0, 0);
				TextView cancel = (TextView) contentView
						.findViewById(R.id.tv_cancel);
				TextView confirm = (TextView) contentView
						.findViewById(R.id.tv_confirm);
				confirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mTextViewChooseTool.setText(mGongJu);
						window.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						window.dismiss();
					}
				});

				PickerView pvDistance = (PickerView) contentView
						.findViewById(R.id.pv_pickerview);
				List<String> gongjuList = new ArrayList<String>();
				gongjuList.add("电动车");
				gongjuList.add("自行车");
				gongjuList.add("步行");
				pvDistance.setData(gongjuList);
				// The wheel starts at index 0 each time, while mGongJu keeps the last selection
				// from any earlier popup.
				pvDistance.setSelected(0);
				pvDistance.setOnSelectListener(new PickerView.onSelectListener() {

					public void onSelect(String text) {
						mGongJu = text;
					}

				});
			}
		});
	}
	/**
     * 显示等候框
     */
    public void startProgressDialog(){
        // The dialog is created once and reused; stopProgressDialog drops it, so the next call
        // creates a new one.
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(RealNameAuthenticationActivity.this);
            progressDialog.setMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }
    /**
     * 关闭等候框
     */
    public void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
