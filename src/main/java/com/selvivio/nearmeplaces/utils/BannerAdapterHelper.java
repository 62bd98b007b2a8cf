/*
 * Lays out RecyclerView items as centred pages with the neighbouring pages peeking in from the
 * sides. onCreateViewHolder shrinks each item by twice the page padding plus the peek width, and
 * saves the RecyclerView and page width. onBindViewHolder records the bound position and adds
 * outer margins to the first and last items. The scroll callback uses those saved values to shrink
 * side pages vertically, so it needs onCreateViewHolder to have run first. The two padding values
 * are static, so the setters change them for every helper.
 */
package com.selvivio.nearmeplaces.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BannerAdapterHelper {


    /***左右页面的间隔 单位dp*/
    public static  int  sPagePadding = 20;
    /***露出左右page的宽度 单位dp*/
    public static  int  sShowLeftCardWidth = 20;

    /***item高度的缩小比例，使两侧的page高度小于中间的page*/
    private float mScale = 0.9f;

    /***实际中间一页的宽度*/
    private int mOnePageWidth;
    /**最后一项的位置*/
    private int mLastPos;
    /**
     * Most recently bound position; the scroll callback treats it as the centre page.
     */
    private int current_item_dummy = 0;
    /**
     * Starts at 0, and nothing in the class assigns it, so the scroll offset comes from positions
     * alone.
     */
    private int mCurrentItemOffset = 0;
    private RecyclerView mrecyclerView=null;
    /**
     * 在 onCreateViewHolder 中调用
     * 初始化各个数据
     * @param parent    RecyclerView
     * @param itemView  ViewHolder 对应的 itemView
     */
    public void onCreateViewHolder(ViewGroup parent, View itemView,RecyclerView recyclerView) {
        mrecyclerView=recyclerView;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Both dp values are converted through ScreenUtil.dip2px. At 3 px per dp, a 1080 px parent
        // gives 1080 - (20 + 20) * 2 * 3 = 840 px.
        layoutParams.width = parent.getWidth() -
                ScreenUtil.dip2px(itemView.getContext(),( sPagePadding + sShowLeftCardWidth) * 2);
        mOnePageWidth = layoutParams.width;
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * 在 onBindViewHolder 中调用
     * 设置 item 的 margin
     * @param itemView ViewHolder 对应的 itemView
     * @param position adapter 中对应的position
     * @param mItemCount item 总数
     */
    public void onBindViewHolder(View itemView, int position, int mItemCount) {
        current_item_dummy=position;
        // Recomputed on each bind, so it follows changes in the item count.
        mLastPos = mItemCount - 1;
        int padding = ScreenUtil.dip2px(itemView.getContext(),sPagePadding);

        // Only the first item gets an extra left margin and only the last an extra right margin,
        // each padding plus peek width, so both ends can sit centred. With a single item, position
        // 0 is also mLastPos and it gets both.
        setViewMargin(itemView,
                position == 0?padding+ScreenUtil.dip2px(itemView.getContext(),sShowLeftCardWidth):0,//设置第一项与最后一项的左右margin值
                0,
                position == mLastPos?padding+ScreenUtil.dip2px(itemView.getContext(),sShowLeftCardWidth):0,
                0);
    }



    /**
     * 设置 ItemView 的 margin 值
     */
    private void setViewMargin(View itemView, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Margins are reassigned only when they differ, because setLayoutParams asks for a new
        // layout pass.
        if (params.leftMargin != left ||
                params.topMargin != top ||
                params.rightMargin != right ||
                params.bottomMargin != bottom) {
            params.setMargins(left, top, right, bottom);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * 设置 Page 间间距
     */
    public void setPagePadding(int pagePadding) {
        // Static field, so every instance and every item sized afterwards uses the new value;
        // items already created keep their width until onCreateViewHolder runs again.
        sPagePadding = pagePadding;
    }

    /**
     * 设置左右 Page 露出宽度
     */
    public void setShowLeftCardWidth(int showLeftCardWidth) {
        sShowLeftCardWidth = showLeftCardWidth;
    }


    /**
     * 滑动时调用
     * 时刻调整左右page的高度
     */
    private void onScrolledChangedCallback() {
        if (mOnePageWidth == 0 && mrecyclerView!=null) {
            return;
        }
        //左右页实际偏移量 已经位移的宽度
        int offset = mCurrentItemOffset - ( current_item_dummy - mLastPos) * mOnePageWidth;
        //v型缩放因子
        float scale = (float) Math.max((double)Math.abs(offset) * 1.0 / (double)mOnePageWidth ,0.0001);


        View left = null;
        // A left neighbour exists only past position 0 and a right one only before the last item.
        // findViewByPosition returns null for views that are not laid out, hence the null checks
        // before scaling.
        if (current_item_dummy > 0) {
            left = mrecyclerView.getLayoutManager().findViewByPosition(current_item_dummy -1);
        }

        View right = null;
        View center = mrecyclerView.getLayoutManager().findViewByPosition(current_item_dummy);


        if (current_item_dummy < mrecyclerView.getAdapter().getItemCount() - 1) {
            right = mrecyclerView.getLayoutManager().findViewByPosition(current_item_dummy + 1);
        }

        if (left != null) {
            left.setScaleY(mScale + (1 - mScale) * scale);
        }

        if(center != null) {
            center.setScaleY(1 + (mScale - 1) * scale);
        }

        if(right != null) {
            right.setScaleY(mScale + (1 - mScale) * scale);
        }

    }




}
