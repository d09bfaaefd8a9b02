/*
 * Builds a row of like cells from an optional header, which only switches on the heart cell at
 * position 0, and the users list, which grows through the setUserAvatar overloads and is never
 * cleared. Each bind picks one of three looks, heart, count or avatar, and only avatar cells get
 * the user as tag and the adapter as click listener, whose onClick passes that User on.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户头像列表: a heart header, the likers' avatars, and optionally a last cell with the like
 * count (a User whose showNum is set). Only the likers' avatars are clickable.
 */
public class UserListRecycleAdapter extends RecyclerView.Adapter<UserListRecycleAdapter.UserHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Only whether it is null is read; its fields never are.
     */
    private User headerUser;
    private List<User> users = new ArrayList<>();
    private OnRecyclerViewItemClickListener onItemClickListener = null;

    public UserListRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first cell, shown as a heart.
     */
    public void setHeaderUserAvatar(User user) {
        headerUser = user;
        notifyDataSetChanged();
    }

    public void setUserAvatar(List<User> userList) {
        // A null list adds nothing but still refreshes; a non-null one is appended, not swapped
        // in.
        if (userList != null) {
            users.addAll(userList);
        }
        notifyDataSetChanged();
    }

    public void setUserAvatar(User user) {
        users.add(user);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        // Cleared first because holders are reused: a heart or count cell taking over an avatar
        // cell's view would otherwise still respond to clicks.
        holder.itemView.setOnClickListener(null);
        if (headerUser != null && position == 0) {
            holder.zanNum.setVisibility(View.GONE);
            holder.userImage.setImageURI(ImageUtils.getResurseUri(R.drawable.red_heart));
            return;
        }
        // With the header shown every user sits one place later, e.g. position 3 reads
        // users.get(2).
        User user = users.get(headerUser != null ? position - 1 : position);
        // A count cell shows zanNum and returns before the tag and click listener are set.
        if (user.isShowNum()) {
            holder.zanNum.setVisibility(View.VISIBLE);
            holder.zanNum.setText(String.valueOf(user.getZanNum()));
            return;
        }
        holder.zanNum.setVisibility(View.GONE);
        if (TextUtils.isEmpty(user.getAvatar())) {
            holder.userImage.setImageURI(ImageUtils.getResurseUri(R.drawable.defult_user_icon));
        } else {
            holder.userImage.setImageURI(Uri.parse(user.getAvatar()));
        }
        holder.itemView.setTag(user);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The header adds one cell, e.g. four users and a header give five.
        return users.size() + (headerUser != null ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, v.getTag(), null);
        }
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView userImage;
        private TextView zanNum;

        public UserHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.userImage);
            zanNum = itemView.findViewById(R.id.zanNum);
        }
    }
}
