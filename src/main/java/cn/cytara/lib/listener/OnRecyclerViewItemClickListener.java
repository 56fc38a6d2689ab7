/*
 * Item click callback carrying the clicked view and its adapter position.
 */
package cn.cytara.lib.listener;

import android.view.View;

/** RecyclerView 条目点击 */
public interface OnRecyclerViewItemClickListener {
    void OnItemClick(View view, int position);
}
