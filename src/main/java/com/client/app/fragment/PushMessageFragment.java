/*
 * Shows the current user's push messages as a paged list with pull-to-refresh and load-more.
 * onCreateView wires the list, adapter and refresh layout, then loads page 1. loadMessages sends
 * pageNum and pageSize, then either replaces the rows (page 1) or appends them (later pages). The
 * messages list is shared with the adapter and with the long-click and delete classes, which read
 * rows from it and remove them. pageNum and hasNextPage carry the paging state from one load to
 * the next.
 */
package com.client.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.berwin.cocoadialog.CocoaDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtaza.dianfei.Entity.PushMessage;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.MessageReq;
import com.galtaza.dianfei.view.EmptyTipView;
import com.galtaza.dianfei.R;

import java.util.ArrayList;
import java.util.List;

import app.repair.view.PushMessageAdapter;
import app.network.api.MessageApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.http.ResponseCallback;
import app.dialog.DialogBuilder;
import retrofit2.Call;

public class PushMessageFragment extends Fragment {

    /**
     * The adapter and the delete callback hold this same list object, so loads clear and fill it
     * in place and never replace it.
     */
    public List<PushMessage> messages = new ArrayList<>();
    public ListView listView;
    public RefreshLayout refreshLayout;
    public PushMessageAdapter messageAdapter;
    /**
     * The page last requested, starting at 1. Load-more raises it before the request, and a failed
     * later page lowers it again, so it never drops below 1.
     */
    public int pageNum = 1;
    /**
     * The number of rows asked for on each page; every request sends it unchanged.
     */
    public int pageSize = 10;
    /**
     * The has-next flag from the last successful load. While it is false, including before the
     * first load returns, load-more only closes the footer.
     */
    public boolean hasNextPage = false;
    public EmptyTipView emptyTipView;

    /**
     * Shows a loading dialog, then asks the message API for page pageNum of the current user's
     * push messages. The callback runs later and reads pageNum as it is when the response arrives.
     */
    public final void loadMessages() {
        CocoaDialog loadingDialog = createLoadingDialog();
        loadingDialog.show();
        MessageReq req = new MessageReq();
        req.setUserId(AppUtils.getUserId());
        req.setPageNum(pageNum);
        req.setPageSize(pageSize);
        Call<BaseResponse<BasePageResponse<PushMessage>>> call = ApiClient.createRetrofit()
                .create(MessageApi.class).findPushMessages(req);
        call.enqueue(new ResponseCallback<BasePageResponse<PushMessage>>() {
            @Override
            public void onFailure(Call<BaseResponse<BasePageResponse<PushMessage>>> call,
                                  Throwable t) {
                AppUtils.dismissDialog(loadingDialog);
                // A failed later page steps pageNum back, so the next load-more asks for it again.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                // The loading dialog's context stays set after the user leaves the screen, when
                // getContext() is null.
                Toast.makeText(loadingDialog.getContext(), loadingDialog.getContext().getResources().getText(R.string.defalut_error_tip), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(BaseResponse<BasePageResponse<PushMessage>> response) {
                // A response that arrives but reports failure is handled in the else branch, which
                // shows the server's message.
                if (response.isSuccess()) {
                    AppUtils.dismissDialog(loadingDialog);
                    // Stored before the rows are added, so the next load-more knows whether
                    // another page exists.
                    hasNextPage = response.getData().isHasNext();
                    // Page 1 comes from the first load or from pull-to-refresh. It sends the
                    // mark-read request without waiting for it and drops the old rows before the
                    // new ones are added.
                    if (pageNum == 1) {
                        ApiClient.createRetrofit().create(MessageApi.class).markPushMessagesRead()
                                .enqueue(new EmptyPushCallback(PushMessageFragment.this));
                        // 清空历史数据
                        messages.clear();
                    }
                    // 添加新数据
                    messages.addAll(response.getData().getData());
                    // The empty tip depends on the whole list, not on the new page. For example,
                    // 20 kept rows plus a page of 0 rows leaves the tip hidden.
                    if (messages.size() > 0) {
                        emptyTipView.setVisibility(View.INVISIBLE);
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                    // 刷新数据
                    messageAdapter.notifyDataSetChanged();
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                    // As in onFailure, a rejected later page gives its number back, so load-more
                    // requests that page again.
                    if (pageNum > 1) {
                        pageNum -= 1;
                    }
                    Toast.makeText(loadingDialog.getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a centered dialog from view_tt_dialog, 140 by 50 dp converted to pixels, but does not
     * show it. Callers show it and later dismiss it.
     */
    public final CocoaDialog createLoadingDialog() {
        // 获取 Context 对象
        Context ctx = getContext();
        DialogBuilder b = new DialogBuilder(ctx);
        b.layoutId = R.layout.view_tt_dialog;
        b.width = AppUtils.dpToPx(getContext(), 140);
        b.height = AppUtils.dpToPx(getContext(), 50);
        b.gravity = Gravity.CENTER;
        return b.build();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_message, container, false);
        emptyTipView = view.findViewById(R.id.empty_tip_view);
        // Sets the no-message text, an empty second line and the empty icon. Each successful load
        // then shows or hides the tip.
        emptyTipView.setTip(getString(R.string.no_message), "", R.drawable.icon_empty_message);
        listView = view.findViewById(R.id.lv_records);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        // The adapter gets the messages list itself, so notifyDataSetChanged after each change is
        // enough to redraw.
        messageAdapter = new PushMessageAdapter(getActivity(), messages);
        listView.setAdapter(messageAdapter);

        // 添加刷新头部和尾部
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                //重新加载数据
                loadMessages();
                // The header closes one second after the request is sent and does not wait for the
                // response; the loading dialog covers the wait.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: page 2 returned hasNext true, so pageNum becomes 3 and the rows of page
                // 3 are appended. When hasNext is false, the footer just closes.
                if (hasNextPage) {
                    // pageNum is raised before the request; loadMessages steps it back if the
                    // request fails.
                    pageNum += 1;
                    loadMessages();
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // First load happens while the view is created, before the long-click listener is
        // attached; it starts from page 1, so a recreated view replaces the kept rows.
        pageNum = 1;
        loadMessages();


        // A long press on a row opens the delete confirm dialog for that row.
        listView.setOnItemLongClickListener(new PushMessageLongClickListener(this));
        return view;
    }

}
