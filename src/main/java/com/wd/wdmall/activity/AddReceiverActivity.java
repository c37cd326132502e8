/*
 * Collects a shipping receiver's details in a form, either to add a new receiver or to edit one
 * passed in the intent, and posts them to the server. Province, city and district spinners form a
 * cascade. A selected province requests its cities, and a selected city requests its districts.
 * Each response comes back through mHandler into requestSucceed, which routes it by msg.arg1 to
 * processAreaList. That method refills the matching adapter and picks a selection, which can start
 * the next level's request. In edit mode, each level reads the Receiver extra from the intent
 * again to preselect the saved area.
 */
package com.wd.wdmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Area;
import com.wd.wdmall.model.Receiver;
import com.wd.wdmall.model.list.AreaList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddReceiverActivity extends BaseActivity {

    ImageButton mBackBtn;
    Button mSubmitBtn;
    Button mCancelBtn;

    EditText mReceiverET;
    EditText mAddressET;
    EditText mPostcodeET;
    EditText mPhoneET;

    Spinner mProvinceSpinner;
    Spinner mCitySpinner;
    Spinner mDistrictSpinner;

    ArrayAdapter<Area> mProvinceAdapter;
    ArrayAdapter<Area> mCityAdapter;
    ArrayAdapter<Area> mDistrictAdapter;

    CheckBox mIsDefaultCB;

    AreaList mProvinceList;
    AreaList mCityList;
    AreaList mDistrictList;

    /**
     * Starts as add mode and switches to update only when the intent's "requestType" equals
     * REQUEST_UPDATE_RECEIVER. It decides which endpoint submit posts to and whether
     * processAreaList preselects the saved areas or the first entry.
     */
    int mRequestType = Constants.REQUEST_ADD_RECEIVER;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receiver);

        // 初始化界面控件
        initComponents();
        // 初始化Spinner控件
        initSpinners();
        // 请求区域列表
        requestAreaList(-1, Constants.REQUEST_GET_AREA_LIST_PROVINCE);
        // 判断是不是修改收货人信息界面
        if (getIntent().getIntExtra("requestType", Constants.REQUEST_ADD_RECEIVER) == Constants.REQUEST_UPDATE_RECEIVER) {
            // From here on, submit also sends the receiver id, and each area response tries to
            // preselect the receiver's stored province, city and county ids.
            mRequestType = Constants.REQUEST_UPDATE_RECEIVER;
            // Fills only the text fields and the checkbox; the area spinners are set later, as
            // each area list arrives in processAreaList.
            initReceiverDatas();
        }
    }


    @Override
    public void request(boolean isRequestingData) {

    }


    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        // The switch relies on arg1 holding the request type given to HttpUtil.POST and on obj
        // holding the JSON response.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        switch (_requestType) {
            // submit tags both add and update requests with REQUEST_ADD_RECEIVER, so both kinds of
            // response are handled here.
            case Constants.REQUEST_ADD_RECEIVER:
                processAddReceiver(_jsonObj);
                break;

            case Constants.REQUEST_GET_AREA_LIST_PROVINCE:
                processAreaList(_jsonObj, Constants.REQUEST_GET_AREA_LIST_PROVINCE);
                break;

            case Constants.REQUEST_GET_AREA_LIST_CITY:
                processAreaList(_jsonObj, Constants.REQUEST_GET_AREA_LIST_CITY);
                break;

            case Constants.REQUEST_GET_AREA_LIST_DISTRICT:
                processAreaList(_jsonObj, Constants.REQUEST_GET_AREA_LIST_DISTRICT);
                break;

            default:
                break;
        }
    }


    @Override
    public void initSwipeRL(View container) { }


    // ------------------------- 特有方法 ---------------------------

    /**
     * 初始化界面控件
     */
    public void initComponents() {
        // Must run after setContentView so findViewById can resolve the layout; initSpinners uses
        // the spinners found here, so the call order in onCreate matters.
        mBackBtn = (ImageButton)findViewById(R.id.add_receiver_back_btn);
        mSubmitBtn = (Button)findViewById(R.id.add_receiver_submit_btn);
        mCancelBtn = (Button)findViewById(R.id.add_receiver_cancel_btn);

        mReceiverET = (EditText)findViewById(R.id.add_receiver_receiver_et);
        mAddressET = (EditText)findViewById(R.id.add_receiver_address_et);
        mPostcodeET = (EditText)findViewById(R.id.add_receiver_postcode_et);
        mPhoneET = (EditText)findViewById(R.id.add_receiver_phone_et);

        mProvinceSpinner = (Spinner)findViewById(R.id.add_receiver_provence_spinner);
        mCitySpinner = (Spinner)findViewById(R.id.add_receiver_city_spinner);
        mDistrictSpinner = (Spinner)findViewById(R.id.add_receiver_district_spinner);

        mIsDefaultCB = (CheckBox)findViewById(R.id.add_receiver_isDefault_CB);

        // Back and Cancel both close the screen without sending anything.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求添加或修改收货人信息
                submit();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 初始化Spinner控件
     */
    public void initSpinners() {
        // 初始化适配器
        mProvinceAdapter = new AreaAdapter(this);
        // Each level gets its own adapter, so clearing one level's list leaves the others intact.
        // Dropdown rows use a different layout from the collapsed text layout set in the
        // AreaAdapter constructor.
        mProvinceAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown);

        mCityAdapter = new AreaAdapter(this);
        mCityAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown);

        mDistrictAdapter = new AreaAdapter(this);
        mDistrictAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown);

        // 为Spinner控件设置适配器
        mProvinceSpinner.setAdapter(mProvinceAdapter);
        mCitySpinner.setAdapter(mCityAdapter);
        mDistrictSpinner.setAdapter(mDistrictAdapter);

        // 为 省-mProvinceSpinner 添加监听器

        mProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected Area's value becomes the parentId of the city request. This
                // listener also runs after processAreaList changes the selection, and that is how
                // a loaded province list leads on to its cities.
                int _areaid = ((Area) mProvinceSpinner.getAdapter().getItem(position)).getValue();

                // Assumes the row view is a TextView, and resizes it to wrap its text.
                TextView _tv = (TextView) view;
                _tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 请求改省份下有的市区列表信息
                requestAreaList(_areaid, Constants.REQUEST_GET_AREA_LIST_CITY);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });


        // 为 市-mCitySpinner 添加监听器

        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // City selection requests districts; the district spinner has no listener, so the
                // cascade ends there.
                int _areaid = ((Area) mCitySpinner.getAdapter().getItem(position)).getValue();

                // 请求该市区下面的区县列表
                requestAreaList(_areaid, Constants.REQUEST_GET_AREA_LIST_DISTRICT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });


    }


    /**
     * 修改收货人信息，初始化界面显示的数据
     */
    public void initReceiverDatas() {
        // 获取Activity传递的Receiver对象
        Receiver _receiver = (Receiver)getIntent().getSerializableExtra("receiver");

        // Callers in update mode must put a Receiver under "receiver"; without it these getters
        // throw a NullPointerException.
        mReceiverET.setText(_receiver.getConsignee());
        mAddressET.setText(_receiver.getAddress());
        mPostcodeET.setText(_receiver.getZipCode());
        mPhoneET.setText(_receiver.getPhone());

        // The checkbox is only ever switched on here; a non-default receiver leaves it in its
        // layout state.
        if (_receiver.isDefault()) {
            mIsDefaultCB.setChecked(true);
        }
    }


    /**
     * 请求添加或修改收货人信息
     */
    public void submit() {
        RequestParams _params;

        if (mRequestType == Constants.REQUEST_UPDATE_RECEIVER) {
            _params = new RequestParams("https://shop.example/interfaces/app/member/updateRreceiver");

            // 获取Activity传递的Receiver对象
            Receiver _receiver = (Receiver)getIntent().getSerializableExtra("receiver");
            // Only updates send the receiver id; the endpoint alone tells add and update apart.
            _params.addBodyParameter("id", _receiver.getId() + "");

        } else {
            _params = new RequestParams("https://shop.example/interfaces/app/member/addRreceiver");

        }

        _params.addBodyParameter("consignee", mReceiverET.getText().toString().trim());
        // All three spinners must already hold a selection, or getSelectedItem gives null and the
        // cast call fails. The names are joined with no separator, so areas named "A", "B" and "C"
        // give "ABC".
        String _areaName = ((Area)mProvinceSpinner.getSelectedItem()).getName()
                + ((Area)mCitySpinner.getSelectedItem()).getName()
                + ((Area)mDistrictSpinner.getSelectedItem()).getName();
        _params.addBodyParameter("areaName", _areaName);
        _params.addBodyParameter("address", mAddressET.getText().toString().trim());
        _params.addBodyParameter("zipCode", mPostcodeET.getText().toString().trim());
        _params.addBodyParameter("phone", mPhoneET.getText().toString().trim());
        // The boolean is sent as the text "true" or "false".
        _params.addBodyParameter("isDefault", mIsDefaultCB.isChecked() + "");
        // Only the district id is sent as areaId; province and city appear only inside areaName.
        _params.addBodyParameter("areaId", ((Area)mDistrictSpinner.getSelectedItem()).getValue() + "");


        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_ADD_RECEIVER);
    }


    /**
     * 请求地区列表
     * @param parentId 父地区id
     * @param requestType 请求类型
     */
    public void requestAreaList(int parentId, int requestType) {
        RequestParams _params = new RequestParams("https://shop.example/interfaces/app/member/getAreaList");
        // A negative parentId asks for the top level and is sent as an empty string; for example,
        // -1 sends "" and 5 sends "5".
        if (parentId < 0) {
            _params.addBodyParameter("parentId", "");

        } else {
            _params.addBodyParameter("parentId", parentId + "");
        }

        // The request type is passed through so the response is routed to the right spinner level.
        new HttpUtil().POST(_params, mHandler, requestType);
    }


    /**
     * 处理地区列表
     * @param json
     * @param requestType
     */
    void processAreaList(JSONObject json, int requestType) {
        switch (requestType) {
            // 初始化一级地区列表
            case Constants.REQUEST_GET_AREA_LIST_PROVINCE:
                // Every level follows the same steps: parse, clear, add, notify. Clearing first
                // drops the previous parent's children before the new ones are shown.
                mProvinceList = AreaList.parseJson(json);
                mProvinceAdapter.clear();
                mProvinceAdapter.addAll(mProvinceList.getList());
                mProvinceAdapter.notifyDataSetChanged();

                // 是修改收货人信息界面，需要初始化地址列表
                if (mRequestType == Constants.REQUEST_UPDATE_RECEIVER) {
                    // 获取Activity传递的Receiver对象
                    Receiver _receiver = (Receiver) getIntent().getSerializableExtra("receiver");
                    // Selecting the saved province fires the province listener, which requests its
                    // cities; the city response then preselects the saved city the same way.
                    setSpinnerItemSelectedByValue(mProvinceSpinner, _receiver.getProvinceAreaId());

                } else {
                    // In add mode, the first entry drives the cascade, so lower levels load the
                    // first province's children.
                    mProvinceSpinner.setSelection(0);
                }

                break;

            // 初始化二级地区列表
            case Constants.REQUEST_GET_AREA_LIST_CITY:
                mCityList = AreaList.parseJson(json);
                mCityAdapter.clear();
                mCityAdapter.addAll(mCityList.getList());
                mCityAdapter.notifyDataSetChanged();

                // 是修改收货人信息界面，需要初始化地址列表
                if (mRequestType == Constants.REQUEST_UPDATE_RECEIVER) {
                    // 获取Activity传递的Receiver对象
                    Receiver _receiver = (Receiver)getIntent().getSerializableExtra("receiver");
                    setSpinnerItemSelectedByValue(mCitySpinner, _receiver.getCityAreaId());

                } else {
                    mCitySpinner.setSelection(0);
                }

                break;

            // 初始化三级地区列表
            case Constants.REQUEST_GET_AREA_LIST_DISTRICT:
                mDistrictList = AreaList.parseJson(json);
                mDistrictAdapter.clear();
                mDistrictAdapter.addAll(mDistrictList.getList());
                mDistrictAdapter.notifyDataSetChanged();

                // 是修改收货人信息界面，需要初始化地址列表
                if (mRequestType == Constants.REQUEST_UPDATE_RECEIVER) {
                    // 获取Activity传递的Receiver对象
                    Receiver _receiver = (Receiver)getIntent().getSerializableExtra("receiver");
                    // The district level is matched against the receiver's county area id.
                    setSpinnerItemSelectedByValue(mDistrictSpinner, _receiver.getCountyAreaId());

                } else {
                    mDistrictSpinner.setSelection(0);
                }

                break;

            default:
                break;
        }
    }


    /**
     * 处理添加或修改收货人信息返回消息
     * @param json
     */
    void processAddReceiver(JSONObject json) {
        try {
            // getString throws JSONException when "result" or "desc" is missing; the catch only
            // prints it, so no toast appears and the screen stays open.
            String _result = json.getString("result");
            String _desc = json.getString("desc");

            Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();

            // 添加或修改收货人信息成功
            if (_result.equals("1")) {
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 以地区的value作为item id：省份改变后，新的城市即使与原来的城市位置相同，
     * Spinner也会因id不同而触发onItemSelected，从而刷新区县列表。
     */
    static class AreaAdapter extends ArrayAdapter<Area> {
        AreaAdapter(Context context) {
            // Only the collapsed-view layout is set here; items are added later by
            // processAreaList.
            super(context, R.layout.item_simple_spinner_text);
        }

        @Override
        public long getItemId(int position) {
            // The int area value is widened to a long id.
            return getItem(position).getValue();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }


    /**
     * 根据value设置spinner的初始值。
     *
     * @param spinner
     * @param value
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, int value) {
        // A linear search that selects the first item whose value matches, so with duplicate
        // values the earliest one wins.
        SpinnerAdapter apsAdapter = spinner.getAdapter();
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value == ((Area) apsAdapter.getItem(i)).getValue()) {
                spinner.setSelection(i, true);// 默认选中项
                return;
            }
        }
        spinner.setSelection(0);// 已改选上级地区，列表中没有原来的地区时同新增一样选第一项
    }

}
