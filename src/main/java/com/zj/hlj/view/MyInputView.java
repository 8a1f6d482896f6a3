/*
 * Builds a chat-style input bar from my_input_layout. It has a text field, a send button that
 * replaces the more button once there is text, and a bottom area that shows either an emoji pager
 * or an options panel. Each constructor runs init, which inflates and binds the child views, fills
 * two emoji grid pages and then wires the listeners, so that order must hold. All visibility is
 * driven from curState by changeLayout: buttons and focus set a new state, while each text edit
 * re-applies the current state so the send and more buttons track whether the field is empty.
 * Emoji taps edit the field in place, and send, camera and choose taps go to the OnViewListener
 * when one is set.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.ydy.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入控件
 */
public class MyInputView extends LinearLayout {

	/** 默认输入框状态 */
	public static final int SHOW_DEFAULT = 0;

	/** 表情显示状态 */
	public static final int SHOW_EMOJI = 1;
	/** 选项显示状态 */
	public static final int SHOW_OPTIONS = 2;

	/** 键盘显示状态 */
	public static final int SHOW_KEYBOARD = 3;

	private ImageView moreIv;

	private ImageView emojiIv;

	private ImageView keyboardIv;

	private TextView sendTv;

	private EditText inputEt;

	/**
	 * Shown only in the emoji and options states, and hidden together with both panels in the
	 * keyboard and default states.
	 */
	private RelativeLayout bottomMoreRl;

	private LinearLayout faceContainerLl;

	private ViewPager emojiPage;

	private CirclePageIndicator emojiPageIndicator;

	private LinearLayout optionsContainerLl;

	private ImageView takePictureTv;

	private ImageView choose_iv;

	/**当前输入框的状态*/
	private int curState = SHOW_DEFAULT;

	/**
	 * Optional; each forwarding click checks it for null, so with no listener set those taps do
	 * nothing.
	 */
	private OnViewListener onViewListener;
	
	private Context context;
	
	/**
	 * Emoji names from getExpressionRes; getGridChildView slices this list, so it must be filled
	 * before the pages are built.
	 */
	private List<String> reslist;

	public MyInputView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setOnViewListener(OnViewListener onViewListener) {
		this.onViewListener = onViewListener;
	}

	/**
	 * initView has to run first because initEmoji and initEvent both use the views it looks up.
	 */
	private void init() {
		initView();
		initEmoji();
		initEvent();
	}

