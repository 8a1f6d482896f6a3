/*
 * Shows a scrolling feed of neighbourhood circle posts whose rows come from a local database
 * cache. On creation the cached posts are shown at once, and a network refresh starts only when
 * the cache is empty. Swipe-down reloads the newest posts and pull-up fetches older ones after the
 * last item's create time; each reply is written to the database and then read back into the
 * shared `objects` list that the adapter displays. Adapter callbacks open a bottom input bar for
 * comments and replies and send or cancel likes. A broadcast receiver patches `objects` in place
 * when posts, comments or likes change elsewhere, and an emoji panel is kept in step with the soft
 * keyboard.
 */
package com.zj.hlj.ui.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.circle.CircleDymanicAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleResponseBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.ydy.R;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLayoutChangeListener so that height changes of the root layout can close the emoji
 * panel when the keyboard opens.
 */
public class CircleFriendFragment extends Fragment implements
		View.OnLayoutChangeListener {
	/**
	 * Inflated once per fragment instance and reused by later onCreateView calls.
	 */
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	public static int test = 0;
	private TextView sendTv;
	private EditText mEditTextContent;
	private RelativeLayout resizeLayout;
	private CircleDymanicAdapter circleDymanicAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int pageNum = 1;
	/**
	 * keyHeight is one third of the display height. A drop in the root layout's bottom edge larger
	 * than this counts as the keyboard opening.
	 */
	private int screenHeight = 0;
	private int keyHeight = 0;
	private CheckBox emotionCb;
	private ViewPager expressionViewpager;
	private CirclePageIndicator indicator;
	/**
	 * Emoji names "ee_1" to "ee_35", split across two grid pages by getGridChildView.
	 */
	private List<String> reslist;
	/**
	 * The one list the adapter is built on. Each change to it must be followed by
	 * notifyDataSetChanged. It is changed by onResume, the refresh callbacks and the broadcast
	 * receiver.
	 */
	List<NeighborCircleBean> objects = new ArrayList<NeighborCircleBean>();

	private LinearLayout bottomLl;
	/**
	 * False until the first onResume finishes, so only later resumes reload from the database;
	 * initData has already loaded the first time.
	 */
	private boolean viewFlag = false;
	/**
	 * Registered in getBroacast on each onCreateView and unregistered in onDestroyView.
	 */
	private BroadcastReceiver cmdReceiver;

	@Override
	public void onResume() {
		super.onResume();

		// On re-entry, the create time of the last loaded item becomes the query bound and the
		// list is cleared. With an empty list the bound stays 0.
		if (viewFlag) {
			long time = 0L;
			try {
				if (objects != null && objects.size() > 0) {
					time = objects.get(objects.size() - 1).getCreateTime();
					objects.clear();
				}
				// Inserting at index 0 into a list that is now empty acts as a replace. If the
				// query throws, the list stays cleared and shows no rows.
				objects.addAll(0,
						CircleDBHelper.getInstance(getActivity())
								.getCirlceListByTime(0, time));
			} catch (SQLException e) {
				e.printStackTrace();
			}

			circleDymanicAdapter.notifyDataSetChanged();
		}

		// Set after the check, so the reload above is skipped on the first resume.
		viewFlag = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.circle_friend_fragment, container,
					false);
		}
		// A reused view can still be attached to the previous container. Adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Order matters. initView looks up listView, swipeRefreshLayout, bottomLl and sendTv,
		// which the later steps use. init creates the adapter that getRefreshItem notifies, so
		// initData must run last.
		initView(view);
		initEmotion(view);
		init();
		initOnItemClickListener();
		initOnTouchEvent();
		getBroacast();
		initData();
		return view;
	}

	/**
	 * Jumps to the first row; does nothing while no posts are loaded.
	 */
	public void toTop() {
		if (objects.size() > 0) {
			listView.setSelection(0);
		}
	}

	private void initOnTouchEvent() {
		// While the bottom input bar is open, a touch closes the keyboard and hides the bar, and
		// returning true consumes that touch so the list does not scroll or click on it. Otherwise
		// it returns false and the list handles the touch normally.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if (bottomLl.getVisibility() == View.VISIBLE) {
					KeyboardUtility.closeKeyboard(getActivity());
					bottomLl.setVisibility(View.GONE);
					flag = true;
				}
				return flag;
			}
		});
	}

	private void initData() {
		// Cached rows are shown first. Only when the cache yields 0 rows is a network refresh
		// posted, which also covers a failed query. Posting waits until the swipe layout is
		// attached, so the spinner can show.
		if (getRefreshItem() < 1) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					getFreshItem();
				}
			});
		}
	}

	/**
	 * 获取本地存储
	 * 
	 * @return
	 */
	private int getRefreshItem() {
		// Replaces `objects` with the first page from the database (arguments 0, 0) and returns
		// its size. A SQLException or a null result gives 0 and leaves the list empty, because it
		// is cleared before the null check.
		int count = 0;
		List<NeighborCircleBean> circleList = null;
		try {
			circleList = CircleDBHelper.getInstance(getActivity())
					.getCirlceListByTime2(0, 0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		objects.clear();
		if (circleList != null) {
			objects.addAll(circleList);
		}
		circleDymanicAdapter.notifyDataSetChanged();
		if (circleList != null) {
			count = circleList.size();
		}

		return count;
	}

	private void initOnItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * The adapter is an anonymous subclass that overrides the comment, like and reply hooks. Each
	 * hook calls its super method first and then talks to the server through CircleApi.
	 */
	private void init() {
		circleDymanicAdapter = new CircleDymanicAdapter(getActivity(),
				R.layout.circle_dynamic_item, objects) {
			@Override
			public void commentAction(final String dynamicId) {
				super.commentAction(dynamicId);
				KeyboardUtility.showkeyboard(mEditTextContent, getActivity());
				mEditTextContent.setHint("");
				mEditTextContent.requestFocus();
				bottomLl.setVisibility(View.VISIBLE);
				sendTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtil.isEmpty(mEditTextContent.getText()
								.toString().trim())) {
							DialogUtil.showProgressDialog(getActivity(),
									"评论中...");
							KeyboardUtility.closeKeyboard(getActivity());
							bottomLl.setVisibility(View.GONE);
							CircleApi.CircleComments(getActivity(), dynamicId,
									mEditTextContent.getText().toString(),
									new IApiCallBack() {
										@Override
										public void onGetResult(
												String requestUrl,
												JSONObject response,
												int errorCode) {
											// The callback passes -1 for a failed request.
											// Otherwise the body's "errorcode" field is checked,
											// and "00" means success. For comments, other codes
											// only close the dialog.
											if (errorCode != -1) {
												try {
													String errorcode = response
															.getString("errorcode");
													if ("00"
															.equals(errorcode)) {
														ToastUtil.showToast(
																getActivity(),
																"评论成功！");
														// The text is cleared only on success, so after a
														// failure the typed comment is still there when the
														// bar is reopened.
														mEditTextContent
																.setText(null);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												ToastUtil
														.showToast(
																getActivity(),
																getString(R.string.fail_access));
											}
											// Reached on every path, including a JSONException, so
											// the progress dialog is always dismissed.
											DialogUtil.closeProgressDialog();
										}
									});
						}
					}
				});
			}

			@Override
			public void praiseAction(String dynamicId, int type) {
				super.praiseAction(dynamicId, type);
				// Type 0 sends a like. Any other type cancels it through CircleDel, with 2 and an
				// empty string as its extra arguments.
				if (type == 0) {
					DialogUtil.showProgressDialog(getActivity(), "点赞中...");
					CircleApi.CirclePraise(getActivity(), dynamicId,
							new IApiCallBack() {
								@Override
								public void onGetResult(String requestUrl,
										JSONObject response, int errorCode) {
									if (errorCode != -1) {
										try {
											String errorcode = response
													.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(
														getActivity(), "点赞成功！");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										ToastUtil
												.showToast(getActivity(),
														getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}
							});
				} else {
					DialogUtil.showProgressDialog(getActivity(), "取消点赞中...");
					CircleApi.CircleDel(getActivity(), dynamicId, 2, "",
							new IApiCallBack() {
								@Override
								public void onGetResult(String requestUrl,
										JSONObject response, int errorCode) {
									if (errorCode != -1) {
										try {
											String errorcode = response
													.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(
														getActivity(),
														"取消点赞成功！");
											} else {
												// On a failed cancel, the server's "msg" field is
												// shown to the user.
												ToastUtil.showToast(
														getActivity(),
														response.getString("msg"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										ToastUtil
												.showToast(getActivity(),
														getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}
							});
				}
			}

			@Override
			public void replayCommentAction(final String dynamicId,
					final String replayId, String replayName, int y) {
				// Like commentAction, but the hint names the person being answered, and the new
				// Send listener captures both the post id and the comment id.
				super.replayCommentAction(dynamicId, replayId, replayName, y);
				KeyboardUtility.showkeyboard(mEditTextContent, getActivity());
				mEditTextContent.setHint("回复 " + replayName + ":");
				mEditTextContent.requestFocus();
				bottomLl.setVisibility(View.VISIBLE);

				sendTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtil.isEmpty(mEditTextContent.getText()
								.toString().trim())) {
							DialogUtil.showProgressDialog(getActivity(),
									"回复评论中...");
							KeyboardUtility.closeKeyboard(getActivity());
							bottomLl.setVisibility(View.GONE);
							// The comment id is passed before the post id, which is the reverse of
							// how they are captured.
							CircleApi.CircleReplyComment(getActivity(),
									replayId, dynamicId, mEditTextContent
											.getText().toString(),
									new IApiCallBack() {
										@Override
										public void onGetResult(
												String requestUrl,
												JSONObject response,
												int errorCode) {
											if (errorCode != -1) {
												try {
													String errorcode = response
															.getString("errorcode");
													if ("00"
															.equals(errorcode)) {
														ToastUtil.showToast(
																getActivity(),
																"回复评论成功！");
														mEditTextContent
																.setText(null);
													} else {
														ToastUtil
																.showToast(
																		getActivity(),
																		"回复评论失败，请稍后重试！");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												ToastUtil
														.showToast(
																getActivity(),
																getString(R.string.fail_access));
											}
											DialogUtil.closeProgressDialog();
										}
									});
						}
					}
				});
			}
		};

		listView.setAdapter(circleDymanicAdapter);

		// initView sets the mode to PULL_FROM_END, so this view starts pull-up loads. Pull-down
		// refresh comes from the SwipeRefreshLayout, whose handler calls the same getFreshItem.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						getFreshItem();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stops the swipe spinner so that two refresh indicators do not run at
						// once.
						swipeRefreshLayout.setRefreshing(false);
						if (objects.size() > 0) {
							// The last item's create time is the cursor for the older page. With
							// no items, no request is made.
							getMoreItem(objects.get(objects.size() - 1)
									.getCreateTime());
						}
					}
				});

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getFreshItem();
					}
				});
	}

	private void initView(final View rootView) {
		// Example: a 1920-pixel display gives keyHeight 640.
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();// 获取屏幕高度
		keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3
		resizeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_total_view);
		resizeLayout.addOnLayoutChangeListener(this);

		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The ListView inside the pull-to-refresh wrapper. The adapter and the touch, scroll and
		// item listeners are attached to it.
		listView = pullToRefreshListView.getRefreshableView();
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mEditTextContent = (EditText) rootView
				.findViewById(R.id.et_sendmessage);
		bottomLl = (LinearLayout) rootView.findViewById(R.id.bar_bottom);
		sendTv = (TextView) rootView.findViewById(R.id.btn_send);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Swipe-to-refresh is enabled only when the first row is at the top, so dragging
				// down mid-list scrolls the list instead of refreshing. With nothing visible, the
				// current state is left as it is.
				if (visibleItemCount == 0) {
					return;
				}
				if (firstVisibleItem == 0) {
					swipeRefreshLayout.setEnabled(true);
				} else {
					swipeRefreshLayout.setEnabled(false);
				}
			}
		});

		emotionCb = (CheckBox) rootView.findViewById(R.id.iv_emoticons_checked);

		emotionCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checking shows the emoji panel and closes the keyboard. onLayoutChange
						// unchecks the box when the keyboard rises, and this listener then hides
						// the panel.
						if (isChecked) {
							rootView.findViewById(R.id.ll_face_container)
									.setVisibility(View.VISIBLE);
							KeyboardUtility.closeKeyboard(getActivity());
						} else {
							rootView.findViewById(R.id.ll_face_container)
									.setVisibility(View.GONE);
						}
					}
				});

		// Default Send action, which only hides the bar. commentAction and replayCommentAction
		// replace it with one that submits text.
		sendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtility.closeKeyboard(getActivity());
				bottomLl.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化表情
	 */
	private void initEmotion(final View view) {
		// With 35 names, page 1 gets names 0-19 and page 2 gets 20-34. Each page adds a delete
		// key, giving 21 and 16 cells.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager = (ViewPager) view.findViewById(R.id.vPager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.pageindicator);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		indicator.setViewPager(expressionViewpager);
	}

	/**
	 * Accepts page 1 or 2; any other value gives a grid that holds only the delete key. Page 1
	 * needs at least 20 names in reslist.
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(getActivity(), R.layout.expression_gridview,
				null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				getActivity(), 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// Taps are ignored unless the emoji panel checkbox is checked.
					if (emotionCb.isChecked()) {
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class<?> clz = Class
									.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
							// The field is a static String on SmileUtils, so it is read with
							// get(null). A name with no such field throws, the empty catch below
							// swallows it, and the tap does nothing.
							Field field = clz.getField(filename);
							mEditTextContent.append(SmileUtils.getSmiledText(
									getActivity(),
									(String) field.get(null)));
						} else { // 删除文字或者表情
							// Delete works on the text before the cursor. If the span from the
							// last "[" up to the cursor is a known emoji key, the whole span is
							// removed; otherwise one character is. Example: text "ab[x]" with the
							// cursor at 5 gives i = 2 and span "[x]", so 2 to 5 is deleted if
							// SmileUtils knows "[x]", else only index 4.
							if (!TextUtils.isEmpty(mEditTextContent.getText())) {

								int selectionStart = mEditTextContent
										.getSelectionStart();// 获取光标的位置
								// With the cursor at 0 there is nothing before it to delete.
								if (selectionStart > 0) {
									String body = mEditTextContent.getText()
											.toString();
									String tempStr = body.substring(0,
											selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i,
												selectionStart);
										if (SmileUtils.containsKey(cs
												.toString()))
											mEditTextContent
													.getEditableText()
													.delete(i, selectionStart);
										else
											mEditTextContent
													.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
									} else {
										mEditTextContent
												.getEditableText()
												.delete(selectionStart - 1,
														selectionStart);
									}
								}
							}

						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/**
	 * Builds "ee_1" to "ee_" + getSum in order. A getSum of 0 or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;
	}

	/**
	 * Listens for one fixed action and is registered with a permission, so only senders holding
	 * that permission can reach it.
	 */
	private void getBroacast() {
		IntentFilter cmdFilter = new IntentFilter(
				"com.zj.ydy.cmd.toast.broadcast");
		cmdReceiver = new BroadcastReceiver() {
			@SuppressWarnings("unused")
			@Override
			public void onReceive(Context contetxt, Intent intent) {
				try {
					// The "action" extra selects the update. "0" inserts or replaces a post by
					// sign; "1" and "2" add a comment; "3" adds a like; "4" removes a post; "5"
					// removes a comment; "6" removes a like; "updateCirlceSend" sets a post's send
					// state. Any other value only refreshes the adapter.
					String action = intent.getStringExtra("action");
					if ("0".equals(action)) {
						NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent
								.getSerializableExtra("neighborCircleBean");
						// A post with the same non-empty sign is replaced. Its existing contents
						// list is carried over to the incoming bean before the old entry is
						// removed.
						for (int i = 0; i < objects.size(); i++) {
							if (!StringUtil.isEmpty(neighborCircleBean
									.getSign())
									&& neighborCircleBean.getSign().equals(
											objects.get(i).getSign())) {
								List<NeighborCircleContent> objPicList = objects
										.get(i).getNeighborCircleContents();
								neighborCircleBean
										.setNeighborCircleContents(objPicList);
								objects.remove(i);
							}
						}
						// Only a bean of type 0 is put back at the top, so action "0" with another
						// type just removes the matching post.
						if (neighborCircleBean.getType() == 0) {
							objects.add(0, neighborCircleBean);
						}
					} else if ("1".equals(action) || "2".equals(action)) {
						NeighborCircleCom com = (NeighborCircleCom) intent
								.getSerializableExtra("com");
						for (int i = 0; i < objects.size(); i++) {
							// The comment is appended to each post whose id equals its WId, and a
							// list is created when the post has none.
							if (objects.get(i).getId().equals(com.getWId())) {
								List<NeighborCircleCom> coms = objects.get(i)
										.getNeighborCircleComs();
								if (coms == null) {
									List<NeighborCircleCom> c = new ArrayList<NeighborCircleCom>();
									c.add(com);
									objects.get(i).setNeighborCircleComs(c);
								} else {
									coms.add(com);
									objects.get(i).setNeighborCircleComs(coms);
								}
							}
						}
					} else if ("3".equals(action)) {
						NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent
								.getSerializableExtra("circlePraise");
						for (int i = 0; i < objects.size(); i++) {
							if (objects.get(i).getId()
									.equals(circlePraise.getWId())) {
								List<NeighborCirclePraise> praises = objects
										.get(i).getNeighborCirclePraises();
								if (praises == null) {
									List<NeighborCirclePraise> p = new ArrayList<NeighborCirclePraise>();
									p.add(circlePraise);
									objects.get(i).setNeighborCirclePraises(p);
								} else {
									// The like is skipped if a like with the same ZId is already
									// there. The loop stops after the first matching post.
									Boolean isExist = false;
									for (int j = 0; j < praises.size(); j++) {
										if (praises.get(j).getZId()
												.equals(circlePraise.getZId())) {
											isExist = true;
											break;
										}
									}
									if (!isExist) {
										praises.add(circlePraise);
										objects.get(i).setNeighborCirclePraises(
												praises);
									}
								}
								break;
							}
						}
					} else if ("4".equals(action)) {
						NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent
								.getSerializableExtra("neighborCircleBean");
						// Scans the whole list and removes the last post with a matching id.
						int postionIndex = -1;
						for (int i = 0; i < objects.size(); i++) {
							if (objects.get(i).getId()
									.equals(neighborCircleBean.getId())) {
								postionIndex = i;
							}
						}
						if (postionIndex != -1) {
							objects.remove(postionIndex);
						}
					} else if ("5".equals(action)) {
						NeighborCircleCom com = (NeighborCircleCom) intent
								.getSerializableExtra("com");
						for (int i = 0; i < objects.size(); i++) {
							if (objects.get(i).getId().equals(com.getWId())) {
								List<NeighborCircleCom> coms = objects.get(i)
										.getNeighborCircleComs();
								// Within the matching post, the last comment with the same id is
								// removed.
								int postionIndex = -1;
								if (coms != null) {
									for (int j = 0; j < coms.size(); j++) {
										if (coms.get(j).getId()
												.equals(com.getId())) {
											postionIndex = j;
										}
									}
									if (postionIndex != -1) {
										coms.remove(postionIndex);
										objects.get(i).setNeighborCircleComs(
												coms);
									}
								}
							}
						}
					} else if ("6".equals(action)) {
						NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent
								.getSerializableExtra("circlePraise");
						for (int i = 0; i < objects.size(); i++) {
							if (objects.get(i).getId()
									.equals(circlePraise.getWId())) {
								List<NeighborCirclePraise> praises = objects
										.get(i).getNeighborCirclePraises();
								int postionIndex = -1;
								if (praises != null) {
									for (int j = 0; j < praises.size(); j++) {
										// A like matches by its own id or by ZId, and the last
										// match is removed.
										if (praises.get(j).getId()
												.equals(circlePraise.getId())
												|| praises
														.get(j)
														.getZId()
														.equals(circlePraise
																.getZId())) {
											postionIndex = j;
										}
									}
									if (postionIndex >= 0
											&& postionIndex < praises.size()) {
										praises.remove(postionIndex);
									}
									objects.get(i).setNeighborCirclePraises(
											praises);
								}
							}
						}
					} else if ("updateCirlceSend".equals(action)) {
						String sign = intent.getStringExtra("sign");
						// Both default to -1. A missing "send" or "sign" ends the update, and a
						// missing "power" matches only posts whose power is -1. The first post
						// with an equal power and sign is updated.
						int send = intent.getIntExtra("send", -1);
						int power = intent.getIntExtra("power", -1);
						if (send != -1 && sign != null) {
							for (int i = 0; i < objects.size(); i++) {
								if (objects.get(i).getPower().intValue() != power) {
									continue;
								}
								if (objects.get(i).getSign().equals(sign)) {
									objects.get(i).setSend(send);
									break;
								}
							}
						}
					}

					// A single refresh covers every branch. Any exception, such as a missing
					// extra, is logged and skips this refresh.
					circleDymanicAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(cmdReceiver, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The field is reset to null, so the next onCreateView registers a new receiver.
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
	}

	private void getFreshItem() {
		// Requests the newest posts with time 0. On success, each bean is marked type 0 and unread
		// 1 and written to the database.
		CircleApi.getAllCircleList(getActivity(), "0", "", 0, "0",
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1 && response != null) {
							NeighborCircleResponseBean circleResponseBean = FastJsonUtil
									.parseObject(response.toString(),
											NeighborCircleResponseBean.class);
							if (circleResponseBean != null
									&& "00".equals(circleResponseBean
											.getErrorcode())) {
								List<NeighborCircleBean> beans = circleResponseBean
										.getResponse().getItem();
								for (int i = 0; i < beans.size(); i++) {
									beans.get(i).setType(0);
									beans.get(i).setUnreadCircle(1);
								}
								try {
									CircleDBHelper.getInstance(getActivity())
											.inserList(beans);
								} catch (SQLException e) {
									e.printStackTrace();
								}

							} else {
								// Shows the server's message when the body parsed, else the
								// generic failure text.
								ToastUtil
										.showToast(
												getActivity(),
												circleResponseBean != null ? circleResponseBean
														.getMsg()
														: getString(R.string.fail_access));
							}
						}

						objects.clear();
						// Runs on every outcome, so after a failed request the list still shows
						// the cached rows, and both spinners stop.
						getRefreshItem();
						swipeRefreshLayout.setRefreshing(false);
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void getMoreItem(long time) {

		// Requests posts after the given create time, with the flag "1" in place of the "0" used
		// by getFreshItem.
		CircleApi.getAllCircleList(getActivity(), "0", "", time, "1",
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {

						if (errorCode != -1 && response != null) {
							NeighborCircleResponseBean circleResponseBean = FastJsonUtil
									.parseObject(response.toString(),
											NeighborCircleResponseBean.class);
							if (circleResponseBean != null
									&& "00".equals(circleResponseBean
											.getErrorcode())) {
								List<NeighborCircleBean> beans = circleResponseBean
										.getResponse().getItem();
								for (int i = 0; i < beans.size(); i++) {
									beans.get(i).setType(0);
									beans.get(i).setUnreadCircle(1);
								}
								try {
									CircleDBHelper.getInstance(getActivity())
											.inserList(beans);
									// The database read is passed the number of rows already
									// shown, where getRefreshItem passes 0, and the result is
									// appended after the existing rows.
									List<NeighborCircleBean> lsit = CircleDBHelper
											.getInstance(getActivity())
											.getCirlceListByTime2(0,
													objects.size());
									objects.addAll(lsit);
									circleDymanicAdapter.notifyDataSetChanged();
								} catch (SQLException e) {
									e.printStackTrace();
								}

							} else {
								ToastUtil
										.showToast(
												getActivity(),
												circleResponseBean != null ? circleResponseBean
														.getMsg()
														: getString(R.string.fail_access));
							}
						}

						// Runs on every outcome. After a failure the list is left unchanged.
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	// 软键盘弹起时收起表情面板
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms come from a view that has not been laid out yet and are skipped. Example:
		// with keyHeight 640, a bottom moving from 1800 to 1000 drops by 800, which is more than
		// 640, so the open panel is unchecked and its checkbox listener hides it.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > keyHeight
				&& view.findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE) {
			emotionCb.setChecked(false);
		}
	}
}
