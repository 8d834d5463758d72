/*
 * Shows the logged-in driver's profile. The driver code and avatar come straight from
 * MyApplication.userData. A request keyed by the driver code then fills the name, account, plate
 * number and car model. The car type shown beside them comes from the cached user data, not from
 * the response.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.base.ImageCircularbead;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.PersonalInformationHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//个人中心
@ContentView(R.layout.activity_me_person)
public class PersonalcenterActivity extends BaseActivity {
	@ViewInject(R.id.persons_name) // 姓名
	private TextView persons_name;
	@ViewInject(R.id.persons_names) // 名字
	private TextView persons_names;
	@ViewInject(R.id.persons_phone) // 号码
	private TextView persons_Phone;
	@ViewInject(R.id.persons_carid) // 车牌号
	private TextView persons_carid;
	@ViewInject(R.id.persons_carsume) // 车辆
	private TextView persons_carsume;
	@ViewInject(R.id.persons_cartype) // 车型
	private TextView persons_cartype;
	@ViewInject(R.id.person_theimage) // 头像
	private ImageView TheImage;
	ImageOptions imageOptions;
	ImageCircularbead images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This view shows the driver code; the driver's name goes into persons_names once the
		// response arrives.
		persons_name.setText(MyApplication.userData.getDriverCode());
		String avatar = MyApplication.userData.getDriverAvatar();
		// The avatar path from the cached user data is appended to the HttpHelper head picture
		// base URL and passed to setHeadpic.
		String url = HttpHelper.HeadpicUrl + avatar;
		setHeadpic(TheImage,url);
		HttpHelper http = new HttpHelper();
		PersonalInformationHttp perhttp = new PersonalInformationHttp();
		perhttp.setDriverCode(MyApplication.userData.getDriverCode());
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				// opt returns the raw JSON value, so only a string "0" matches here; a numeric 0
				// in the response would fall to the else branch.
				if (result.opt("retNum").equals("0")) {
					try {
						JSONObject json = result.getJSONObject("retData");
						persons_names.setText(json.getString("driver_name")
								.toString());
						persons_Phone.setText(json.getString("driver_account")
								.toString());
						persons_carid.setText(json.getString(
								"License_plateNumber").toString());
						// The car type is taken from the cached user data rather than from this
						// response.
						persons_carsume.setText(MyApplication.userData.getCar_type());
						persons_cartype.setText(json.getString("car_model")
								.toString());
					} catch (JSONException e) {
						// A missing key stops filling at that field, so the views set before it
						// keep their new values and the rest stay as laid out.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"" + result.opt("retMsg"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_PERSONAL, perhttp);
	}

	@Event(R.id.backwhere)
	private void backEvent(View view) {
		finish();

	}
}
