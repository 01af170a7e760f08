/*
 * Shows one paged list of orders for a given order type. The arguments supply the type and the
 * starting list, and the view and adapter are built once in onCreate, sharing that same list
 * object. Refresh, load more, a new search key and every resume send a request through SyncHelper
 * with this fragment's handler. onHandleReceive then replaces or extends the list and asks the
 * adapter to redraw. Row actions and refresh or load events go to the host through
 * OnItemClickListener, tagged with the type.
 */
package com.example.gpsinstall.gpsinstallapplication.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.OrderListViewAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseFragment;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

//订单列表
public class OrderListFragment extends BaseFragment {
    private View view;
    /**
     * The order type from the arguments; it picks which orders SyncHelper fetches and is passed
     * back with every listener call.
     */
    private int type;
    private ArrayList<OrderItem> list;

    private XRecyclerView recyclerView;
    private OrderListViewAdapter adapter;
    private LinearLayout nothingLayout;

    private String searchKey;//搜索词
    /**
     * Page number of the last request sent; it is 1 after any refresh and is raised by load more.
     */
    private int page;

    /**
     * Set before each request; it tells onHandleReceive whether the reply replaces the list (true)
     * or is appended (false).
     */
    private boolean isRefresh;
    private OnItemClickListener listener;

    @Override
    protected void onHandleReceive(Message msg) {
        // Search replies and plain list replies are handled the same way: the loading indicators
        // stop first, and the list is cleared only on a refresh, so a load more adds its orders
        // after those already shown.
        switch (msg.what) {
            case HandlerConstant.GET_ORDER_LIST_SUCCEED://订单列表返回
                stopLoadAndRefresh();
                if (isRefresh) {
                    list.clear();
                }
                list.addAll((ArrayList<OrderItem>) msg.obj);
                refresh();
                break;
            case HandlerConstant.GET_ORDER_LIST_FAILED://订单列表出错
                stopLoadAndRefresh();
                // A failed refresh keeps page at 1 as it was set before the request; only a failed
                // load more steps back.
                if (!isRefresh) {
                    page--;
                }
                showResultDialog(4, msg.obj.toString());
                break;
            case HandlerConstant.SEARCH_ORDER_SUCCEED://搜索结果返回
                stopLoadAndRefresh();
                if (isRefresh) {
                    list.clear();
                }
                list.addAll((ArrayList<OrderItem>) msg.obj);
                refresh();
                break;
            case HandlerConstant.SEARCH_ORDER_FAILED://搜索出错
                stopLoadAndRefresh();
                if (!isRefresh) {
                    page--;
                }
                showResultDialog(4, msg.obj.toString());
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // initData runs here, before onCreate, so type and list are ready when initView builds the
        // adapter. The fragment must be created with arguments holding "type" and "list", because
        // getArguments is used without a null check.
        super.onAttach(context);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here with no parent, rather than in onCreateView, so onCreateView
        // only returns the view built here.
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view;
    }


    private void initData() {
        type = getArguments().getInt("type");
        // The adapter receives this same list object, so clear and addAll in onHandleReceive
        // change what it shows once refreshData is called.
        list = (ArrayList<OrderItem>) getArguments().getSerializable("list");
        page = 1;
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_list, null);
        nothingLayout = view.findViewById(R.id.nothing_layout);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new OrderListViewAdapter(getActivity(), R.layout.item_order_listview, list, type);
        adapter.setOnItemClickListener(new OrderListViewAdapter.OnItemClickListener() {
            // Each adapter callback except onNothing is forwarded to the host with this fragment's
            // type added, so the host listener must be set before any row is clicked.
            @Override
            public void onNothing(boolean isNothing) {
                nothingLayout.setVisibility(isNothing ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTelephoneClick(int position, String tel) {
                listener.onTelephoneClick(position, tel, type);
            }

            @Override
            public void onCancelClick(int position, OrderItem item) {
                listener.onCancelClick(position, item, type);
            }

            @Override
            public void onGotoClick(int position, OrderItem item) {
                listener.onGotoClick(position, item, type);
            }

            @Override
            public void onStartInstallClick(int position, OrderItem item) {
                listener.onStartInstallClick(position, item, type);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                if (searchKey == null || searchKey.length() == 0) {
                    SyncHelper.getOrderList(type, page, handler);
                } else {
                    SyncHelper.searchOrderList(searchKey, type, page, handler);
                }
                listener.onRefresh(type);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // The page advances before the request; after pages 1 and 2, load more asks for 3.
                // The failure cases step it back, so the failed page is asked for again.
                page++;
                if (searchKey == null || searchKey.length() == 0) {
                    SyncHelper.getOrderList(type, page, handler);
                } else {
                    SyncHelper.searchOrderList(searchKey, type, page, handler);
                }
                listener.onLoadMore(type, page);
            }
        });
    }

    /**
     * key must not be null, since its length is read; an empty key switches back to the plain
     * order list. Either way the list restarts from page 1, and a successful reply replaces it.
     */
    public void setSearchKey(String key) {
        searchKey = key;
        isRefresh = true;
        page = 1;
        if (searchKey.length() != 0) {
            SyncHelper.searchOrderList(searchKey, type, page, handler);
        } else {
            SyncHelper.getOrderList(type, page, handler);
        }
        listener.onRefresh(type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void stopLoadAndRefresh() {
        // The null checks let these be called before onCreate has built the views.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first, reloads page 1, so the list from the arguments shows
        // only until a successful reply replaces it. The listener must already be set, because
        // onRefresh is called on it.
        isRefresh = true;
        page = 1;
        if (searchKey == null || searchKey.length() == 0) {
            SyncHelper.getOrderList(type, page, handler);
        } else {
            SyncHelper.searchOrderList(searchKey, type, page, handler);
        }
        listener.onRefresh(type);
    }

    public interface OnItemClickListener {
        void onRefresh(int type);

        void onLoadMore(int type, int page);

        void onTelephoneClick(int position, String tel, int type);

        void onCancelClick(int position, OrderItem item, int type);

        void onGotoClick(int position, OrderItem item, int type);

        void onStartInstallClick(int position, OrderItem item, int type);
    }
}
