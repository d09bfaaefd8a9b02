/*
 * Full-screen channel manager dialog. It lists the caller's tab models in a RecyclerView, lets the
 * user drag, delete and select channels, and reports the outcome only when it is closed through
 * its own controls. The adapter is built on the given tabTitles list, while channelList keeps the
 * starting set of the same model objects for the add screen and for hiding removed tags. Adapter
 * callbacks record in stateChannel whether the list changed or a channel was picked, and
 * closeDialog reads that to call onDismissListener or onItemSelected. A one-time guide, tracked in
 * the "channel" preferences, swallows the first tap on any control.
 */
package com.ixnefen.app.toutiao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.AddChannelActivity;
import com.ixnefen.app.toutiao.adapterRecycleview.ChannelRecyclerViewAdapter;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.utils.helper.OnStartDragListener;
import com.ixnefen.app.toutiao.utils.helper.SimpleItemTouchHelperCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelDialog extends Dialog implements View.OnClickListener, OnStartDragListener, ChannelRecyclerViewAdapter.OnChannelItemRemoveListener {


    /**
     * Host activity. The add screen is started from it with request code 0, so that screen's
     * result is delivered to this activity and not to the dialog.
     */
    private Activity activity;
    /**
     * Index into tabTitles of the tab marked selected when the dialog opens. It must lie inside
     * the list, or initView throws IndexOutOfBoundsException.
     */
    private int currPosition;
    private ChannelRecyclerViewAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    private SimpleItemTouchHelperCallback itemTouchCallback;

    /**
     * 推荐频道图标
     */
    private ImageView channel_add;
    /**
     * 我的频道图标
     */
    private ImageView channel_del;
    /**
     * 关闭图标
     */
    private ImageView channel_close;
    /**
     * RecyclerView
     */
    private RecyclerView rv_channel;
    /**
     * 新手引导
     */
    private ImageView channel_first;
    private LinearLayoutManager channelLayoutManager;

    /**
     * 0:初始状态
     * 1:频道调换位置
     * 2:切换频道
     */
    private int stateChannel = 0;

    /**
     * Holds references to the same TagListModel objects as tabTitles, not copies, so flags set
     * through either list are seen by both. Only the initial addAll fills it; addChannel adds
     * through the adapter and not here.
     */
    private List<TagListModel> channelList = new ArrayList<>();
    /**
     * 选择了几次图标
     */
    private int channel_del_index = 0;
    private OnChannelDismissListener listener = null;
    private List<TagListModel> tabTitles;

    public ChannelDialog(Activity activity, int currPosition, ArrayList<TagListModel> tabTitles) {
        // The translucent no-title theme lets the MATCH_PARENT window set in onCreate cover the
        // whole screen.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.currPosition = currPosition;
        this.tabTitles = tabTitles;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key cannot close it, so a normal exit goes through closeDialog, which is where
        // results are reported.
        super.setCancelable(false);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.popwindchannel_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mView = inflater.inflate(R.layout.channel_manager, null);
        mView.setBackgroundColor(Color.BLACK);
        // Alpha 10 of 255 on the black background gives only a faint dim.
        mView.getBackground().setAlpha(10);
        setContentView(mView);
        //获取按钮的实例对象
        final LinearLayout ll_first = mView.findViewById(R.id.ll_first);
        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the guide is still pending, a tap on the backdrop only dismisses the guide. A
                // later tap closes the dialog.
                if (!isFirst()) {
                    closeDialog();
                }

            }
        });
        mView.findViewById(R.id.ll_add).setOnClickListener(this);
        mView.findViewById(R.id.ll_del).setOnClickListener(this);
        mView.findViewById(R.id.ll_close).setOnClickListener(this);
        // Must run after setContentView, because it looks views up on the dialog and creates the
        // preferences that isFirst reads.
        initView();


    }

    private void initView() {

        channel_add = this.findViewById(R.id.channel_add);
        channel_del = this.findViewById(R.id.channel_del);
        channel_close = this.findViewById(R.id.channel_close);
        rv_channel = this.findViewById(R.id.rv_channel);
        channel_first = this.findViewById(R.id.channel_first);

        channel_first.setOnClickListener(this);
        channel_add.setOnClickListener(this);
        channel_del.setOnClickListener(this);
        channel_close.setOnClickListener(this);


        // 初始化我的频道
        channelLayoutManager = new LinearLayoutManager(getContext());
        // 控制该tab标签是否已选中
        for (TagListModel bean : tabTitles) {
            bean.setSelect(false);
        }
        // Every flag is cleared first, so only the entry at currPosition starts out selected.
        tabTitles.get(currPosition).setSelect(true);
        channelList.addAll(tabTitles);
        // The adapter is built on tabTitles; channelList is never handed to it.
        adapter = new ChannelRecyclerViewAdapter(getContext(), this, tabTitles);
        rv_channel.setLayoutManager(channelLayoutManager);
        //设置item改变不会影响recyclerView的高度
        rv_channel.setHasFixedSize(true);
        rv_channel.setAdapter(adapter);
        itemTouchCallback = new SimpleItemTouchHelperCallback(adapter);
        // indexOf returns the first equal element's position. This loop runs only here, so type 2
        // entries are locked at the positions they hold when the dialog opens.
        for (TagListModel bean : tabTitles) {
            //设置推荐频道不可以拖拽顺序
            if (bean.getType() == 2)
                itemTouchCallback.setDisEnableMove(tabTitles.indexOf(bean));
        }
        mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(rv_channel);


        // 初始化指导页
        preferences = getContext().getSharedPreferences("channel", Context.MODE_PRIVATE);
        // A stored value of 0, which is also the default when the key is absent, means the guide
        // has not been dismissed yet.
        int first = preferences.getInt("first", 0);
        if (first != 0) {
            channel_first.setVisibility(View.GONE);
        } else {
            channel_first.setVisibility(View.VISIBLE);
        }
        adapter.setItemRemoveListener(this);
    }

    /**
     * Assigned in initView. isFirst reads it, so isFirst must not run before onCreate.
     */
    private SharedPreferences preferences;


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        // Entries left at type 1 are reset to 0 before the results are reported.
        for (TagListModel bean : tabTitles) {
            if (bean.getType() == 1) {
                bean.setType(0);
            }
        }
        adapter.notifyDataSetChanged();

        // State 0 closes without any callback. State 1 passes the adapter's current list, and
        // state 2 passes the adapter's selected position, to the listener given through
        // setListener.
        if (stateChannel == 1) {
            listener.onDismissListener(adapter.getChannelList());
        } else if (stateChannel == 2) {
            listener.onItemSelected(adapter.getSelectedItem());
        }

        dismiss();

    }

    /**
     * 判断是否是第一次打开
     *
     * @return
     */
    private boolean isFirst() {
        // This check has side effects. While "first" is 0, it writes 1 with a synchronous commit,
        // hides the guide image and returns true; after that it returns false. Callers treat true
        // as "skip the tapped action", so the first tap only dismisses the guide.
        boolean state = false;
        int first = preferences.getInt("first", 0);
        if (first == 0) {
            preferences.edit().putInt("first", 1).commit();
            channel_first.setVisibility(View.GONE);
            state = true;
        }
        return state;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.channel_add || v.getId() == R.id.ll_add) {
            if (!isFirst()) {
                // Leaves delete mode before opening the add screen. The counter goes back to 0,
                // the icon to normal, the adapter state is reset, and type 1 entries go back to 0,
                // so the list that is sent is in its plain state.
                channel_del_index = 0;
                channel_del.setImageResource(R.drawable.channel_del);
                adapter.resetState();
                for (TagListModel bean : channelList) {
                    if (bean.getType() == 1) {
                        bean.setType(0);
                    }
                }
                Intent intent = new Intent(getContext(), AddChannelActivity.class);
                // The cast holds because channelList is an ArrayList. Putting it in the intent
                // also needs TagListModel to be Serializable.
                intent.putExtra("list", (Serializable) channelList);
                activity.startActivityForResult(intent, 0);
            }

        } else if (v.getId() == R.id.channel_del || v.getId() == R.id.ll_del) {
            if (!isFirst()) {
                channel_del_index++;
                // Example: the first tap makes the count 1 (odd) and shows the selected icon; the
                // second tap makes it 2 (even) and shows the normal icon.
                if (channel_del_index % 2 == 0) {
                    channel_del.setImageResource(R.drawable.channel_del);
                } else {
                    channel_del.setImageResource(R.drawable.channel_del_select);
                }

                adapter.setItemDelete(channel_del_index);
            }

        } else if (v.getId() == R.id.channel_close || v.getId() == R.id.ll_close) {
            if (!isFirst()) {
                closeDialog();
            }
        } else if (v.getId() == R.id.channel_first) {
            // Tapping the guide image only dismisses the guide; the boolean result is ignored.
            isFirst();
        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(OnChannelDismissListener listener) {
        this.listener = listener;
    }

    /**
     * 添加频道
     *
     * @param list
     */
    public void addChannel(List<TagListModel> list) {
        // Appends the given channels through the adapter and sets state 1, so closing reports the
        // full list.
        adapter.addData(list);
        stateChannel = 1;
    }

    @Override
    public void onItemRemove(TagListModel tag) {
        L.d("--->---" + tag.getTag());
        // Matches by tag string, so every entry with the same tag is hidden, not only the removed
        // object.
        for (TagListModel bean : channelList) {
            if (bean.getTag().equals(tag.getTag())) {
                bean.setShow(false);
            }
        }
        stateChannel = 1;
    }

    @Override
    public void onItemClick(View v) {
        stateChannel = 2;
        // From here on, tabTitles refers to the adapter's list, which closeDialog then loops over.
        tabTitles = adapter.getChannelList();
        for (TagListModel tag :
                tabTitles) {
            tag.setSelect(false);
        }
        ((TagListModel) v.getTag()).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Any move marks the list as changed; the positions themselves are not used here.
        stateChannel = 1;
    }


    // 隐藏监听
    public interface OnChannelDismissListener {
        void onDismissListener(List<TagListModel> list);

        void onItemSelected(int position);
    }
}
