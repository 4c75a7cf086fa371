/*
 * Builds one page of emoji for a given type as a seven-column grid created in code. The
 * two-argument constructor stores page and type as arguments. onCreateView reads them back, fills
 * emojis through loadEmojis, and passes the list and the screen width to EmojiAdapter.
 */
package com.torvoza.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.emoji.adapter.EmojiAdapter;
import com.torvoza.forum.emoji.entity.EmojiItem;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment extends Fragment {
    private List<EmojiItem> emojis;
    private EmojiAdapter adapter;
    private GridView gridView;

    public EmojiGridFragment() {
    }
    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int page, int type) {
        // 页码与类型放进参数：系统重建本页时也能取回
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * When MainTabActivity.EMOJI_TAB_CONTENT is above 1, the full list for the type is used as
     * returned, with no paging and no delete cell.
     */
    private void loadEmojis(int page, int type) {
        emojis = new ArrayList<>();
        if(MainTabActivity.EMOJI_TAB_CONTENT>1){
            emojis = DisplayRules.getAllByType(type);
        }else{
            List<EmojiItem> all = DisplayRules.getAllByType(type);
            // Pages hold 20 entries. For page 2 of a 45-item list, the range runs from 40 to
            // min(60, 45) = 45, giving 5 entries; a page past the end adds nothing.
            int size = Math.min((page + 1) * 20, all.size());
            for (int i = page * 20; i < size; i++) {
                emojis.add(all.get(i));
            }
            // Twenty entries plus this cell make 21, which is three full rows of seven.
            emojis.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the two-argument constructor sets these arguments.
        loadEmojis(getArguments().getInt("page"), getArguments().getInt("type"));
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // A transparent selector stops pressed cells from being highlighted.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Returns the full display width in pixels rather than the grid's own width, and needs an
     * attached activity.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int len = dm.widthPixels;
        return len;
    }
}
