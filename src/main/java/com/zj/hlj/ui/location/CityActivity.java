/*
 * Shows a list of cities that can be filtered by typing and jumped through with a side index bar,
 * and returns the tapped city's name as the "city" extra with RESULT_OK. The cities are fetched
 * from LocationApi and kept in two static lists, so later instances in the same process reuse
 * them. copylist holds the last sorted result, and list, the adapter's data, is refilled from it
 * on each resume. Each city gets an index letter from the pinyin of its first character, and the
 * list is sorted by the pinyin of the whole name.
 */
package com.zj.hlj.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.util.HanziToPinyin;
import com.zj.hlj.adapter.location.CityListAdapter;
import com.zj.hlj.bean.location.CityBean;
import com.zj.hlj.bean.location.CityResponseBean;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.hx.chatuidemo.widget.Sidebar;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择所在城市
 */
public class CityActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so the adapter's rows outlive this activity; onResume and getCitysList both rewrite
     * it in place.
     */
    private static List<CityBean> list = new ArrayList<>();
    /**
     * Cache of the last successful, sorted fetch. While it is non-empty, initData does not call
     * the server.
     */
    private static List<CityBean> copylist = new ArrayList<>();

    private LinearLayout back;
    private Context context;
    private ListView listView;
    private Sidebar sidebar;
    private CityListAdapter adapter;
    private EditText query;
    private ImageButton clearSearch;
    private InputMethodManager inputMethodManager;
    /**
     * Sent as the search parameter of the city request; nothing in this class changes it from
     * empty.
     */
    private String searchCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_activity);
        changeStatusBarColor();
        context = this;
        initView();
        initListener();
        //1.本地有数据请求本地转换，适配器
        //2.无本地数据，请求接口，返回数据，解析成list，转换转换类型
        initData();

    }

    /**
     * 本地数据处理
     */
    private void initData() {
        // Fetches only while the cache is empty. Either way a new adapter is bound to list and the
        // sidebar is attached to the list view.
        if (copylist == null || copylist.size() <= 0) {
            getCitysList();

        }
        adapter = new CityListAdapter(context, list);
        listView.setAdapter(adapter);
        sidebar.setListView(listView);
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        listView = (ListView) findViewById(R.id.list);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        query = (EditText) findViewById(R.id.query);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//更改回车键样式
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
    }

    private void initListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the city's name goes back to the caller; its code is not passed.
                CityBean city = (CityBean) parent.getItemAtPosition(position);
                /**返回数据**/
                Intent data = new Intent();
                data.putExtra("city", city.getName());//返回城市名称
                setResult(RESULT_OK, data);
                finish();

            }
        });

        clearSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which refilters the
                // adapter and hides this button.
                query.getText().clear();

                hideSoftKeyboard();
            }
        });
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Every change refilters the adapter, including a change to empty text. The clear
                // button stays visible only while text is present.
                adapter.getFilter().filter(s);//适配器过滤
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the shared list from the cache before rebinding, so the full sorted list
        // replaces whatever rows were left. With an empty cache, list stays empty and initData
        // asks the server.
        if (context != null) {
            list.clear();
            list.addAll(copylist);
            initData();
        }
    }

    /**
     * Shows a progress dialog and requests the cities. The callback rebuilds list and the cache on
     * success, shows a toast on an errorCode of -1, and closes the dialog at the end.
     */
    private  void getCitysList(){
        DialogUtil.showProgressDialog(context, getString(R.string.get_city_data));
        LocationApi.getCitysList(context,searchCity, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode != -1){//请求成功
                    try {
                        CityResponseBean CityResponseBean = FastJsonUtil.parseObject(response.toString(),CityResponseBean.class);
                        // Cleared before the success check, so an unsuccessful reply leaves an
                        // empty list on screen while copylist keeps its earlier data.
                        list.clear();
                        if(CityResponseBean != null && CityResponseBean.isSuccess()){
                            JSONObject obj = response.getJSONObject("response");
                            Iterator<String> it = obj.keys();
                            String key;
                            // Each key of "response" becomes a city named by the trimmed key, with
                            // its string value as code. Blank keys are skipped, so setHeader
                            // always gets a non-empty name.
                            while(it.hasNext()){
                                key = it.next().toString().trim();
                                if(key != null&&!key.equals("")){
                                    CityBean city = new CityBean();
                                    city.setName(key);
                                    city.setCode(obj.getString(key));
                                    setHeader(city);
                                    list.add(city);
                                }
                            }
                            if (list.size() > 1) {
                                // Compares the pinyin of the two names. If conversion throws, any
                                // name not yet converted stays raw. For example, the strings
                                // "anshan" and "beijing" order with "anshan" first.
                                Collections.sort(list, new Comparator<CityBean>() {

                                    @Override
                                    public int compare(CityBean lhs, CityBean rhs) {
                                        String first = lhs.getName();
                                        String two = rhs.getName();
                                        try {
                                            first = ToPinYin.getPinYin(lhs.getName());
                                            two = ToPinYin.getPinYin(rhs.getName());
                                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                                            e.printStackTrace();
                                        }
                                        return first.compareTo(two);
                                    }
                                });
                            }
                            // The cache is replaced only after a successful parse and sort, so a
                            // failed or unsuccessful fetch leaves the previous copy in place.
                            copylist.clear();
                            copylist.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{//请求失败
                    ToastUtil.showToast(context,getString( R.string.fail_access));
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     *
     * @param city 要设置首字母的城市
     */
    private void setHeader(CityBean city) {
        // Needs a non-empty name. A leading digit gives "#"; for example "3号" gets "#". Otherwise
        // the first letter of the first character's pinyin target is upper-cased, and any result
        // outside a–z after lower-casing also becomes "#".
        String cityName = city.getName();
        if (Character.isDigit(cityName.charAt(0))) {
            city.setHeader("#");
        } else {
            city.setHeader(HanziToPinyin.getInstance().get(cityName.substring(0, 1))
                    .get(0).target.substring(0, 1).toUpperCase());
            char header = city.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                city.setHeader("#");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Hides the keyboard only when the window is not already in hidden input mode and a view holds
     * focus, because the window token is taken from that focused view.
     */
    private void hideSoftKeyboard() {
        if (CityActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (CityActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(CityActivity.this
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
