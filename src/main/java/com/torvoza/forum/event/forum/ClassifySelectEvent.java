/*
 * Mutable holder for several unrelated payloads from the posting page: selection lists and values,
 * a kind id and sort entity, display text, a focus flag with position, a view, an emoji list with
 * its adapter view, and an upload key entity. Nothing here checks which fields a sender filled, so
 * any getter can return null, 0 or false. Five later setters are alternate names for existing
 * fields, and whichever setter runs last decides the stored value.
 */
package com.torvoza.forum.event.forum;

import android.view.View;
import android.widget.AdapterView;
import com.torvoza.forum.emoji.entity.EmojiItem;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import java.util.List;

/**
 * 发帖页的分类选择、输入焦点、表情等事件
 */
public class ClassifySelectEvent {
    private String type;
    /**
     * selectValues and selectLabels are separate lists; nothing keeps their sizes in step, so code
     * pairing them by index must check both lengths.
     */
    private List<String> selectValues;
    private List<String> selectLabels;
    private int kindid;
    private SortTypeEntity.DataBean entity;
    private String showText;
    private String value;
    private boolean focus;
    private int position;
    /**
     * Typed as a plain View despite its name, so using any text methods needs a cast.
     */
    private View editText;
    private List<EmojiItem> emojiList;
    private AdapterView<?> gridView;
    private ForumQiNiuKeyEntity qiNiuKey;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSelectValues() {
        return selectValues;
    }

    public void setSelectValues(List<String> selectValues) {
        this.selectValues = selectValues;
    }

    public List<String> getSelectLabels() {
        return selectLabels;
    }

    public void setSelectLabels(List<String> selectLabels) {
        this.selectLabels = selectLabels;
    }

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public SortTypeEntity.DataBean getEntity() {
        return entity;
    }

    public void setEntity(SortTypeEntity.DataBean entity) {
        this.entity = entity;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The focus getter is named hasFocus and returns false until setFocus(true) is called.
     */
    public boolean hasFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getEditText() {
        return editText;
    }

    public void setEditText(View editText) {
        this.editText = editText;
    }

    public List<EmojiItem> getEmojiList() {
        return emojiList;
    }

    /**
     * Despite the general name, this writes only emojiList.
     */
    public void setData(List<EmojiItem> emojiList) {
        this.emojiList = emojiList;
    }

    public AdapterView<?> getGridView() {
        return gridView;
    }

    /**
     * Writes the gridView field that getGridView reads.
     */
    public void setAdapterView(AdapterView<?> gridView) {
        this.gridView = gridView;
    }

    public ForumQiNiuKeyEntity getQiNiuKey() {
        return qiNiuKey;
    }

    public void setQiNiuKey(ForumQiNiuKeyEntity qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    // 单选页用的名字
    public void setSelectType(String type) {
        // Writes the same field as setType.
        this.type = type;
    }

    /**
     * Writes showText, just as setShowText does.
     */
    public void setContent(String showText) {
        this.showText = showText;
    }

    /**
     * Writes value, which getValue reads.
     */
    public void setOptionId(String value) {
        this.value = value;
    }

    /**
     * Differs from setKindid only by the capital I; both write kindid.
     */
    public void setKindId(int kindid) {
        this.kindid = kindid;
    }

    /**
     * Alias of setEntity for the same DataBean field.
     */
    public void setDataBean(SortTypeEntity.DataBean entity) {
        this.entity = entity;
    }
}
