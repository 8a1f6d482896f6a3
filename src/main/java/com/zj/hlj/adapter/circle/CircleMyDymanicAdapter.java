/*
 * Binds each feed post to a recycled list row showing a date header, avatar, text, image grid,
 * praise names, comments and action buttons. getView fills a ViewHolder and wires the click
 * handlers. Comment, praise and reply taps go to the empty hooks commentAction, praiseAction and
 * replayCommentAction, which a subclass overrides to act on them. Delete goes through
 * deleteWindow. It either removes a local record from the database or calls deleteDynamic, which
 * asks the server and clears the local tables on success. Taps on avatars or praise names open the
 * current user's own profile, or another user's detail built from the local friend table or
 * fetched from the server.
 */
package com.zj.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.imgcomment.ImagesGridAdapter;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CommentAndReplayDBHelper;
import com.zj.hlj.db.circle.DynamicPicDBHelper;
import com.zj.hlj.db.circle.PraiseDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.ui.circle.CircleQXSettingActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.CollapsibleTextView;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMyDymanicAdapter extends ArrayAdapter<NeighborCircleBean>{
	/** Activity实例对象 */
	private Context context;
	/** List实体类数据 */
	private List<NeighborCircleBean> objects;
	/** 自定义布局ID */
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * Long-press menu for post text; only index 0, copy, has a handler.
	 */
	private String items[] = { "复制", "举报" };
	/**
	 * Long-press menu for the avatar; only index 0 has a handler, and it opens the permission
	 * screen for that post's author.
	 */
	private String items1[] = { "设置粤地圈权限", "举报" };

	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Holds the current delete confirmation so its button listeners can dismiss it; each
	 * deleteWindow call replaces it.
	 */
	AlertDialog dialog;
	/**
	 * Scratch praise state shared by every getView call: reset to 0 per row, set to 1 when the
	 * current user is among the praisers, then copied into the praise button's tag. Its value only
	 * means something within a single bind.
	 */
	int type=0;
	public CircleMyDymanicAdapter(Context context, int resource,
								  List<NeighborCircleBean> objects) {
		// The same list goes to ArrayAdapter and to objects, so removals made through objects
		// change the count the ListView sees after notifyDataSetChanged.
		super(context, resource, objects);
		this.objects = objects;
		resourceId = resource;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// Views are looked up only when a new row is inflated; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			view = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.null_tv=(TextView)view.findViewById(R.id.null_tv);
			holder.commentPraiseLl = (LinearLayout) view
					.findViewById(R.id.ll_comment_praise);
			holder.commentLl = (LinearLayout) view
					.findViewById(R.id.ll_comment_list);
			holder.faceIv = (SelectableRoundedImageView) view
					.findViewById(R.id.iv_face);
			holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
			holder.identifyTv = (TextView) view.findViewById(R.id.tv_identify);
			holder.levelTv = (TextView) view.findViewById(R.id.tv_level);
			holder.contentTv = (CollapsibleTextView) view.findViewById(R.id.tv_content);
			holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
			holder.imgGv = (NoScrollGridView) view
					.findViewById(R.id.gridView_imgs);
			holder.deleteTv = (TextView) view.findViewById(R.id.tv_delete);
			holder.praiseTv = (TextView) view.findViewById(R.id.tv_praise);
			holder.commentTv = (TextView) view.findViewById(R.id.tv_comment);
			holder.praiseLl = (LinearLayout) view
					.findViewById(R.id.ll_praise_list);
			holder.commentLv = (NoScrollListView) view
					.findViewById(R.id.nlv_comment_list);
			holder.faceImgGv = (NoScrollGridView) view
					.findViewById(R.id.gridView_face_imgs);
			holder.dateTv=(TextView)view.findViewById(R.id.tv_group_date);
			holder.praiseListTv=(TextView)view.findViewById(R.id.tv_praises);
			holder.lineView=(View)view.findViewById(R.id.v_line);
			holder.tagImg=(ImageView)view.findViewById(R.id.img_tag);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Must be reset here because the field still holds the previous row's value.
		type=0;

		final NeighborCircleBean bean = objects.get(position);
		String nowDateStr = DateUtil.convertTimeToFormat(new Date(bean.getCreateTime()));

		// A date header shows for the first row and whenever this row's formatted date differs
		// from the previous row's. For example, if rows 3 and 4 format to the same string, row 4
		// hides its header, so grouping only merges neighbouring rows.
		if(position>0){
			String oldDateStr = DateUtil.convertTimeToFormat(new Date(objects.get(position - 1).getCreateTime()));
			if(nowDateStr.equals(oldDateStr)){
				holder.dateTv.setVisibility(View.GONE);
			}else{
				holder.dateTv.setVisibility(View.VISIBLE);
			}
		}else{
			holder.dateTv.setVisibility(View.VISIBLE);
		}
		holder.dateTv.setText(nowDateStr);

		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context,bean.getPicurl()),holder.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,holder.faceIv));
		holder.nameTv.setText(bean.getName());
		// Blank text after trimming shows the placeholder view instead of the collapsible text.
		// Both branches set both views' visibility, because a recycled row may carry either state.
		if(!TextUtils.isEmpty(bean.getContent().toString().trim())){
			holder.contentTv.setFlag(false);
			holder.contentTv.setTag(position+"");
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.null_tv.setVisibility(View.GONE);
			holder.contentTv.setDesc(SmallSmileUtils.getSmiledText(context , bean.getContent()), null);
		}else{
			holder.null_tv.setVisibility(View.VISIBLE);
			holder.contentTv.setVisibility(View.GONE);
		}
		String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean
				.getCreateTime()));
		holder.timeTv.setText(createTime);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// Cell width is the screen width minus 60dp and 52dp of margins, split into three. For a
		// 1080px screen at density 3 this is (1080 - 180 - 156) / 3 = 248px.
		int left=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,context.getResources().getDisplayMetrics());
		int right=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,52,context.getResources().getDisplayMetrics());
		int itemWidth= (wm.getDefaultDisplay().getWidth()-left-right)/3;
		int imgHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,86,context.getResources().getDisplayMetrics());

		// Grid shape follows the image count: more than 4 gives 3 columns in a 3-cell square.
		// Exactly 4 gives a 2x2 square. 2 or 3 give that many columns with width and height of
		// count times cell width. 0 or 1 fall back to wrap-content with columns equal to the
		// count.
		if (bean.getNeighborCircleContents().size() > 4) {
			holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth * 3, itemWidth * 3));
			holder.imgGv.setNumColumns(3);
		} else if (bean.getNeighborCircleContents().size() == 4) {
			holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth * 2, itemWidth * 2));
			holder.imgGv.setNumColumns(2);
		} else if (bean.getNeighborCircleContents().size() > 1 && bean.getNeighborCircleContents().size() <= 3) {
			holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(
					bean.getNeighborCircleContents().size() * itemWidth,
					bean.getNeighborCircleContents().size() * itemWidth));
			holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
		} else {
			holder.imgGv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.imgGv.setColumnWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.imgGv.setNumColumns(bean.getNeighborCircleContents().size());
		}

		if (bean
				.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0) {
			// Full-size URLs are kept for the pager and thumbnails feed the grid; index i in both
			// arrays is the same image.
			final String [] urls=new String[bean.getNeighborCircleContents().size()];
			String [] thumbUrls=new String[bean.getNeighborCircleContents().size()];
			for (int i=0;i<urls.length;i++){
				urls[i]=bean.getNeighborCircleContents().get(i).getPicUrl();
				thumbUrls[i]=bean.getNeighborCircleContents().get(i).getThumbnail();
			}
			holder.imgGv.setVisibility(View.VISIBLE);
			holder.imgGv.setAdapter(new ImagesGridAdapter(thumbUrls,itemWidth,context));
			final String[] urlsStr=urls;
			holder.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// URLs are converted for display at tap time. The tapped index and the whole
					// array go to ImagePagerActivity, so the pager opens on the tapped image.
					String [] urlList=new String[urlsStr.length];
					for (int i=0;i<urlsStr.length;i++){
						urlList[i]=UrlUtil.getImageDisplayUrl(context,urlsStr[i]);
					}
					Bundle bundle=new Bundle();
					bundle.putInt("image_index",index);
					bundle.putStringArray("image_urls",urlList);
					IntentUtil.startActivity(context,ImagePagerActivity.class,bundle);
				}
			});
		} else {
			holder.imgGv.setVisibility(View.GONE);
		}

		// The button is reset to the not-praised icon and text on every bind, since a recycled row
		// may still show the praised state.
		Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		holder.praiseTv.setCompoundDrawables(dr, null, null, null);
		holder.praiseTv.setText("赞");

		StringBuilder sb=new StringBuilder();
		if (bean
				.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) {
			// Names are joined with a full-width comma. Any praiser whose ZId equals the current
			// user's WkId switches the button to the praised icon with cancel text and sets type
			// to 1.
			String [] urls=new String[bean.getNeighborCirclePraises().size()];
			String [] names=new String[bean.getNeighborCirclePraises().size()];
			for (int i=0;i<urls.length;i++){
				urls[i]=bean.getNeighborCirclePraises().get(i).getPicurl();
				names[i]=bean.getNeighborCirclePraises().get(i).getName();
				sb.append(names[i]+"，");
				if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())){
					type=1;
					dr = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					holder.praiseTv.setCompoundDrawables(dr, null, null, null);
					holder.praiseTv.setText("取消");
				}
			}

			// Drops the trailing separator, so "A，B，" becomes "A，B". The block only runs when at
			// least one praise exists, so the string is never empty here.
			StringBuilder sb1=new StringBuilder(sb.subSequence(0,sb.toString().length()-1));
			SpannableString ss = new SpannableString(sb1.toString()); // 构建Spannable
			// LinkMovementMethod is needed for the ClickableSpan objects added below to receive
			// taps.
			holder.praiseListTv.setMovementMethod(LinkMovementMethod.getInstance());
			// Each praiser's name is turned into a clickable span carrying that praiser's id.
			for (int i=0;i<urls.length;i++){
				filterNumber(ss, names[i],bean.getNeighborCirclePraises().get(i).getZId());
			}
			holder.praiseListTv.setText(ss);
		} else {
			holder.faceImgGv.setVisibility(View.GONE);
		}

		// Delete is offered only on posts whose author WkId matches the logged-in user.
		if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())){
			holder.deleteTv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteTv.setVisibility(View.GONE);
		}

		// The marker icon shows only on the user's own posts with power 1; tapping it shows a
		// visibility toast.
		if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())&&(1==bean.getPower())){
			holder.tagImg.setVisibility(View.VISIBLE);
		}else {
			holder.tagImg.setVisibility(View.GONE);
		}

		holder.tagImg.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showToast(context,"仅好友可见");
					}
				}
		);

		final List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
		// An anonymous subclass routes comment-row events back through this adapter. Replies go to
		// replayCommentAction. Name taps wrap the id in a throwaway bean so toUserDetailActivity
		// can be reused.
		CircleCommentAndReplayAdapter commentAndReplayAdapter = new CircleCommentAndReplayAdapter(
				context, 0, comment) {
			@Override
			public void replayAction(String dynamicId, String replayId,
									 String replayName, int y) {
				super.replayAction(dynamicId, replayId, replayName, y);
				replayCommentAction(dynamicId, replayId, replayName);
			}
			@Override
			public void gotoPersonInfo(String wkid) {
				super.gotoPersonInfo(wkid);
				NeighborCircleBean n = new NeighborCircleBean();
				n.setWkId(wkid);
				toUserDetailActivity(n);
			}
		};
		// The shared praise/comment box shows if either list is non-empty; the divider shows only
		// when both are.
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)||(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)){
			holder.commentPraiseLl.setVisibility(View.VISIBLE);
		}else{
			holder.commentPraiseLl.setVisibility(View.GONE);
		}
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)&&(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)){
			holder.lineView.setVisibility(View.VISIBLE);
		}else{
			holder.lineView.setVisibility(View.GONE);
		}


		if(bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0){
			holder.praiseLl.setVisibility(View.VISIBLE);
		}else{
			holder.praiseLl.setVisibility(View.GONE);
		}
		if(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0){
			holder.commentLl.setVisibility(View.VISIBLE);
		}else{
			holder.commentLl.setVisibility(View.GONE);
		}
		holder.commentLv.setAdapter(commentAndReplayAdapter);

		// The pressed view's current text is copied to the clipboard. Returning false leaves the
		// long click unconsumed.
		holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.dismiss();
						if (which == 0) {
							ClipboardManagerUtil.copy(((TextView)v).getText().toString(), context);
							ToastUtil.showToast(context, "内容已复制！");
						}
					}
				});

				builder.create().show();
				return false;
			}
		});

		holder.commentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentAction(bean.getId());
			}
		});

		// The praise state travels as a string tag. The click parses it back, so 1 means already
		// praised, and the hook receives it with the post id.
		holder.praiseTv.setTag(type+"");
		holder.praiseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				praiseAction(bean.getId(),Integer.parseInt(v.getTag()+""));
			}
		});

		holder.deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position and bean are captured from this bind and passed on to the delete flow.
				deleteWindow(context,position,bean);
			}
		});


		holder.faceIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toUserDetailActivity(bean);
			}
		});

		// Returning true consumes the long click so the avatar's normal click does not also fire.
		holder.faceIv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setItems(items1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							Bundle bundle=new Bundle();
							bundle.putString("objId",bean.getWkId());
							IntentUtil.startActivity(context, CircleQXSettingActivity.class,bundle);
						}
					}
				});
				builder.create().show();
				return true;
			}
		});


		return view;
	}
	/**
	 * 删除的提示窗口
	 *
	 * @param context
	 * @param position
	 */
	private void deleteWindow(final Context context, final int position,final NeighborCircleBean bean) {
		// The custom layout is set on the dialog window after show. The three text views are then
		// looked up in that layout and styled.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定删除该动态吗？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("确定");
		submit.setTextSize(15);
		submit.setTextColor(Color.parseColor("#60C48E"));
		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#57a8ea"));

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Posts with send flag 1 or 2 are only deleted locally: the database row is
				// removed by sign and the bean is removed by identity. Any other value goes to the
				// server first.
				if(bean.getSend() == 2 || bean.getSend() == 1){
					try {
						CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					objects.remove(bean);
					notifyDataSetChanged();
				}else{
					deleteDynamic(position,bean);
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 删除
	 * @param position
	 * @param bean
	 */
	private void deleteDynamic(final int position,final NeighborCircleBean bean) {
		// The progress dialog opened here is closed at the end of the callback in every branch.
		DialogUtil.showProgressDialog(context, "删除中...");
		CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An error code of -1 means the request failed and shows the generic failure
				// message. Otherwise the response's "errorcode" must be "00" for success, and any
				// other code shows the server's "msg".
				if (errorCode != -1) {
					try {
						String errorcode = response.getString("errorcode");
						if ("00".equals(errorcode)) {
							ToastUtil.showToast(context, "删除成功！");
							try {
								// On success the post, its pictures, praises and comments are
								// cleared from the local tables by post id. A SQL failure is
								// logged and the list update still happens.
								CircleDBHelper.getInstance(context).deleteCirlce(bean.getId());
								DynamicPicDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
								PraiseDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
								CommentAndReplayDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
							} catch (SQLException e) {
								e.printStackTrace();
							}
							// Removes by the position captured when the row was bound.
							objects.remove(position);
							notifyDataSetChanged();
						}else{
							ToastUtil.showToast(context, response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(context, context.getString(R.string.fail_access));
				}

				DialogUtil.closeProgressDialog();
			}
		});
	}

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	public static class ViewHolder {
		SelectableRoundedImageView faceIv;
		TextView nameTv;
		TextView identifyTv;
		TextView levelTv;
		CollapsibleTextView contentTv;
		TextView timeTv;
		NoScrollGridView imgGv;
		TextView deleteTv;
		TextView praiseTv;
		TextView commentTv;
		LinearLayout praiseLl;
		LinearLayout commentLl;
		NoScrollListView commentLv;
		NoScrollGridView faceImgGv;
		LinearLayout commentPraiseLl;
		TextView dateTv;
		TextView praiseListTv;
		TextView null_tv;
		View lineView;
		ImageView tagImg;
	}
	/**
	 * 发表评论 回调
	 */
	public void commentAction(String dynamicId){}
	/**
	 * 赞的回调
	 */
	public void praiseAction(String dynamicId,int type){}

	/**
	 * 回复评论的回调
	 */
	public void replayCommentAction(String dynamicId,String replayId,String replayName){}

	/**
	 * Builds a regex from the name via MatcherUtil and spans every match in the whole text. If the
	 * same text occurs more than once, each occurrence links to the given wkId.
	 */
	private void filterNumber(Spannable s, String mStr, String wkId) {
		Pattern p = null;
		Matcher m = null;
		String regEx = MatcherUtil.formatRegexPattern(mStr);
		p = Pattern.compile(regEx);
		m = p.matcher(s.toString());
		while (m.find()) {
			String text=m.group();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its
			// edges.
			TextClickableSpan span = new TextClickableSpan(text,wkId);
			s.setSpan(span, m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 可点击的特殊字体封装
	 *
	 */
	public class TextClickableSpan extends ClickableSpan {
		private boolean isClick = false;
		private String text;
		private TextPaint ds;
		private String wkid;

		public TextClickableSpan(String text, String wkid) {
			super();
			this.text = text;
			this.wkid = wkid;
		}

		@Override
		public void onClick(View widget) {
			// Another user's id opens that user's detail through PageJumplUtil. The current user's
			// own id opens MyInfoDetailActivity with the "myselfe" flag. A null id does nothing.
			if (wkid != null && !wkid.equals(BaseApplication.getAuser().getWkId())) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(wkid);
			} else if (wkid != null && wkid.equals(BaseApplication.getAuser().getWkId())) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("myselfe", true);
				IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false); // 去掉下划线
			ds.setColor(context.getResources().getColor(R.color.orange));
		}

	}

	/**
	 * The current user goes to their own profile screen. For anyone else, a friend found in the
	 * local table opens NeighborDetailActivity directly; otherwise the profile is fetched from the
	 * server.
	 */
	private void toUserDetailActivity(final NeighborCircleBean bean){
		if (bean.getWkId().equals(BaseApplication.getAuser().getWkId())){
			Bundle bundle = new Bundle();
			bundle.putBoolean("myselfe", true);
			IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
		}else{
			HXFriend friend = null;
			try {
				friend = HXFriendDBHelper.getInstance(context).getFriendListByWkId(bean.getWkId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (friend != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", friend.parseToFriendBean());
				IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
			} else {
				DialogUtil.showProgressDialog(context, context.getString(R.string.loading_str));
				// Requests "PersonalInfo" for a single id; the progress dialog is closed at the
				// end of the callback whatever the outcome.
				GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[] { bean.getWkId()}, new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// A null response is treated the same as a failed request.
						if (errorCode != -1 && response != null) {
							try {
								String errorcode = response.getString("errorcode");
								if ("00".equals(errorcode)) {
									// Only the first returned item is used. An empty or missing
									// item list shows the server message instead of opening the
									// detail screen.
									AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
									if (ausersbean != null && ausersbean.getResponse() != null
											&& ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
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
		}

	}


}
