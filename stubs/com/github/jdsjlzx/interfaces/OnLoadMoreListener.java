// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx.interfaces). No real library code.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
