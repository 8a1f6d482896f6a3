/*
 * Stores and reads neighbor-circle posts in a local ORMLite table, tagging each row with the
 * signed-in user's wkId as localId so most reads and updates cover only that user. getInstance
 * must run first because it fills the static DAO, context and table info that every instance
 * method uses. Inserting a post also writes its pictures, comments and praises through
 * DynamicPicDBHelper, CommentAndReplayDBHelper and PraiseDBHelper. The list queries then re-attach
 * those child rows by post id. Rows can be matched by sign as well as by id, and
 * updateSendAndIDBySign finds a row by sign to write its id and send status.
 */
package com.zj.hlj.db.circle;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CircleDBHelper {

	private static Dao<NeighborCircleBean, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static CircleDBHelper db = null;
	private static Context mContext;

	private static TableInfo<NeighborCircleBean, Integer> tableInfo;

	/**
	 * Builds the shared instance on the first call; later calls return the same object and ignore
	 * the context passed in. The application context is stored instead of the given one, so the
	 * static field does not hold a shorter-lived context.
	 */
	public static CircleDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new CircleDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NeighborCircleBean.class);
			tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl<NeighborCircleBean, Integer>) userDao, NeighborCircleBean.class);
		}
		return db;
	}

	/**
	 * 根据用户ID，插入数据.
	 */
	public int insertAuser(NeighborCircleBean group) throws SQLException {
		// Returns 0 for a null post and otherwise the row count from create, which is 1 for a
		// normal insert.
		int insertCount = 0;
		if (group != null) {
			if (tableInfo != null) {
				DeleteBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.deleteBuilder();
				// Deletes any row that shares either the id or the sign, so a post matching an
				// existing row by either key replaces it instead of adding a second row. This
				// delete is not limited to the current user's localId.
				deleteBuilder.where().eq("id", group.getId()).or().eq("sign", group.getSign());
				deleteBuilder.delete();
			}
			// Child lists are written before the post, and each child helper also replaces rows by
			// their own id. The three getters must return non-null lists, because the helpers
			// iterate them directly.
			DynamicPicDBHelper.getInstance(mContext).insertPicList(group.getNeighborCircleContents());
			CommentAndReplayDBHelper.getInstance(mContext).insertCommentAndReplayList(group.getNeighborCircleComs());
			PraiseDBHelper.getInstance(mContext).insertPraiseList(group.getNeighborCirclePraises());
			// Tags the row with the signed-in user's wkId, which is the localId that the reads
			// below filter on.
			group.setLocalId(BaseApplication.getAuser().getWkId());
			insertCount = userDao.create(group);
		}
		return insertCount;
	}

	/**
	 * Matches rows whose sign equals currentTime, then sets send to status and id to the given id.
	 * Pictures are re-inserted afterwards only when the post has any; its comments and praises are
	 * not touched.
	 */
	public void updateSendAndIDBySign(NeighborCircleBean group, String currentTime, int status, String id) throws SQLException {
		UpdateBuilder<NeighborCircleBean, Integer> build = userDao.updateBuilder();
		build.where().eq("sign", currentTime);
		build.updateColumnValue("send", status);
		build.updateColumnValue("id", id);
		build.update();
		if (group.getNeighborCircleContents().size() > 0) {
			DynamicPicDBHelper.getInstance(mContext).insertPicList(group.getNeighborCircleContents());
		}
	}

	/**
	 * Passes each post to insertAuser in order, so each one replaces an existing row with the same
	 * id or sign, and a null element is skipped there.
	 */
	public void inserList(List<NeighborCircleBean> list) throws SQLException {
		for (NeighborCircleBean group : list) {
			insertAuser(group);
		}
	}

	/**
	 * Returns null when the current user has no row with this id. Otherwise it returns the first
	 * match, with pictures, comments and praises loaded by the post id.
	 */
	public NeighborCircleBean getCircleListById(String id) throws SQLException {
		NeighborCircleBean circle = null;
		QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
		build.where().eq("id", id).and().eq("localId", BaseApplication.getAuser().getWkId());
		List<NeighborCircleBean> list = build.query();
		if (list != null && list.size() > 0) {
			list.get(0).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
			list.get(0).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
			list.get(0).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
			circle = list.get(0);
		}
		return circle;
	}

	/**
	 * 删除本地数据。（本地数据在服务端数据库中已被删除的）
	 *
	 * @param start
	 *            服务端数据开始时间
	 * @param end
	 * 			     服务端数据结束时间
	 * @param list
	 *            服务端数据
	 */
	public void deleteLocalDataWhichNoInServer(long start, long end, List<NeighborCircleBean> list) throws SQLException {
		QueryBuilder<NeighborCircleBean, Integer> qb = userDao.queryBuilder();
		// Loads the current user's local posts whose createTime lies in [start, end], inclusive at
		// both ends.
		qb.where().eq("localId", BaseApplication.getAuser().getWkId()).and().ge("createTime", start).and().le("createTime", end);
		List<NeighborCircleBean> localList = qb.query();
		// For each local post the server list is scanned: a match by id breaks out, and a local
		// post is deleted only when the last server entry also fails to match. Example: with local
		// ids A and B and server list [A, C], A matches at j=0. B fails at j=0 and at j=1, the
		// last index, so B is deleted. With an empty server list the inner loop never runs and
		// nothing is deleted.
		for (int i = 0; i < localList.size(); i++) {
			for (int j =0; j < list.size(); j++) {
				if(localList.get(i).getId().equals(list.get(j).getId())){
					Log.i("CircleDBHelper", String.format("成功匹配\n服务端数据 ID：%s\n本地数据 ID：%s\n无需处理，跳过。", list.get(j).getId(), localList.get(i).getId()));
					break;
				}else{
					if(j == list.size()-1){
						DeleteBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.deleteBuilder();
						// Deletes by id alone, across all localIds; the post's picture, comment
						// and praise rows are left in their own tables.
						deleteBuilder.where().eq("id", localList.get(i).getId());
						deleteBuilder.delete();
						Log.i("CircleDBHelper", String.format("匹配失败\n本地数据 ID：%s\n已删除。", localList.get(i).getId()));
					}
				}
			}
		}
	}

	/**
	 * Removes the post rows with this id for any localId; child rows stay unless they are deleted
	 * through their own helpers.
	 */
	public void deleteCirlce(String id) throws SQLException {
		DeleteBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("id", id);
		deleteBuilder.delete();
	}

	/**
	 * Sets send on every row with this sign, whatever its localId.
	 */
	public void updateCirlceSend(int send, String sign) throws SQLException {
		UpdateBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.updateBuilder();
		deleteBuilder.where().eq("sign", sign);
		deleteBuilder.updateColumnValue("send", send);
		deleteBuilder.update();
	}

	public void deleteCirlceBySign(String sign) throws SQLException {
		DeleteBuilder<NeighborCircleBean, Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("sign", sign);
		deleteBuilder.delete();
	}

	/**
	 * Removes the current user's stored posts whose wkId column equals the given value; their
	 * child rows are left in place.
	 */
	public void deleteCirlceByWkId(String wkId) throws SQLException {
		DeleteBuilder<NeighborCircleBean, Integer> build = userDao.deleteBuilder();
		build.where().eq("wkId", wkId).and().eq("localId", BaseApplication.getAuser().getWkId());
		build.delete();
	}

	public void updateIsShield(String wkId, Boolean isShield) throws SQLException {
		UpdateBuilder<NeighborCircleBean, Integer> build = userDao.updateBuilder();
		build.where().eq("wkId", wkId).and().eq("localId", BaseApplication.getAuser().getWkId());
		// The Boolean is unboxed, so a null argument throws NullPointerException. True is stored
		// as 1 and false as 0, which matches the isShield = 0 filters in the queries below.
		int i = isShield ? 1 : 0;
		build.updateColumnValue("isShield", i);
		build.update();
	}

	/**
	 * 查询发布时间不早于指定时间的某类型朋友圈数据
	 *
	 * @param type
	 *            数据类型
	 * @param createTime
	 *            发布时间
	 */
	public List<NeighborCircleBean> getCirlceListByTime(int type, long createTime) throws SQLException {
		QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
		// Returns only unshielded posts of the given type at or after createTime, newest first.
		// Each one is then filled with its child rows, which costs three more queries per post.
		build.where().ge("createTime", createTime).and().eq("type", type).and().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("isShield", 0);
		build.orderBy("createTime", false);
		List<NeighborCircleBean> list = build.query();
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getId();
			list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
			list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
			list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
		}
		return list;
	}

	/**
	 * 从数据库获取数据。startTime 为 0 时取最新的 10 条，否则取时间范围内的数据。
	 *
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 */
	public List<NeighborCircleBean> getCirlceListByTime2(long startTime, long endTime) throws SQLException {
		List<NeighborCircleBean> list;
		QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
		// A startTime of 0 takes the first 10 rows in descending createTime order, that is the 10
		// newest, and ignores endTime. Any other startTime uses both bounds inclusively with no
		// limit.
		if (startTime == 0) {
			build.offset(0L);
			build.limit(10L);
			build.where().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("isShield", 0);
		} else {
			build.where().eq("localId", BaseApplication.getAuser().getWkId()).and().ge("createTime", startTime).and().le("createTime", endTime).and().eq("isShield", 0);

		}
		build.orderBy("createTime", false);
		list = build.query();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String id = list.get(i).getId();
				list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
				list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
				list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
			}
		} else {
			// An empty or null result becomes a new empty list, so this method does not return
			// null.
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * 获取好友朋友圈最新信息.
	 */
	public NeighborCircleBean getCirlceListNew() throws SQLException {
		// Returns the newest unshielded type-0 post whose unreadCircle is 0, without child rows.
		// It returns null when there is none or when the query throws; exceptions are printed
		// rather than passed to the caller.
		NeighborCircleBean circle = null;
		try {
			QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
			build.limit(1L);
			build.where().eq("type", 0).and().eq("localId", BaseApplication.getAuser().getWkId()).and().eq("unreadCircle", 0).and().eq("isShield", 0);
			build.orderBy("createTime", false);
			List<NeighborCircleBean> list = build.query();
			if (list != null && list.size() > 0) {
				circle = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return circle;
	}

	public void updateUnreadCircle() throws SQLException {
		// Sets unreadCircle to 1 on all of the current user's posts, so getCirlceListNew returns
		// null until rows with unreadCircle 0 are stored again.
		UpdateBuilder<NeighborCircleBean, Integer> build = userDao.updateBuilder();
		build.where().eq("localId", BaseApplication.getAuser().getWkId());
		build.updateColumnValue("unreadCircle", 1);
		build.update();
	}

	/**
	 * 根据wkId获取该用户的朋友圈
	 */
	public List<NeighborCircleBean> getCirlceListByWkId(String wkId) throws SQLException {
		List<NeighborCircleBean> list = null;
		QueryBuilder<NeighborCircleBean, Integer> build = userDao.queryBuilder();
		build.where().eq("wkId", wkId).and().eq("isShield", 0).and().eq("localId", BaseApplication.getAuser().getWkId());
		list = build.query();
		// Unlike the time queries, an empty result is returned as null rather than as an empty
		// list, so callers must check for null.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String id = list.get(i).getId();
				list.get(i).setNeighborCircleContents(DynamicPicDBHelper.getInstance(mContext).getGroup(id));
				list.get(i).setNeighborCircleComs(CommentAndReplayDBHelper.getInstance(mContext).getCommentAndReplay(id));
				list.get(i).setNeighborCirclePraises(PraiseDBHelper.getInstance(mContext).getGroup(id));
			}
		} else {
			list = null;
		}
		return list;
	}

}