	private void initEvent() {
		sendTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onViewListener != null)
					onViewListener.send(inputEt.getText().toString());
			}
		});
		emojiIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLayout(SHOW_EMOJI);

			}
		});
		keyboardIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				changeLayout(SHOW_KEYBOARD);
			}
		});
		moreIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLayout(SHOW_OPTIONS);
			}
		});
		inputEt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLayout(SHOW_KEYBOARD);
			}
		});
		// Fires on every edit, including emoji inserts and deletes, and re-applies curState
		// without changing it; for example, typing the first character in the keyboard state hides
		// moreIv and shows sendTv.
		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				changeLayout();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Only gaining focus switches state; losing focus leaves curState as it is.
		inputEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("someuser", "" + hasFocus);
				if (hasFocus) {
					changeLayout(SHOW_KEYBOARD);
				}
			}
		});
		takePictureTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onViewListener != null)
					onViewListener.takePicture();
			}
		});
		choose_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onViewListener != null)
					onViewListener.picture();
			}
		});
	}

	private void initEmoji() {
		// Two pages hold all 35 names: page 1 gets indices 0 to 19 and page 2 gets 20 to 34, so a
		// getSum below 20 would make subList(0, 20) throw.
		reslist = getExpressionRes(35);
		 List<View> views = new ArrayList<View>();
		    View gv1 = getGridChildView(1);
		    View gv2 = getGridChildView(2);
		    views.add(gv1);
		    views.add(gv2);
		emojiPage.setAdapter(new ExpressionPagerAdapter(views));
		emojiPageIndicator.setViewPager(emojiPage);
	}

	private void initView() {
		inflate(context, R.layout.my_input_layout, this);
		moreIv = (ImageView) findViewById(R.id.moreIv);
		emojiIv = (ImageView) findViewById(R.id.emojiIv);
		keyboardIv = (ImageView) findViewById(R.id.keyboardIv);
		sendTv = (TextView) findViewById(R.id.sendTv);
		inputEt = (EditText) findViewById(R.id.inputEt);
		bottomMoreRl = (RelativeLayout) findViewById(R.id.bottomMoreRl);
		faceContainerLl = (LinearLayout) findViewById(R.id.emojiContainerLl);
		emojiPage = (ViewPager) findViewById(R.id.emojiPage);
		emojiPageIndicator = (CirclePageIndicator) findViewById(R.id.emojiPageIndicator);
		optionsContainerLl = (LinearLayout) findViewById(R.id.optionsContainerLl);
		takePictureTv = (ImageView) findViewById(R.id.takePictureTv);
		choose_iv = (ImageView) findViewById(R.id.choose_iv);
	}

	/**
	 * Callers that change this field's text still trigger the watcher, so the send and more
	 * buttons stay in step.
	 */
	public EditText getInputEt() {
		return inputEt;
	}

	/**
	 * Any value other than the four constants behaves like SHOW_DEFAULT, because the switch falls
	 * to its default branch.
	 */
	public void changeLayout(int state) {
		curState = state;
		changeLayout();
	}

	/** 状态改变时处理 */
	private void changeLayout() {
		switch (curState) {
		case SHOW_EMOJI:
			hideSoftInput(inputEt);
			emojiIv.setVisibility(View.GONE);
			keyboardIv.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(inputEt.getText())) {
				moreIv.setVisibility(View.VISIBLE);
				sendTv.setVisibility(View.GONE);
			} else {
				moreIv.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
			}
			
			// Posted through the view's handler, so the bottom area appears about 100 ms after the
			// keyboard is asked to hide, while both containers switch at once; each edit made in
			// this state posts the runnable again.
			getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					bottomMoreRl.setVisibility(View.VISIBLE);
				}
			}, 100);
			optionsContainerLl.setVisibility(View.GONE);
			faceContainerLl.setVisibility(View.VISIBLE);
			break;
		case SHOW_OPTIONS:
			hideSoftInput(inputEt);
			emojiIv.setVisibility(View.VISIBLE);
			keyboardIv.setVisibility(View.GONE);
			if (TextUtils.isEmpty(inputEt.getText())) {
				moreIv.setVisibility(View.VISIBLE);
				sendTv.setVisibility(View.GONE);
			} else {
				moreIv.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
			}
			bottomMoreRl.setVisibility(View.VISIBLE);
			faceContainerLl.setVisibility(View.GONE);
			optionsContainerLl.setVisibility(View.VISIBLE);
			break;
		// showSoftInput requests focus, which can fire the focus listener and re-enter this case
		// once; the second pass finds the field already focused and goes no further.
		case SHOW_KEYBOARD:
			emojiIv.setVisibility(View.VISIBLE);
			keyboardIv.setVisibility(View.GONE);
			if (TextUtils.isEmpty(inputEt.getText())) {
				moreIv.setVisibility(View.VISIBLE);
				sendTv.setVisibility(View.GONE);
			} else {
				moreIv.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
			}
			bottomMoreRl.setVisibility(View.GONE);
			faceContainerLl.setVisibility(View.GONE);
			optionsContainerLl.setVisibility(View.GONE);
			showSoftInput(inputEt);
			break;
		case SHOW_DEFAULT:
		default:
			emojiIv.setVisibility(View.VISIBLE);
			keyboardIv.setVisibility(View.GONE);
			if (TextUtils.isEmpty(inputEt.getText())) {
				moreIv.setVisibility(View.VISIBLE);
				sendTv.setVisibility(View.GONE);
			} else {
				moreIv.setVisibility(View.GONE);
				sendTv.setVisibility(View.VISIBLE);
			}
			bottomMoreRl.setVisibility(View.GONE);
			faceContainerLl.setVisibility(View.GONE);
			optionsContainerLl.setVisibility(View.GONE);
			hideSoftInput(inputEt);
			break;
		}
	}

	/**
	 * 分页拿到表情的view
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(context, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		 List<String> list = new ArrayList<String>();
		    // A page number other than 1 or 2 yields a grid holding only the delete key.
		    if (i == 1) {
		      List<String> list1 = reslist.subList(0, 20);
		      list.addAll(list1);
		    } else if (i == 2) {
		      list.addAll(reslist.subList(20, reslist.size()));
		    }
		    // Every page ends with a delete key, so page 1 has 21 cells and page 2 has 16.
		    list.add("delete_expression");
		    final ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, list);
		    gv.setAdapter(expressionAdapter);
		    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    	@Override
		    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		String filename = expressionAdapter.getItem(position);
		    		try {
		    			// Taps do nothing while the field is not on screen, and any exception,
		    			// such as a name with no matching field, is only printed.
		    			if(inputEt.isShown()){
		    			 int start = inputEt.getSelectionStart();
				             Editable editable = inputEt.getEditableText();
				            if (!filename.equals("delete_expression")) { // 不是删除键，显示表情
				                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
				                Class<?> clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
				                // Looks up the public static String field of SmileUtils named
				                // after the tapped cell and reads it with a null receiver, then
				                // turns that value into styled text.
				                Field field = clz.getField(filename);
				                // A cursor at the end, e.g. start 2 in "ab", fails start < length
				                // and takes the append branch, which has the same effect; a
				                // negative start also appends.
				                if (start >= 0 && start < editable.length()) {
				                    editable.insert(start, SmileUtils.getSmiledText(context, (String) field.get(null)));
				                }else {
				                	editable.append(SmileUtils.getSmiledText(context, (String) field.get(null)));
				                }
				            } else { // 删除文字或者表情
				                // Nothing is deleted when the field is empty or the cursor sits at
				                // the start.
				                if (!TextUtils.isEmpty(inputEt.getText())  && start > 0) {
				                    String tempStr = inputEt.getText().toString().substring(0, start);
				                    
				                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
				                    if (i != -1) {
				                        // For "ab[x]" with the cursor at 5, i is 2 and "[x]" is
				                        // checked: if SmileUtils knows it, positions 2 to 5 go in
				                        // one step, otherwise only the character at 4 is removed.
				                        CharSequence cs = tempStr.substring(i, start);
				                        if (SmileUtils.containsKey(cs.toString())) {
				                            editable.delete(i, start);
				                        } else {
				                            editable.delete(start - 1, start);
				                        }
				                    } else {
				                        editable.delete(start - 1, start);
				                    }
				                }
				            }
		    			}
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    	}

	});
		
		return view;
	}

	/**
	 * Builds the names "ee_1" up to "ee_" + getSum in order; a getSum of 0 or less gives an empty
	 * list.
	 */
	public List<String> getExpressionRes(int getSum) {
	    List<String> reslist = new ArrayList<String>();
	    for (int x = 1; x <= getSum; x++) {
	      String filename = "ee_" + x;
	      reslist.add(filename);
	    }
	    return reslist;
	            
	}

	
	private void showSoftInput(View view) {
		view.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}

	/**
	 * Closes the keyboard through the field's window token without clearing focus from the field.
	 */
	private void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Receives the bar's actions: send gets the field's current text, which the code here does not
	 * clear; takePicture fires on takePictureTv taps and picture fires on choose_iv taps.
	 */
	public static interface OnViewListener {
		/** 发送文字 */
		public void send(String content);

		/** 拍照 */
		public void takePicture();

		public void picture();
	}

	/**
	 * Returning true consumes every touch that reaches this layout itself, so it is not passed up
	 * to the parent's onTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
