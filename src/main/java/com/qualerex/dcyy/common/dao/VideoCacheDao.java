/*
 * Caches VideoCacheBean rows per user in an ORMLite table whose Dao comes from DBHelper at
 * construction. Every read path calls setVideoFromJson on each bean before returning it, so
 * callers get beans with that step already applied. add and del write the bean as given. SQL
 * failures are printed and come back as null results or silent no-ops.
 */
package com.qualerex.dcyy.common.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.db.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoCacheDao {

    private Context context;
    private DBHelper helper;
    private Dao<VideoCacheBean, Long> videoDao;

    public VideoCacheDao(Context context) {
        this.context = context;
        try {
            helper = DBHelper.getHelper(this.context);
            videoDao = helper.getDao(VideoCacheBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(VideoCacheBean video) {
        try {
            // Creates the row, or updates it when one with the same id already exists.
            videoDao.createOrUpdate(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void del(VideoCacheBean video) {
        try {
            videoDao.delete(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<VideoCacheBean> queryAll(int userId) {
        try {
            // Filters on the userId column only, in the store's default order; a user with no rows
            // yields an empty list, not null.
            ArrayList<VideoCacheBean> videos = (ArrayList<VideoCacheBean>) videoDao.queryBuilder().where().eq("userId", userId).query();
            Iterator<VideoCacheBean> it = videos.iterator();
            while (it.hasNext()) {
                VideoCacheBean bean = it.next();
                bean.setVideoFromJson();
            }
            return videos;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public VideoCacheBean queryById(Long id){
        QueryBuilder<VideoCacheBean, Long> statusQueryBuilder = videoDao.queryBuilder();
        ArrayList<VideoCacheBean> video;
        try {
            statusQueryBuilder.where().eq("videoId", id);
            video = (ArrayList<VideoCacheBean>) statusQueryBuilder.query();
            // If more than one row matches, only the first one returned is used; when none match,
            // control falls through to return null.
            if(video != null && video.size()>0){
                video.get(0).setVideoFromJson();
                return video.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public VideoCacheBean queryById(Long id,String userId){
        QueryBuilder<VideoCacheBean, Long> statusQueryBuilder = videoDao.queryBuilder();
        ArrayList<VideoCacheBean> video;
        try {
            // Narrows the lookup to one user. Here userId is compared as a String, while queryAll
            // passes an int.
            statusQueryBuilder.where().eq("videoId", id).and().eq("userId",userId);
            video = (ArrayList<VideoCacheBean>) statusQueryBuilder.query();
            if(video != null && video.size()>0){
                video.get(0).setVideoFromJson();
                return video.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
