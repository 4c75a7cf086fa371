/*
 * Shows a list of notification settings, one row per entry plus a single footer row at the end,
 * each row with a name and a toggle. Entries arrive through addItems. Binding turns an entry's
 * ignore flag into the toggle's state. Flipping a toggle sends an update request for that entry's
 * id, and the server's text or a network error is shown as a toast.
 */
package com.torvoza.forum.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.SettingEMChatEntity;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These are view type ids for rows and the footer; the adapter only relies on them being
     * different from each other.
     */
    private final int itemType;
    private final int footerType;
    private List<SettingEMChatEntity.SettingEMChatData> items;
    /**
     * The adapter's class name serves as the log tag and is also passed along with every update
     * request.
     */
    private String tag;


    public SettingEMChatAdapter(Context context){
        itemType = 1204;
        footerType = 1203;
        this.context = context;
        items = new ArrayList<SettingEMChatEntity.SettingEMChatData>();
        tag = this.getClass().getName();
    }
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With three entries the count is four, so
        // position 3 gets footerType and positions 0 to 2 get itemType.
        return position + 1==getItemCount()? footerType:itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == itemType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        else if (viewType == footerType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            bindItem((MyViewHolder) holder, position);
        }
        else if (holder instanceof FooterViewHolder) {
            LogUtils.logWarning("onBindViewHolder", "FooterViewHolder");
        }
    }

    private void bindItem(MyViewHolder holder, final int position) {
        // An empty name only logs a warning, and the title keeps whatever text the view already
        // had.
        if (!items.get(position).getItem_name().equals("")){
            holder.title.setText(items.get(position).getItem_name());
        }
        else {
            LogUtils.logWarning(tag, "没有获取到名称");
        }

        // The toggle is on when the entry does not ignore notices.
        if (!items.get(position).isIgnore_notice()){
            holder.setting_togglebutton.toggleOn();
        }
        else {
            holder.setting_togglebutton.toggleOff();
        }

        final ToggleButton toggleButton=holder.setting_togglebutton;
        holder.setting_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // The flag sent is the inverse of the toggle: switching on sends 0 and switching
                // off sends 1, matching the ignore flag read at bind time. The position used is
                // the one captured when this row was bound.
                if (on == true) {
                    toggleButton.toggleOn();
                    requestUpdate(items.get(position).getItem(), 0);
                } else {
                    toggleButton.toggleOff();
                    requestUpdate(items.get(position).getItem(), 1);
                }
            }
        });
    }

    private void requestUpdate(int id, int ret){
        new EntityRequest<SettingEMChatEntity>().updateEMChatSetting(id, ret, tag, new ResponseCallback<SettingEMChatEntity>() {
            @Override
            public void onResponse(SettingEMChatEntity response) {
                super.onResponse(response);
                // Ret 0 needs no feedback, ret 1 shows the server's text, and any other value is
                // only logged.
                switch (response.getRet()) {
                    case 0:
                        break;
                    case 1:
                        // Any exception thrown while showing the toast is ignored.
                        try{
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e){}
                        break;
                    default:
                        LogUtils.logWarning(tag, "no such ret");
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
                catch (Exception exception){}
            }
        });
    }

    /**
     * Entries are appended. A null or empty list adds nothing but still refreshes the list.
     */
    public void addItems(List<SettingEMChatEntity.SettingEMChatData> letters){
        if ((letters != null) && (letters.size() != 0)){
            items.addAll(letters);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The one extra position is the footer, so an empty list still shows the footer.
        return (items.size() + 1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setting_title)
        TextView title;
        @BindView(R.id.setting_togglebutton)
        ToggleButton setting_togglebutton;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This holder has no bound fields, and onBindViewHolder only logs when it meets one, so the
     * footer layout is shown as inflated.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
