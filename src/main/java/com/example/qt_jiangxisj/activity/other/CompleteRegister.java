/*
 * Collects a driver's registration details and four photos, then posts them in one request.
 * Tapping a photo slot records which slot it is in biaoshi and opens MyPopupWindows anchored on
 * it. A camera shot's path is added to Bimp.drr in onActivityResult. onResume turns each path in
 * Bimp.drr into a bitmap, shows it on the chosen slot and stores it in mapBit under that slot's
 * server key. Uploading first checks every field and all four keys. It then sends the form as JSON
 * in the json_data query parameter, with each photo as a Base64 PNG, and on retNum "0" moves to
 * LoginActivity.
 */
package com.example.qt_jiangxisj.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.mytestpic.Bimp;
import com.example.qt_jiangxisj.activity.mytestpic.MyPopupWindows;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.CompleteRegisterHttp;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 完善注册信息界面
 */
@ContentView(R.layout.activity_o_registration)
public class CompleteRegister extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Largest number of photos taken per pick; onActivityResult only adds a camera path while
	 * Bimp.drr holds fewer than this.
	 */
	private int selectcount = 1;
	/**
	 * Which slot was tapped last: 1 ID card, 2 drcard, 3 mecard, 4 driver with car. While it is
	 * still 0, onResume's switch matches no case, so a bitmap is neither shown nor stored.
	 */
	private int biaoshi = 0;
	MyPopupWindows myPopupWindows = null;
	private ImageView parent = null;

	/**
	 * Request code 0, matched in onActivityResult to record the camera path.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	@ViewInject(R.id.drMan_name)
	private EditText drMan_name;
	@ViewInject(R.id.drMan_telnumber)
	private EditText drMan_telnumber;
	@ViewInject(R.id.drMan_brand)
	private EditText drMan_brand;
	@ViewInject(R.id.drMan_carNum)
	private EditText drMan_carNum;
	@ViewInject(R.id.drMan_drcard)
	private ImageView drMan_drcard;
	@ViewInject(R.id.drMan_idcard)
	private ImageView drMan_idcard;
	@ViewInject(R.id.drMan_mecard)
	private ImageView drMan_mecard;
	@ViewInject(R.id.drMan_manCar)
	private ImageView drMan_manCar;

	/**
	 * Read from the launching Intent; userName is shown as the phone number and sent as the phone,
	 * and userPwd is sent unchanged.
	 */
	String userName, userPwd; 
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("闪电加盟"); // 给标题文本赋值
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		drMan_telnumber.setText(userName);
		// Gaining focus puts the province prefix 赣 into an empty field and keeps what is there.
		drMan_carNum.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (drMan_carNum.length() == 0) drMan_carNum.setText("赣");
				} else {
					// Only the hint is set on losing focus, so a lone "赣" typed in earlier stays
					// in the field.
					drMan_carNum.setHint("车牌号：");
				}
			}
		});
		
		initPhotos();// 图片集初始化
	}
	
	@Event(R.id.backBtn)
	private void bakcEvent(View v){
		finish();
	}

	private void initPhotos() {
		
		mContext = this;

		drMan_idcard.setOnClickListener(this);
		drMan_drcard.setOnClickListener(this);
		drMan_mecard.setOnClickListener(this);
		drMan_manCar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// There is no default branch, so an unknown id leaves biaoshi and parent as they were.
		switch (v.getId()) {
		case R.id.drMan_idcard:
			biaoshi = 1;
			parent = drMan_idcard;
			break;
		case R.id.drMan_drcard:
			biaoshi = 2;
			parent = drMan_drcard;
			break;
		case R.id.drMan_mecard:
			biaoshi = 3;
			parent = drMan_mecard;
			break;
		case R.id.drMan_manCar:
			biaoshi = 4;
			parent = drMan_manCar;
			break;
		}
		// The popup gets the tapped slot as its anchor and selectcount as the pick limit.
		new MyPopupWindows(mContext, parent, selectcount);
	}

	@SuppressLint("NewApi") @Override
	protected void onResume() {
		super.onResume();
		new Bimp();
		Bitmap bitmap;
		Drawable drawable;
		// Each stored path is scaled through Bimp.revitionImageSize, then shown on the slot chosen
		// by biaoshi.
		if (Bimp.drr.size() != 0) {
			for (int i = 0; i < Bimp.drr.size(); i++) {
				String path = Bimp.drr.get(i);
				Log.e("图片路径", path);
				try {
					bitmap = Bimp.revitionImageSize(path);
					drawable = new BitmapDrawable(bitmap);
					switch (biaoshi) {
					case 1:
						drMan_idcard.setBackground(drawable);
						// The keys used here must match ImageCode, because isCompleteInfo checks
						// them by name and UploadHttp reads them by index.
						mapBit.put("imgid", bitmap);
						break;
					case 2:
						drMan_drcard.setBackground(drawable);
						mapBit.put("imgdrivers", bitmap);
						break;
					case 3:
						drMan_mecard.setBackground(drawable);
						mapBit.put("imgdriving", bitmap);
						break;
					case 4:
						drMan_manCar.setBackground(drawable);
						mapBit.put("imgpwc", bitmap);
						break;
					}
					MyPopupWindows.clearBimp();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private List<HashMap<String, Bitmap>> listbits = new ArrayList<HashMap<String, Bitmap>>();
	/**
	 * Order matters: UploadHttp reads mapBit by index into this array.
	 */
	private String[] ImageCode = { "imgid", "imgdrivers", "imgdriving","imgpwc" }; // 服务器上图片标识
	private Map<String, Bitmap> mapBit = new HashMap<String, Bitmap>(); // 本地照片集合

	/**
	 * 判断信息是否完整
	 * 
	 * @return
	 */
	private boolean isCompleteInfo() {
		// Checks run in order; the first one that fails shows its toast and returns false. The
		// phone must be exactly 11 characters, so "1380013800" with 10 fails.
		if (drMan_name.getText().toString().equals("")) {
			toastMsg("还未填写姓名");
		} else if (drMan_telnumber.getText().toString().equals("")) {
			toastMsg("还未填写手机号码");
		} else if (drMan_telnumber.getText().toString().length() != 11) {
			toastMsg("无效手机号码，请重新填写");
		} else if (drMan_brand.getText().toString().equals("")) {
			toastMsg("还未填写品牌类型");
		} else if (drMan_carNum.getText().toString().equals("")) {
			toastMsg("还未填写车牌号");
		} else if (!mapBit.containsKey("imgid")) {
			toastMsg("还未上传身份证照片");
		} else if (!mapBit.containsKey("imgdrivers")) {
			toastMsg("还未上传驾驶证照片");
		} else if (!mapBit.containsKey("imgdriving")) {
			toastMsg("还未上传行驶证照片");
		}  else if (!mapBit.containsKey("imgpwc")) {
			toastMsg("还未上传人车合影照片");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 上传接口
	 * 
	 * @param view
	 */
	@Event(R.id.drUpload_btn)
	private void UploadBtn(View view) {
		if (isCompleteInfo()) {
			UploadHttp(mapBit);
		}
	}

	/**
	 * 讲信息以键值对的形式上传
	 * 
	 * @param mapBit
	 */
	private void UploadHttp(final Map<String, Bitmap> mapBit) {
		CompleteRegisterHttp completeRegisterHttp = new CompleteRegisterHttp();
		completeRegisterHttp.setName(drMan_name.getText().toString());
		completeRegisterHttp.setPhone(userName); // 验证码发送到的手机号
		completeRegisterHttp.setPwd(userPwd);
		completeRegisterHttp.setType(drMan_brand.getText().toString());
		completeRegisterHttp.setCarNumber(drMan_carNum.getText().toString());
		
		Gson gson = new Gson();
		JSONObject jsonObject = new JSONObject();
		// Posted to the shared HttpHelper.httpUrl, with the action code inside the JSON rather
		// than in the path.
		RequestParams params = new RequestParams(HttpHelper.httpUrl);
		try {
			jsonObject.put("action", ActionCode.ACTION_REGISTER);
			// Gson output is parsed back into a JSONObject, so resData is nested as an object and
			// not as a quoted string.
			String resData = gson.toJson(completeRegisterHttp);
			JSONObject resDataObj = new JSONObject(resData);
			jsonObject.put("resData", resDataObj);
			String json_data = jsonObject.toString();
			params.addQueryStringParameter("json_data", json_data);
			// Every key in mapBit comes from ImageCode, and validation has required all four, so j
			// runs 0 to 3 and each ImageCode entry is sent once.
			for (int j = 0; j < mapBit.size(); j++) {
				Bitmap bitmap = mapBit.get(ImageCode[j]); // 获取bitmap
				// A null bitmap gives a null string, since bitmapToBase64 returns null for it.
				String imgBase64 = bitmapToBase64(bitmap);// 将bitmap转换成base64格式的字符串
				params.addParameter(ImageCode[j], imgBase64); // 将图片放入
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("上传数据异常", "请检查");
		}
		// The dialog is dismissed in each callback and again in onFinished.
		pd = ProgressDialog.show(this, "", "正在上传提交。。。");
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				if (pd != null) {
					pd.dismiss();
				}
			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
				if (pd != null) {
					pd.dismiss();
					toastMsg("网络连接异常");
				}
			}

			@Override
			public void onFinished() {
				if (pd != null) {
					pd.dismiss();
				}
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (pd != null) {
					pd.dismiss();
				}
				// On retNum "0" this screen closes and login opens. Any other value shows the
				// server's retMsg and keeps the form.
				if (jsonObject.optString("retNum").equals("0")) {
					toastMsg("提交成功，等待审核!");
					finish();
					goActivity(LoginActivity.class);
				} else {
					toastMsg(jsonObject.optString("retMsg"));
				}
			}
		});
	}

	// 拍照返回后记录照片路径
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera path is read from a static field of MyPopupWindows, set when the shot was
		// started.
		String path = MyPopupWindows.Camerapath;
		switch (requestCode) {
		case TAKE_PICTURE:
			// The path is kept only for a confirmed shot and while there is room under
			// selectcount.
			if (Bimp.drr.size() < selectcount && resultCode == Activity.RESULT_OK) {
				Bimp.drr.add(path);
			}
			break;
		}
	}

	/**
	 * 将bitmap转换成base64格式的字符串
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		// Encodes the bitmap as lossless PNG, where the quality value of 100 has no effect, and
		// Base64.DEFAULT inserts line breaks into the output. It returns null for a null bitmap or
		// an IOException.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
