/* Stand-in for com.qianfan.DisplayRules (the emoji table of the qianfan client library, not served by any
 * registry): the emoji of type 0 are "[s:1]" to "[s:40]", each with its image R.drawable.qf_emoji_N
 * (placeholder images in res/drawable-nodpi). */
package com.qianfan;

import com.torvoza.forum.R;
import com.torvoza.forum.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DisplayRules {
    private static final int[] IMAGES = {
            R.drawable.qf_emoji_1, R.drawable.qf_emoji_2, R.drawable.qf_emoji_3, R.drawable.qf_emoji_4, R.drawable.qf_emoji_5,
            R.drawable.qf_emoji_6, R.drawable.qf_emoji_7, R.drawable.qf_emoji_8, R.drawable.qf_emoji_9, R.drawable.qf_emoji_10,
            R.drawable.qf_emoji_11, R.drawable.qf_emoji_12, R.drawable.qf_emoji_13, R.drawable.qf_emoji_14, R.drawable.qf_emoji_15,
            R.drawable.qf_emoji_16, R.drawable.qf_emoji_17, R.drawable.qf_emoji_18, R.drawable.qf_emoji_19, R.drawable.qf_emoji_20,
            R.drawable.qf_emoji_21, R.drawable.qf_emoji_22, R.drawable.qf_emoji_23, R.drawable.qf_emoji_24, R.drawable.qf_emoji_25,
            R.drawable.qf_emoji_26, R.drawable.qf_emoji_27, R.drawable.qf_emoji_28, R.drawable.qf_emoji_29, R.drawable.qf_emoji_30,
            R.drawable.qf_emoji_31, R.drawable.qf_emoji_32, R.drawable.qf_emoji_33, R.drawable.qf_emoji_34, R.drawable.qf_emoji_35,
            R.drawable.qf_emoji_36, R.drawable.qf_emoji_37, R.drawable.qf_emoji_38, R.drawable.qf_emoji_39, R.drawable.qf_emoji_40
    };
    private static Map<String, Integer> images;

    /** 表情名 -> 图片 */
    private static synchronized Map<String, Integer> images() {
        if (images == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int i = 0; i < IMAGES.length; i++) {
                map.put("[s:" + (i + 1) + "]", IMAGES[i]);
            }
            images = Collections.unmodifiableMap(map);
        }
        return images;
    }

    /** 某类表情的全部项（每次新建列表） */
    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> list = new ArrayList<>();
        if (type != 0) {
            return list;
        }
        for (Map.Entry<String, Integer> e : images().entrySet()) {
            list.add(new EmojiItem(e.getValue(), type, e.getKey()));
        }
        return list;
    }

    /** 按名字（如"[s:12]"）取表情，没有时为null */
    public static EmojiItem getEmojiFromName(String name) {
        Integer resId = images().get(name);
        return resId == null ? null : new EmojiItem(resId, 0, name);
    }
}
