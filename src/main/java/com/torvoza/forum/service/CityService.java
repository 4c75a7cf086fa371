/*
 * Static helpers over local ActiveAndroid tables: drafts, image-text segments and their images,
 * theme types, per-thread scroll state, temp videos and saved cities. Rows are linked only by
 * column values. A draft's pid and type tie it to a publish record, segments point at a draft
 * through draftId or at a failed record through failId, and images point at a segment through
 * itemId. Apart from deleteByPostId, each delete touches one table, so child rows need their own
 * delete calls.
 */
package com.torvoza.forum.service;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.entity.forum.ForumViewStateEntity;
import com.torvoza.forum.entity.forum.Forum_PublishEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.entity.pai.TempVideoEntity;
import com.torvoza.forum.entity.weather.CityInfoEntity;

import java.util.List;

/**
 * 本地数据库的读写：草稿、待发布的帖子、图文段落与图片、分类、浏览位置、临时视频、已选城市
 */
public class CityService {

    /**
     * Turns the app's current uid into a String so it can be compared with the uid column that
     * saveDraft fills from its String argument. Drafts saved under another uid never show up in
     * the listings.
     */
    private static String uid() {
        return String.valueOf(MyApplication.getInstance().getUid());
    }

    // ---------- 草稿 ----------

    /**
     * 保存一条草稿，返回它的 id
     */
    public static Long saveDraft(String uid, String title, String content, int type, String typeId, String typeString,
                                 String imageUrl, int imageType, int fail, Long pid, int read, String address,
                                 String longitude, String latitude, boolean longClickPublishText, boolean fromEdit) {
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setType(type);
        draft.setTypeId(typeId);
        draft.setTypeString(typeString);
        draft.setImageUrl(imageUrl);
        draft.setImageType(imageType);
        draft.setFail(fail);
        draft.setPid(pid);
        draft.setRead(read);
        draft.setAddress(address);
        draft.setLongitude(longitude);
        draft.setLatitude(latitude);
        draft.setLongClickPublishText(longClickPublishText);
        draft.setFromEdit(fromEdit);
        // The time is stamped at save, so the listings' time DESC ordering puts the newest save
        // first.
        draft.setTime(System.currentTimeMillis());
        return draft.save();
    }

    public static MyDraftEntity getDraft(Long id) {
        // executeSingle gives the matching row, or null when no draft has this id; getDraftById
        // runs this same lookup.
        return new Select().from(MyDraftEntity.class).where("id = ?", id).executeSingle();
    }

    public static MyDraftEntity getDraftById(Long id) {
        return getDraft(id);
    }

    public static void deleteDraft(Long id) {
        new Delete().from(MyDraftEntity.class).where("id = ?", id).execute();
    }

    /**
     * 删除关联到某条待发布记录的草稿
     */
    public static void deleteDraftByPid(int type, Long pid) {
        // Matches pid and type together, so a draft with the same pid but another type is kept.
        // deleteUploadRecord runs the identical delete.
        new Delete().from(MyDraftEntity.class).where("pid = ? and type = ?", pid, type).execute();
    }

    public static void updateDraftType(int type, Long id) {
        new Update(MyDraftEntity.class).set("type = ?", type).where("id = ?", id).execute();
    }

    /** 当前用户未读的草稿 */
    public static List<MyDraftEntity> getUnreadDrafts() {
        // read is compared with 0 here and with 1 in getReadDrafts, so a draft with any other read
        // value appears in neither list.
        return new Select().from(MyDraftEntity.class).where("uid = ? and read = ?", uid(), 0).orderBy("time DESC").execute();
    }

