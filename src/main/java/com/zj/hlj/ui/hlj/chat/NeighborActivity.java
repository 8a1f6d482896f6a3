/*
 * Shows the signed-in user's neighbours in a pull-to-refresh list. Pages come from
 * ServiceApi.neighborList, and while the search box holds non-blank text the list is replaced by
 * results from ServiceApi.searchFriend. This activity is the IApiCallBack for every list request.
 * The shared REQUEST_CODE, set just before each call, tells onGetResult whether to replace the
 * list (0), append a page (1) or show search results (2); TAG_CODE marks search mode and curPage
 * counts loaded pages. filter strips the user's own entry before results reach firendList, and
 * tapping a row fetches that person's full profile and opens the detail screen.
 */
package com.zj.hlj.ui.hlj.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.NeighborAdapter;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.response.FriendResponseBean;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborActivity extends BaseActivity implements IApiCallBack, View.OnClickListener {
    private Context context;

    /**
     * The same instance is handed to NeighborAdapter in setAdapter, so it is only cleared and
     * refilled in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<FriendBean> firendList = new ArrayList<FriendBean>();

	protected PullToRefreshListView mPullRefreshListView;
    private NeighborAdapter mAdapter;

	private ImageButton clearSearch;
    private EditText query;
    private InputMethodManager inputMethodManager;

    private LinearLayout back;


    private SweetAlertDialog dialog;

    /**
     * Number of the last page loaded; requests ask for curPage + 1, so 0 means page 1 is next.
     * After a fresh load it is 1, and after two pull-ups it is 3, so the next pull-up asks for
     * page 4.
     */
    private int curPage = 0;
	/**
	 * Read by onGetResult when a response arrives: 0 replaces the list, 1 appends, 2 shows search
	 * results. The initial -1 matches no case.
	 */
	private int REQUEST_CODE = -1;
	/**
	 * 1 while the search text is non-blank, else 0; it makes pull-down repeat the search and
	 * pull-up skip the request.
	 */
	private int TAG_CODE = 0;

    private Handler handlerT;
    /**
     * Trimmed text of the current search, reused when the user pulls down in search mode.
     */
    private String searchStr;

    /**
     * Built on the first tap of test_img and reused for later taps.
     */
    private PopupWindow popMenu = null;
    private LinearLayout test_img;
    private LinearLayout the_same_place;
    private LinearLayout the_same_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor);
        changeStatusBarColor();

        context = this;
        initView();
        initListener();
        setAdapter(firendList);

        // The first load is posted 500 ms later on the main thread; with REQUEST_CODE 0 and
        // curPage 0 it asks for page "1" and its result replaces the list.
        Handler handler = new Handler();
        handlerT = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                REQUEST_CODE = 0;
                ServiceApi.neighborList(context, BaseApplication.getAuser().getWkId(), String.valueOf(curPage + 1), NeighborActivity.this);
            }
        }, 500);

    }

    private void initView() {
        the_same_place = (LinearLayout) findViewById(R.id.the_same_place);
        the_same_car = (LinearLayout) findViewById(R.id.the_same_car);

        test_img = (LinearLayout) findViewById(R.id.test_img);
        test_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap builds the popup; later taps only toggle it between shown and
                // dismissed.
                if (popMenu == null) {
                    View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.car_friends_pop, null, false);// 获取页面布局

                    popMenu = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                    popMenu.setFocusable(true);
                    popMenu.setTouchable(true);
                    popMenu.setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(0xb0000000);
                    popupWindow_view.setBackgroundDrawable(dw);
                    // Any touch on the popup's own view dismisses it; returning false lets the
                    // touch still reach the option rows inside it.
                    popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            if (popMenu != null && popMenu.isShowing()) {
                                popMenu.dismiss();
                            }
                            return false;
                        }
                    });

                    // These fields are reassigned from the popup layout, replacing the views found
                    // in initView, so the click listeners below attach to the popup's rows.
                    the_same_place = (LinearLayout) popupWindow_view.findViewById(R.id.the_same_place);
                    the_same_car = (LinearLayout) popupWindow_view.findViewById(R.id.the_same_car);

                    // A popup built just now is never showing, so this branch always shows it
                    // below v on the first tap.
                    if (popMenu.isShowing()) {
                        popMenu.dismiss();
                    } else {
                        popMenu.showAsDropDown(v);
                    }

                    the_same_place.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "功能未做");
                            popMenu.dismiss();
                        }
                    });
                    the_same_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "功能未做");
                            popMenu.dismiss();
                        }
                    });

                } else if (popMenu.isShowing()) {
                    popMenu.dismiss();
                } else {
                    popMenu.showAsDropDown(v);
                }
            }
        });

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		mPullRefreshListView.setMode(Mode.BOTH);

        ListView lv = mPullRefreshListView.getRefreshableView();

        // The search bar is the list's header row, so it scrolls with the list and takes list
        // position 0, which the item click handler has to skip.
        lv.addHeaderView(LayoutInflater.from(context).inflate(R.layout.search_bar, null));
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.neighbor_search_hint);

		// One progress dialog for the activity: shown only by the search key handler and dismissed
		// at the start of every onGetResult.
		dialog = new SweetAlertDialog(context);
		dialog.setMessage(getString(R.string.neighbor_waiting));
		dialog.setCanceledOnTouchOutside(false);

		back = (LinearLayout) findViewById(R.id.ll_back);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);

	}

	private void initListener() {

		// Touching the list hides the keyboard; returning false keeps scrolling and pulling
		// working.
		mPullRefreshListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                REQUEST_CODE = 0;
                // Only the page counter is rewound here; the list itself is replaced when the
                // REQUEST_CODE 0 response arrives and sets curPage to 1.
                resetData();

                if (TAG_CODE == 1) {
                    ServiceApi.searchFriend(context, BaseApplication.getAuser().getWkId(), searchStr, NeighborActivity.this);
                } else {
                    ServiceApi.neighborList(context, BaseApplication.getAuser().getWkId(), String.valueOf(curPage + 1), NeighborActivity.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Search results are not paged, so in search mode no request is sent; a toast is
                // shown and the refresh indicator is ended 100 ms later through handlerT.
                REQUEST_CODE = 1;
                if (TAG_CODE == 1) {
                    ToastUtil.showToast(context, getString(R.string.neighbor_no_more));
                    handlerT.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                } else {
                    // Do work to refresh the list here.
                    ServiceApi.neighborList(context, BaseApplication.getAuser().getWkId(), String.valueOf(curPage + 1), NeighborActivity.this);
                }
            }
        });

		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});

		clearSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});

		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Every edit sends a request at once, not only the search key.
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The clear button shows for any character, including spaces only, while the blank
				// check below trims.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

				// Blank text after trimming leaves search mode and reloads neighbours from page 1;
				// otherwise searchStr keeps the trimmed text while searchFriend gets the text as
				// typed.
				if (query.getText().toString().trim().length() == 0) {
					REQUEST_CODE = 0;
                    resetData();
					TAG_CODE = 0;
                    searchStr="";
                    ServiceApi.neighborList(context, BaseApplication.getAuser().getWkId(), String.valueOf(curPage + 1), NeighborActivity.this);
				} else {
					TAG_CODE = 1;
					REQUEST_CODE = 2;
                    searchStr = query.getText().toString().trim();
                    ServiceApi.searchFriend(context, BaseApplication.getAuser().getWkId(), query.getText().toString(), NeighborActivity.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Runs the same branching as the text watcher but also shows the progress dialog;
		// returning true consumes the action.
		query.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event can be null for IME actions, hence the null check; && binds tighter than
				// ||, so the key-code test applies only to a non-null event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (!dialog.isShowing()) {
						dialog.show();
					}

					if (query.getText().toString().trim().length() == 0) {
						REQUEST_CODE = 0;
                        resetData();
						TAG_CODE = 0;
                        searchStr = "";
                        ServiceApi.neighborList(context, BaseApplication.getAuser().getWkId(), String.valueOf(curPage + 1), NeighborActivity.this);
					} else {
						TAG_CODE = 1;
						REQUEST_CODE = 2;
                        searchStr = query.getText().toString().trim();
                        ServiceApi.searchFriend(context, BaseApplication.getAuser().getWkId(), query.getText().toString(), NeighborActivity.this);
					}
					return true;
				}
				return false;
			}
		});

		back.setOnClickListener(this);
	}

    private void resetData() {
        curPage = 0;
    }

	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		mPullRefreshListView.onRefreshComplete();

		if (errorCode != -1) {
			FriendResponseBean friendResponseBean = FastJsonUtil.parseObject(response.toString(), FriendResponseBean.class);
			if (friendResponseBean != null && friendResponseBean.isSuccess()) {

				// REQUEST_CODE is read when the response arrives, so it reflects the request
				// started most recently.
				switch (REQUEST_CODE) {
				case 0:
                    // Page 1 was requested, so after this load the next pull-up asks for page 2.
                    curPage = 1;
					List<FriendBean> firendListTemp = friendResponseBean.getResponse().getItem();
                    filter(firendListTemp);
					// A null list is treated like an empty one. filter has already been called
					// with the same list before this check.
					if (firendListTemp == null || firendListTemp.size() == 0) {
						firendList.clear();
						ToastUtil.showToast(context, "没有数据");
					} else {
						firendList.clear();
                        firendList.addAll(firendListTemp);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
                    // Incremented before the item check, so an empty page still advances it: with
                    // curPage 2 a pull-up asks page 3, gets nothing, and the next pull-up asks
                    // page 4.
                    curPage ++;
					List<FriendBean> firendListMoreTemp = friendResponseBean.getResponse().getItem();
                    filter(firendListMoreTemp);
					if (firendListMoreTemp == null || firendListMoreTemp.size() == 0) {
						ToastUtil.showToast(context, getString(R.string.neighbor_no_more));
					} else {
						firendList.addAll(firendListMoreTemp);
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
                    // Search results are shown as one unpaged list, so the counter is set back to
                    // 0.
                    curPage = 0;
					List<FriendBean> searchFirendListTemp = friendResponseBean.getResponse().getItem();
                    filter(searchFirendListTemp);
					if (searchFirendListTemp == null || searchFirendListTemp.size() == 0) {
						firendList.clear();
						ToastUtil.showToast(context, "没有搜索到数据");
					} else {
						firendList.clear();
                        firendList.addAll(searchFirendListTemp);
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}

			} else {
				ToastUtil.showToast(context, friendResponseBean != null ? friendResponseBean.getMsg() : getString(R.string.fail_access));
			}
		} else {
			ToastUtil.showToast(context, getString(R.string.fail_access));
		}
	}

	/**
	 * 邻居列表的adapter
	 */
	private void setAdapter(List<FriendBean> list) {

		// Built once over firendList; later updates only call notifyDataSetChanged.
		mAdapter = new NeighborAdapter(context, list);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// 设置adapter
		actualListView.setAdapter(mAdapter);
		// 进入邻居详情页面
		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition counts header rows, so the position maps past the search bar;
				// header rows are not FriendBean and are ignored.
				Object item = parent.getItemAtPosition(position);
				if (!(item instanceof FriendBean)) {
					return;
				}
				FriendBean auser = (FriendBean) item;
				// The progress dialog is closed at the end of the callback in every branch,
				// including after a caught JSONException.
				DialogUtil.showProgressDialog(context, "加载数据中，请稍候...");
				GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[] { auser.getWkId() }, new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1 && response != null) {
							try {
								// getString throws JSONException when a key is absent; that is
								// caught below and printed, with no toast.
								String errorcode = response.getString("errorcode");
								// "00" is the only errorcode treated as success; any other code
								// shows the server's msg.
								if ("00".equals(errorcode)) {
									AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
									if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null
											&& ausersbean.getResponse().getItem().size() > 0) {
										Bundle bundle = new Bundle();
										// The first returned item is cast to HXFriend, converted
										// back to a FriendBean and passed to
										// NeighborDetailActivity under the key "user".
										bundle.putSerializable("user", ((HXFriend) ausersbean.getResponse().getItem().get(0)).parseToFriendBean());
										IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
									} else {
										ToastUtil.showToast(context, response.getString("msg"));
									}
								} else {
									ToastUtil.showToast(context, response.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(context, context.getString(R.string.fail_access));
						}
						DialogUtil.closeProgressDialog();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, and it closes the activity.
		int id = v.getId();
		if (id == R.id.ll_back) {
			finish();
		}

	}

    /**
     * Removes the signed-in user's own entry, at most once, so that user never appears as a
     * neighbour. The list is changed in place. A null list is left alone, and each
     * getWkId() is compared with equals.
     */
    private void filter(List<FriendBean> friendBeans) {
        if (friendBeans == null) {
            return;
        }
        FriendBean mySelf = null;
        for (FriendBean friendBean : friendBeans) {
            if (friendBean.getWkId().equals(BaseApplication.getInstance().getAuser().getWkId())) {
                mySelf = friendBean;
                break;
            }
        }
        if (mySelf != null) {
            friendBeans.remove(mySelf);
        }
    }

	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN
		// and a view has focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
