/*
 * Shows the logged-in user's account, name and phone, and lets them pick a gallery image as a
 * local avatar. The chosen image is copied into app-private storage. Its path and owning phone are
 * then stored in SharedDataTool, so only that user sees it.
 */
package com.pritaza.xianmsdelivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 账号信息：账号、姓名、电话与头像；点头像从相册选一张作为本机头像
 */
public class AccountActivity extends Activity implements OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the gallery result.
	 */
	private static final int PICK_HEAD = 1;
	private ImageView ivHead;
	private UserBase user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		findViewById(R.id.tv_back).setOnClickListener(this);
		ivHead.setOnClickListener(this);
		user = SharedDataTool.getInstance().getLoginUser();
		// With no saved login the fields stay blank and user stays null, so a later pick result is
		// ignored.
		if (user == null) {
			return;
		}
		((TextView) findViewById(R.id.tv_account)).setText(user.getAccount());
		((TextView) findViewById(R.id.tv_name)).setText(user.getRealName());
		((TextView) findViewById(R.id.tv_phone)).setText(user.getPhone());
		// 本机头像属于当前手机号时才显示
		String headImgPath = SharedDataTool.getInstance().getLocalHeadImg();
		if (!TextUtils.isEmpty(headImgPath)
				&& TextUtils.equals(SharedDataTool.getInstance().getLocalHeadUser(), user.getPhone())) {
			Picasso.with(this).load("file://" + headImgPath).into(ivHead);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_head:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_HEAD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks, missing Uris and a missing user, since the
		// saved file must be tied to a phone number.
		if (requestCode != PICK_HEAD || resultCode != RESULT_OK || data == null
				|| data.getData() == null || user == null) {
			return;
		}
		// 每次用新文件名，个人中心的图片缓存不会显示旧头像
		File file = new File(getFilesDir(), "head_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1; each write uses only len bytes, so
			// no stale part of the buffer is written.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "图片读取失败");
			return;
		}
		// Path and owner are saved only after the copy succeeds, so a failed read leaves the
		// previous avatar settings untouched.
		SharedDataTool.getInstance().setLocalHeadImg(file.getAbsolutePath());
		SharedDataTool.getInstance().setLocalHeadUser(user.getPhone());
		Picasso.with(this).load(file).into(ivHead);
		// 通知个人中心刷新头像
		sendBroadcast(new Intent("com.pritaza.xianmsdelivery.REFRSHHEAD"));
	}
}
