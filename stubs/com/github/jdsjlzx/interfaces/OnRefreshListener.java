// Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx.interfaces). No real library code.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