    /** 当前用户已读的草稿 */
    public static List<MyDraftEntity> getReadDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ? and read = ?", uid(), 1).orderBy("time DESC").execute();
    }

    // ---------- 发布记录的状态（草稿以 pid 关联发布记录） ----------

    /** 发布失败：关联的草稿标为失败 */
    public static void markUploadFailed(int type, Long pid) {
        // Sets fail to 1 on every draft with this pid and type; updateUploadState runs the
        // identical update.
        new Update(MyDraftEntity.class).set("fail = ?", 1).where("pid = ? and type = ?", pid, type).execute();
    }

    public static void updateUploadState(int type, Long pid) {
        new Update(MyDraftEntity.class).set("fail = ?", 1).where("pid = ? and type = ?", pid, type).execute();
    }

    /** 发布成功：删掉关联的草稿 */
    public static void deleteUploadRecord(int type, Long pid) {
        new Delete().from(MyDraftEntity.class).where("pid = ? and type = ?", pid, type).execute();
    }

    public static void deleteForumByCid(Long cid) {
        // Removes the MyDraftEntity row whose id equals cid, the same as deleteDraft.
        new Delete().from(MyDraftEntity.class).where("id = ?", cid).execute();
    }

    public static void deletePublish(Long id) {
        new Delete().from(Forum_PublishEntity.class).where("id = ?", id).execute();
    }

    public static void deleteByPostId(Long postId) {
        // The image path rows whose forumimagepath equals postId are removed before the publish
        // row, so none is left pointing at a deleted id.
        new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where("forumimagepath = ?", postId).execute();
        new Delete().from(Forum_PublishEntity.class).where("id = ?", postId).execute();
    }

    // ---------- 图文段落与图片 ----------

    public static List<AddImgTextEntity> getDraftItems(Long draftId) {
        // Returns segments in ascending id order, or an empty list for an unknown draftId.
        return new Select().from(AddImgTextEntity.class).where("draftId = ?", draftId).orderBy("id ASC").execute();
    }

    public static List<AddImgTextEntity> getImageTextsByCid(Long cid) {
        return getDraftItems(cid);
    }

    public static List<AddImgTextEntity> getFailedItems(Long failId) {
        return new Select().from(AddImgTextEntity.class).where("failId = ?", failId).orderBy("id ASC").execute();
    }

    public static List<AddImgTextEntity> getImageTextsByForumId(Long forumId) {
        return getFailedItems(forumId);
    }

    public static void deleteItem(Long id) {
        new Delete().from(AddImgTextEntity.class).where("id = ?", id).execute();
    }

    public static void deleteDraftItems(Long draftId) {
        // Only the segment rows are removed, and their images stay until deleteImagesByTextId runs
        // for each segment id. Read the ids with getDraftItems first.
        new Delete().from(AddImgTextEntity.class).where("draftId = ?", draftId).execute();
    }

    public static void deleteImageTextsByCid(Long cid) {
        deleteDraftItems(cid);
    }

    public static List<ForumQiNiuKeyEntity> getItemImages(Long itemId) {
        return new Select().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).orderBy("id ASC").execute();
    }

    public static List<ForumQiNiuKeyEntity> getImagesByTextId(Long textId) {
        return getItemImages(textId);
    }

    public static void deleteImagesByTextId(Long textId) {
        new Delete().from(ForumQiNiuKeyEntity.class).where("itemId = ?", textId).execute();
    }

    // ---------- 分类 ----------

    public static List<ThemeTypeEntity.TypesBean> getThemeTypes(String pid, String fid) {
        // The parameter order is pid then fid, while deleteThemeTypes takes fid then pid.
        return new Select().from(ThemeTypeEntity.TypesBean.class).where("pid = ? and fid = ?", pid, fid).execute();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        new Delete().from(ThemeTypeEntity.TypesBean.class).where("fid = ? and pid = ?", fid, pid).execute();
    }

    /** 发帖成功后，清掉这条记录存下的分类 */
    public static void updateClassifyList(String fid, String pid) {
        deleteThemeTypes(fid, pid);
    }

    // ---------- 帖子浏览位置 ----------

    public static ForumViewStateEntity getViewState(int tid) {
        return new Select().from(ForumViewStateEntity.class).where("tid = ?", tid).executeSingle();
    }

    public static void saveViewState(int tid, int scrollY, int type) {
        // Builds a new entity on every call instead of loading the one getViewState returns.
        ForumViewStateEntity entity = new ForumViewStateEntity();
        entity.setTid(tid);
        entity.setScrollY(scrollY);
        entity.setType(type);
        entity.save();
    }

    // ---------- 临时视频 ----------

    public static void deleteTempVideo(Long id) {
        new Delete().from(TempVideoEntity.class).where("id = ?", id).execute();
    }

    public static void deleteByVideoPath(String videoPath) {
        new Delete().from(TempVideoEntity.class).where("videoPath = ?", videoPath).execute();
    }

    // ---------- 城市 ----------

    public static List<CityInfoEntity> getSavedCities() {
        // The query has no ordering clause, so rows come back in whatever order SQLite yields.
        return new Select().from(CityInfoEntity.class).execute();
    }

    public static List<CityInfoEntity> findByCityId(String cityId) {
        // Returns a list, empty for an unknown id, which can hold more than one row with the same
        // city_id.
        return new Select().from(CityInfoEntity.class).where("city_id = ?", cityId).execute();
    }
}
