/*
 * Shows a pop-up list of actions for one chat message and reports the chosen action to the caller
 * as a result code plus the message position. onCreate inflates the rows, reads the position,
 * message type and three option flags from the intent, and shows only the rows that fit that type.
 * It also reads the theme's close animations, which finish() plays on every exit path. A touch
 * that reaches the activity itself, outside any consuming view, closes it with no result set.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.zj.ydy.R;

public class ContextMenu extends BaseActivity {
	private LinearLayout copyLl;
	private TextView copyTv;
	private LinearLayout forwardLl;
	private TextView forwardTv;
	private LinearLayout revokeLl;
	private TextView revokeTv;
	private LinearLayout deleteLl;
	private TextView deleteTv;
	private LinearLayout resendLl;
	private TextView resendTv;
	private int position;
	private int type;
	private Boolean isNeedCopy;
	private Boolean isNeedRevoke;
	private Boolean isNeedResend;
	public static final String IS_NEED_CODY = "isNeedCopy";
	public static final String IS_NEED_REVOKE = "isNeedRevoke";
	public static final String IS_NEED_RESEND = "isNeedResend";
	protected int activityCloseEnterAnimation;	//activity关闭时进入的动画
	protected int activityCloseExitAnimation;	//activity关闭时退出的动画
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setUpView, which changes the visibility of the rows it looks
		// up. initIntentData must also run first, since the rows shown depend on the type and
		// flags.
		initView();
		initIntentData();
		setUpView();

		// The close animations are read in two steps: first the theme's windowAnimationStyle
		// resource id, then the two close attributes from that style. A missing attribute yields
		// 0, and each TypedArray is recycled after use.
		TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
		activityStyle.recycle();
		
		activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();
	}

	private void initView() {
		setContentView(R.layout.context_menu_for_text);
		copyLl = (LinearLayout) findViewById(R.id.copy_ll);
		copyTv = (TextView) findViewById(R.id.copy);
		forwardLl = (LinearLayout) findViewById(R.id.forward_ll);
		forwardTv = (TextView) findViewById(R.id.forward);
		revokeLl = (LinearLayout) findViewById(R.id.revoke_ll);
		revokeTv = (TextView) findViewById(R.id.revoke);
		deleteLl = (LinearLayout) findViewById(R.id.delete_ll);
		deleteTv = (TextView) findViewById(R.id.delete);
		resendLl = (LinearLayout) findViewById(R.id.resend_ll);
		resendTv = (TextView) findViewById(R.id.resend);
	}

	public void initIntentData() {
		// Missing extras give position -1 and type -1, and the flags default to false, so they are
		// never null when unboxed.
		position = getIntent().getIntExtra("position", -1);
		type= getIntent().getIntExtra("type",-1);
		isNeedCopy=getIntent().getBooleanExtra(IS_NEED_CODY,false);
		isNeedResend=getIntent().getBooleanExtra(IS_NEED_RESEND,false);
		isNeedRevoke=getIntent().getBooleanExtra(IS_NEED_REVOKE,false);
	}

	private void setUpView(){
		// All rows are hidden first, so each type method only reveals its own rows. Delete appears
		// for all five types, forward only for text, image and video, and copy only for text.
		// Revoke or resend appear wherever their flag is set. For example, an image with only
		// isNeedRevoke set shows forward, delete and revoke, while type -1 shows nothing.
		copyLl.setVisibility(View.GONE);
		forwardLl.setVisibility(View.GONE);
		revokeLl.setVisibility(View.GONE);
		deleteLl.setVisibility(View.GONE);
		resendLl.setVisibility(View.GONE);
		// The type extra is matched against the ordinal of EMMessage.Type, so the caller must pass
		// an ordinal of that same enum.
		if(type==EMMessage.Type.TXT.ordinal()) {
			setTxtUpView();
		}else if(type==Type.LOCATION.ordinal()){
			setLocationUpView();
		}else if(type==Type.IMAGE.ordinal()) {
			setImageUpView();
		}else if(type==Type.VOICE.ordinal()) {
			setVoiceUpView();
		}else if(type==Type.VIDEO.ordinal()) {
			setVideoView();
		}
	}

	private void setTxtUpView(){
		forwardLl.setVisibility(View.VISIBLE);
		deleteLl.setVisibility(View.VISIBLE);
		if(isNeedCopy) {
			copyLl.setVisibility(View.VISIBLE);
		}
		if(isNeedRevoke){
			revokeLl.setVisibility(View.VISIBLE);
		}
		if(isNeedResend){
			resendLl.setVisibility(View.VISIBLE);
		}
	}

	private void setLocationUpView() {
		deleteLl.setVisibility(View.VISIBLE);
		if(isNeedRevoke){
			revokeLl.setVisibility(View.VISIBLE);
		}
		if(isNeedResend){
			resendLl.setVisibility(View.VISIBLE);
		}
	}

	private void setVoiceUpView() {
		deleteLl.setVisibility(View.VISIBLE);
		if(isNeedRevoke){
			revokeLl.setVisibility(View.VISIBLE);
		}
		if(isNeedResend){
			resendLl.setVisibility(View.VISIBLE);
		}
	}

	private void setImageUpView() {
		forwardLl.setVisibility(View.VISIBLE);
		deleteLl.setVisibility(View.VISIBLE);
		if(isNeedRevoke){
			revokeLl.setVisibility(View.VISIBLE);
		}
		if(isNeedResend){
			resendLl.setVisibility(View.VISIBLE);
		}
	}

	private void setVideoView() {
		forwardLl.setVisibility(View.VISIBLE);
		deleteLl.setVisibility(View.VISIBLE);
		if(isNeedRevoke){
			revokeLl.setVisibility(View.VISIBLE);
		}
		if(isNeedResend){
			resendLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Each handler has the public void (View) form that an android:onClick layout attribute can
	 * name. The result codes are 101 revoke, 1 copy, 2 delete, 3 forward, 4 open, 5 download, 6
	 * toCloud and 99 resend.
	 */
	public void revoke(View view) {
		setResult(101, new Intent().putExtra("position", position));
		finish();
	}
	public void copy(View view) {
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2,new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view) {
		setResult(3,new Intent().putExtra("position", position));
		finish();
	}

	public void open(View v) {
		setResult(4,new Intent().putExtra("position", position));
		finish();
	}

	public void download(View v) {
		setResult(5,new Intent().putExtra("position", position));
		finish();
	}

	public void toCloud(View v) {
		setResult(6,new Intent().putExtra("position", position));
		finish();
	}

	public void resend(View v) {
		setResult(99,new Intent().putExtra("position", position));
		// Resend also stores the position in the static ChatActivity.resendPos, but only for a
		// real position; when it is -1 the previous value stays.
		if(position != -1){
			ChatActivity.resendPos = position;
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the theme's close animations replace the default
		// transition; if they were not found, both ids are 0.
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
}
