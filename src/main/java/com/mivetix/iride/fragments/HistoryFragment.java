/*
 * Abstract base for paged ride lists with pull-to-refresh and load-more; subclasses supply the
 * request, the empty text and the tap handler. The fragment owns the rides list, offset and
 * hasMore flag, which its listeners and HistoryResponseHandler read and update. A load runs
 * through SerialTaskQueue: HistoryRequestCallback shows a wait dialog, HistoryWaitDialog calls
 * fetchRides at the current offset, and HistoryResponseHandler appends the results and releases
 * the queue.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.adapters.RideListAdapter;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;

import java.util.ArrayList;

public abstract class HistoryFragment extends BaseFragment {

    PullToRefreshListView listView;
    RideListAdapter adapter;
    Context context;
    /**
     * Rides in the order received; row taps index into it, so it must stay in step with the
     * adapter rows.
     */
    ArrayList rides = new ArrayList();

    /**
     * Number of items received so far, sent as Start for the next page; reset to 0 on refresh.
     */
    int offset;
    /**
     * Cleared by an empty page or a non-array reply, which stops further load-more requests.
     */
    boolean hasMore = true;

    public HistoryFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, null);
        context = getSherlockActivity();

        View header = inflater.inflate(R.layout.main_header, null);
        ImageButton listBtn = (ImageButton) header.findViewById(R.id.btn_list);
        listBtn.setOnClickListener(new HomeButtonClickListener(this));

        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnRefreshListener(new HistoryRefreshListener(this));

        TextView emptyView = (TextView) view.findViewById(R.id.empty_view);
        emptyView.setText(getEmptyMessage());
        this.listView.setEmptyView(emptyView);
        this.listView.setOnLastItemVisibleListener(new HistoryLoadMoreListener(this));

        // The inflated header becomes the action bar's custom view, which is where its list button
        // is shown.
        UiHelper.setCustomActionBarView(getSherlockActivity().getSupportActionBar(), header);

        com.norbsoft.typefacehelper.TypefaceHelper.typeface((ViewGroup) view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume empties the list, and refreshList then fetches page zero again.
        rides.clear();
        if (adapter == null) {
            adapter = new RideListAdapter(context, rides);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        refreshList();
    }

    /**
     * Resets paging and empties the list before loading, so a refresh never appends to old rows.
     */
    final void refreshList() {
        ConsoleLog.wtf("History Fragment", "refresh list jawn");
        this.hasMore = true;
        this.offset = 0;
        this.rides.clear();
        if (this.adapter == null) {
            this.adapter = new RideListAdapter(this.context, this.rides);
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
        loadHistory();
    }

    final void loadHistory() {
        // Hides any open progress dialog first; the queued task then shows its own wait dialog.
        UiHelper.hideProgressDialog("history frag load hist");
        SerialTaskQueue.enqueue(new HistoryRequestCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1702:
                // Request Again on the ride details: a booking screen takes the stored ride.
                ((HomeActivity) getActivity()).showFragment(AppGlobals.newRideFragment = new NewRideFragment());
                // Runs the fragment transaction now so the new NewRideFragment is attached before
                // the result is passed to it.
                getFragmentManager().executePendingTransactions();
                AppGlobals.newRideFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Starts the page request from offset; the returned handle lets the wait dialog cancel it.
     */
    protected abstract RequestHandle fetchRides(int offset, ResponseListener responseListener);

    protected abstract String getEmptyMessage();

    protected abstract RideClickHandler createClickHandler();
}
