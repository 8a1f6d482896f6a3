/*
 * Keeps a local cache of mixed feed entries, each stored as a MultiStyleCircleBean row keyed by
 * owner (belongWkId) and sign, with a full JSON snapshot of the entry in jsonStr. getInstance must
 * run first, because it fills the static DAO and TableInfo that every other method uses. The
 * insert methods wrap live, news or circle items into a row after deleting any row with the same
 * owner and sign. getLocalData rebuilds entries from their snapshots, the update methods patch
 * comments or praises inside a snapshot and write it back, and the delete methods prune rows. Most
 * queries are scoped to the logged-in user's wkId.
 */
package com.zj.hlj.db.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.json.FastJsonUtil;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MultiStyleCircleDBHelper {

    /**
     * Shared instance. The DAO and table fields below are static too, so the first getInstance
     * call sets them once and every caller reuses them.
     */
    private static MultiStyleCircleDBHelper db = null;

    private static Context mContext;
    private static DatabaseHelper dbHelper;
    private static Dao<MultiStyleCircleBean, Integer> beanDao;
    private static TableInfo<MultiStyleCircleBean, Integer> tableInfo;

    public static MultiStyleCircleDBHelper getInstance(Context context) throws SQLException {
        if (db == null) {
            db = new MultiStyleCircleDBHelper();
            // Only the first call runs this block, and it stores the application context rather
            // than the one passed in. Later calls return the existing instance and ignore their
            // context argument.
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            beanDao = dbHelper.getClassDao(MultiStyleCircleBean.class);
            tableInfo = new TableInfo<>(beanDao.getConnectionSource(), (BaseDaoImpl) beanDao, MultiStyleCircleBean.class);
        }
        return db;
    }

    /**
     * Inserts one at a time through insertData, so each element replaces any stored row with the
     * same belongWkId and sign. An element repeated in the list ends up stored once.
     */
    public void insertList(List<MultiStyleCircleBean> groupList) throws SQLException {
        for (MultiStyleCircleBean group : groupList
                ) {
            insertData(group);
        }
    }

    /**
     * 插入服务端请求下来的新数据
     */
    public int insertData(MultiStyleCircleBean data)
            throws SQLException {
        // tableInfo is set by getInstance, so the old row with the same owner and sign is removed
        // before create, which makes this insert a replace.
        if (tableInfo != null) {
            DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
            deleteBuilder.where().eq("belongWkId", data.getBelongWkId()).
                    and().eq("sign", data.getSign());
            deleteBuilder.delete();
            Log.i("MultiStyleDBHelper", String.format("圈子数据库删除本地数据：%s", data.getSign()));
        }
        // Returns the row count reported by the DAO create. The bean is stored as given, and
        // getLocalData later skips it if its jsonStr is empty.
        return beanDao.create(data);
    }

    /**
     * 本地与服务端进行数据ID比对，本地有而服务端没有则删除。
     */
    public void deleteLocalDataWhichNoInServer(long startTime, long endTime, List<MultiStyleCircleBean> list) throws SQLException {
        // Only the current user's rows with createTime inside the inclusive range from startTime
        // to endTime are compared, so local entries outside that window are kept.
        QueryBuilder<MultiStyleCircleBean, Integer> queryBuilder = beanDao.queryBuilder();
        queryBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                .and().ge("createTime", startTime)
                .and().le("createTime", endTime);
        List<MultiStyleCircleBean> localList = queryBuilder.query();

        // For each local row the inner loop scans the server list: a sign match breaks out, and
        // reaching the last server element without a match deletes the local row. Example with
        // local signs a, b and server signs b, c: a is checked against b, then against c at index
        // 1 = size - 1, so a is deleted, while b matches at index 0 and stays. With an empty
        // server list the inner loop never runs and nothing is deleted.
        for (int i = 0; i < localList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (localList.get(i).getSign().equals(list.get(j).getSign())) {
                    Log.i("MultiStyleDBHelper",
                            String.format("成功匹配\n服务端数据 ID：%s\n本地数据 ID：%s\n无需处理，跳过。",
                                    list.get(j).getSign(),
                                    localList.get(i).getSign()));
                    break;
                } else if (j == list.size() - 1) {
                    DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
                    // This delete filters on sign alone, without belongWkId.
                    deleteBuilder.where().eq("sign", localList.get(i).getSign());
                    deleteBuilder.delete();
                    Log.i("MultiStyleDBHelper", String.format("匹配失败\n本地数据 ID：%s\n已删除。", localList.get(i).getSign()));
                }
            }
        }
    }

    public List<MultiStyleCircleBean> getLocalData() throws SQLException {
        QueryBuilder<MultiStyleCircleBean, Integer> queryBuilder = beanDao.queryBuilder();
        queryBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId());
        // Passing false sorts by createTime descending, so the newest entries come first.
        queryBuilder.orderBy("createTime", false);
        List<MultiStyleCircleBean> list = queryBuilder.query();

        // The result holds new beans parsed from each row's jsonStr, not the row objects. Rows
        // with a null or empty snapshot are dropped, so the list can be shorter than the query
        // result.
        List<MultiStyleCircleBean> localList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getJsonStr())) {
                MultiStyleCircleBean bean = FastJsonUtil.parseObject(list.get(i).getJsonStr(), MultiStyleCircleBean.class);
                localList.add(bean);
            }
        }
        return localList;
    }

    /**
     * Patches the comment list inside the cached snapshot of the current user's entry with this
     * sign. "add" appends the comment, and "remove" drops the first comment whose id equals the
     * given one. Nothing happens when no row matches or its jsonStr is empty.
     */
    public void updateDBCircleCom(String handle, String sign, NeighborCircleCom neighborCircleCom) throws SQLException {
        QueryBuilder<MultiStyleCircleBean, Integer> queryBuilder = beanDao.queryBuilder();
        queryBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                .and().eq("sign", sign);
        List<MultiStyleCircleBean> localList = queryBuilder.query();

        // Only the first matching row is read and parsed; the insert methods keep one row per
        // owner and sign.
        if (localList != null && localList.size() > 0) {
            if (!TextUtils.isEmpty(localList.get(0).getJsonStr())) {

                MultiStyleCircleBean localBean =
                        FastJsonUtil.parseObject(localList.get(0).getJsonStr(), MultiStyleCircleBean.class);
                if ("add".equals(handle)) {
                    localBean.getNeighborCircle().getNeighborCircleComs().add(neighborCircleCom);
                }
                if ("remove".equals(handle)) {
                    int index = -1;
                    for (int i = 0; i < localBean.getNeighborCircle().getNeighborCircleComs().size(); i++) {
                        if (localBean.getNeighborCircle().getNeighborCircleComs().get(i).getId()
                                .equals(neighborCircleCom.getId())) {
                            index = i;
                            break;
                        }
                    }
                    // index stays -1 when no comment id matches, and the list is then left
                    // unchanged.
                    if (index >= 0) {
                        localBean.getNeighborCircle().getNeighborCircleComs().remove(index);
                    }
                }

                // The snapshot is written back after the parse and serialize round trip even when
                // handle is neither add nor remove. Only the jsonStr column changes; sign, type
                // and createTime keep their stored values.
                UpdateBuilder<MultiStyleCircleBean, Integer> updateBuilder = beanDao.updateBuilder();
                updateBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                        .and().eq("sign", sign);
                updateBuilder.updateColumnValue("jsonStr", JSON.toJSONString(localBean));
                updateBuilder.update();
                if ("add".equals(handle)) {
                    Log.i("MultiStyleDB", "圈子评论数据操作成功 -- 新增");
                }
                if ("remove".equals(handle)) {
                    Log.i("MultiStyleDB", "圈子评论数据操作成功 -- 删除");
                }
            }
        }
    }

    /**
     * Works like updateDBCircleCom, but on the praise list of the snapshot, matching praises by id
     * for removal.
     */
    public void updateDBCirclePraise(String handle, String sign, NeighborCirclePraise neighborCirclePraise) throws SQLException {
        QueryBuilder<MultiStyleCircleBean, Integer> queryBuilder = beanDao.queryBuilder();
        queryBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                .and().eq("sign", sign);
        List<MultiStyleCircleBean> localList = queryBuilder.query();

        if (localList != null && localList.size() > 0) {
            if (!TextUtils.isEmpty(localList.get(0).getJsonStr())) {

                MultiStyleCircleBean localBean =
                        FastJsonUtil.parseObject(localList.get(0).getJsonStr(), MultiStyleCircleBean.class);
                if ("add".equals(handle)) {
                    localBean.getNeighborCircle().getNeighborCirclePraises().add(neighborCirclePraise);
                }
                if ("remove".equals(handle)) {
                    int index = -1;
                    for (int i = 0; i < localBean.getNeighborCircle().getNeighborCirclePraises().size(); i++) {
                        if (localBean.getNeighborCircle().getNeighborCirclePraises().get(i).getId()
                                .equals(neighborCirclePraise.getId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        localBean.getNeighborCircle().getNeighborCirclePraises().remove(index);
                    }
                }

                UpdateBuilder<MultiStyleCircleBean, Integer> updateBuilder = beanDao.updateBuilder();
                updateBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                        .and().eq("sign", sign);
                updateBuilder.updateColumnValue("jsonStr", JSON.toJSONString(localBean));
                updateBuilder.update();
                if ("add".equals(handle)) {
                    Log.i("MultiStyleDB", "圈子点赞数据操作成功 -- 新增");
                }
                if ("remove".equals(handle)) {
                    Log.i("MultiStyleDB", "圈子点赞数据操作成功 -- 删除");
                }
            }
        }
    }

    /**
     * Wraps a live item as a type 2 entry whose sign is the live id converted to a string. The
     * matching old row is deleted first, so a repeated insert replaces it.
     */
    public int insertLiveData(LiveDetailTopBean bean) throws SQLException {
        if (tableInfo != null) {
            DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
            // getAuser() is null when no user is logged in, so the owner is then an empty
            // string, as in the belongWkId assignment below.
            deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser() == null ? "" :
                    BaseApplication.getAuser().getWkId())
                    .and().eq("sign", bean.getId());
            deleteBuilder.delete();
        }
        MultiStyleCircleBean data = new MultiStyleCircleBean();
        data.setBusinessLive(bean);
        data.setCreateTime(bean.getCreateTime());
        data.setSign(String.valueOf(bean.getId()));
        data.setType(2);
        data.setBelongWkId(BaseApplication.getAuser() == null ? "" :
                BaseApplication.getAuser().getWkId());
        // Serialized after the setters above, so the stored snapshot carries the sign, type,
        // createTime and owner; getLocalData reads entries back only from this string.
        data.setJsonStr(JSON.toJSONString(data));
        return beanDao.create(data);
    }

    /**
     * Same delete-then-create flow for a news item, stored as type 3 with the news id as its sign.
     */
    public int insertNewsData(BusinessNewsBean bean) throws SQLException {
        if (tableInfo != null) {
            DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
            deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser() == null ? "" :
                    BaseApplication.getAuser().getWkId())
                    .and().eq("sign", bean.getId());
            deleteBuilder.delete();
        }
        MultiStyleCircleBean data = new MultiStyleCircleBean();
        data.setBusinessNews(bean);
        data.setCreateTime(bean.getCreateTime());
        data.setSign(bean.getId());
        data.setType(3);
        data.setBelongWkId(BaseApplication.getAuser() == null ? "" :
                BaseApplication.getAuser().getWkId());
        data.setJsonStr(JSON.toJSONString(data));
        return beanDao.create(data);
    }

    public int insertCircleData(NeighborCircleBean bean) throws SQLException {
        if (tableInfo != null) {
            DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
            deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser() == null ? "" :
                    BaseApplication.getAuser().getWkId())
                    .and().eq("sign", bean.getId());
            deleteBuilder.delete();
        }
        MultiStyleCircleBean data = new MultiStyleCircleBean();
        data.setNeighborCircle(bean);
        data.setCreateTime(bean.getCreateTime());
        data.setSign(bean.getId());
        // A subType of "3" maps to type 4, and anything else, including null, maps to type 1. For
        // example, subType "2" gives type 1.
        if ("3".equals(bean.getSubType())) {
            data.setType(4);
        } else {
            data.setType(1);
        }
        data.setBelongWkId(BaseApplication.getAuser() == null ? "" :
                BaseApplication.getAuser().getWkId());
        data.setJsonStr(JSON.toJSONString(data));
        return beanDao.create(data);
    }

    /**
     * Removes the current user's entry with this sign. The success log is written after the delete
     * whatever number of rows it removed.
     */
    public void deleteCircleData(String sign) throws SQLException {
        DeleteBuilder<MultiStyleCircleBean, Integer> deleteBuilder = beanDao.deleteBuilder();
        deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId())
                .and().eq("sign", sign);
        deleteBuilder.delete();
        Log.i("MultiStyleDB",  "圈子数据操作成功 -- 删除");
    }
}
