/*
 * Shows the current user's warn messages as a paged list with pull-to-refresh and load-more.
 * onCreateView builds the list, adapter and refresh layout and then requests page 1. loadMessages
 * sends pageNum and pageSize; page 1 replaces the rows and later pages are appended. The
 * long-click and delete classes read rows from the shared messages list and remove them. pageNum
 * and hasNextPage carry paging state from one load to the next.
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
import com.galtaza.dianfei.Entity.WarnMessage;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.MessageReq;
import com.galtaza.dianfei.view.EmptyTipView;
import com.galtaza.dianfei.R;

import java.util.ArrayList;
import java.util.List;

import app.repair.view.WarnMessageAdapter;
import app.network.api.MessageApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import app.http.ResponseCallback;
import app.dialog.DialogBuilder;
import retrofit2.Call;

public class WarnMessageFragment extends Fragment {

    /**
     * The same list object is handed to the adapter and reached by the delete callback, so it is
     * cleared and filled in place and never reassigned.
     */
    public List<WarnMessage> messages = new ArrayList<>();
    public ListView listView;
    public RefreshLayout refreshLayout;
    public WarnMessageAdapter messageAdapter;
    /**
     * The page last requested, starting at 1. Load-more increments it first, and a failed later
     * page decrements it, which keeps it at 1 or above.
     */
    public int pageNum = 1;
    /**
     * The page size sent with every request; nothing here changes it.
     */
    public int pageSize = 10;
    /**
     * Set only by a successful load. Until the first response arrives it stays false, and
     * load-more just closes the footer.
     */
    public boolean hasNextPage = false;
    public EmptyTipView emptyTipView;


    /**
     * Opens a loading dialog and requests page pageNum of the current user's warn messages. The
     * response handler reads pageNum as it stands when the response arrives.
     */
    public final void loadMessages() {
        CocoaDialog loadingDialog = createLoadingDialog();
        loadingDialog.show();
        MessageReq req = new MessageReq();
        req.setUserId(AppUtils.getUserId());
        req.setPageNum(pageNum);
        req.setPageSize(pageSize);
        Call<BaseResponse<BasePageResponse<WarnMessage>>> call = ApiClient.createRetrofit()
                .create(MessageApi.class).findWarnMessages(req);
        call.enqueue(new ResponseCallback<BasePageResponse<WarnMessage>>() {
            @Override
            public void onFailure(Call<BaseResponse<BasePageResponse<WarnMessage>>> call,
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
            public void onSuccess(BaseResponse<BasePageResponse<WarnMessage>> response) {
                // The dialog is dismissed before the branch, so it closes for both accepted and
                // rejected responses.
                AppUtils.dismissDialog(loadingDialog);
                if (response.isSuccess()) {
                    // Saved before the rows are added; the next load-more relies on it.
                    hasNextPage = response.getData().isHasNext();
                    // On page 1 the old rows are dropped, and a mark-read request for warn
                    // messages is sent whose result is ignored.
                    if (pageNum == 1) {
                        // 清空历史数据
                        messages.clear();
                        ApiClient.createRetrofit().create(MessageApi.class).markWarnMessagesRead()
                                .enqueue(new EmptyWarnCallback(WarnMessageFragment.this));
                    }
                    // 添加新数据
                    messages.addAll(response.getData().getData());
                    // The tip depends on the total row count. For example, page 1 with 0 rows
                    // shows it, while 10 kept rows plus an empty page 2 keep it hidden.
                    if (messages.size() > 0) {
                        emptyTipView.setVisibility(View.INVISIBLE);
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                    // 刷新数据
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // A rejected later page gives back its number, the same as a network failure,
                    // so the next load-more asks for that page again.
                    if (pageNum > 1) {
                        pageNum -= 1;
                    }
                    Toast.makeText(loadingDialog.getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a 140 by 50 dp centered dialog from view_tt_dialog, converted to pixels, without
     * showing it. The caller shows it and dismisses it.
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
        View view = inflater.inflate(R.layout.fragment_warn_message, container, false);
        emptyTipView = view.findViewById(R.id.empty_tip_view);
        // Sets the no-message text, a blank second line and the empty icon; visibility is left to
        // each successful load.
        emptyTipView.setTip(getString(R.string.no_message), "", R.drawable.icon_empty_message);
        listView = view.findViewById(R.id.lv_records);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        // The adapter holds the messages list directly, so notifyDataSetChanged after each
        // mutation is enough.
        messageAdapter = new WarnMessageAdapter(getActivity(), messages);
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
                // The header closes after one second, whatever the request is doing, while the
                // loading dialog covers the wait.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: page 1 returned hasNext true, so pageNum goes to 2 and that page is
                // appended. Without a next page, the footer closes at once.
                if (hasNextPage) {
                    // loadMessages steps pageNum back if this request fails, so that page is asked
                    // for again on the next load-more.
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

        // A long press on a row opens the warn delete confirm dialog for that row.
        listView.setOnItemLongClickListener(new WarnMessageLongClickListener(this));
        return view;
    }

}
