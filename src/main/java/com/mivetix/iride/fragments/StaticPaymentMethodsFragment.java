/*
 * Lists the payment methods that are not credit card. In selection mode, a tap stores the chosen
 * method and closes the activity. Inside HomeActivity, onCreateView also installs a header whose
 * list button toggles the sliding menu. onResume rebuilds the items from AddressFormatter on each
 * resume, filling the list the adapter shares in place and then calling notifyDataSetChanged.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.app.core.state.AddressFormatter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.adapters.PaymentCardAdapter;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.RideHolder;
import com.ui.style.ViewUtils;

import java.util.ArrayList;

public class StaticPaymentMethodsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PaymentCardAdapter adapter;
    private Context context;
    /**
     * This is the list object the adapter wraps, so onResume refills it in place rather than
     * replacing it.
     */
    private ArrayList items;
    private ListView listView;
    /**
     * Set only when the host is a HomeActivity; OpenMenuClickListener reads it on click.
     */
    SlidingMenu menu;
    /**
     * Must be set before the first onResume, because it reaches the adapter only when the adapter
     * is created.
     */
    private boolean selectionMode = false;

    public StaticPaymentMethodsFragment() {
        setHasOptionsMenu(true);
    }

    public final void enableSelectionMode() {
        this.selectionMode = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_payment_methods, null);
        this.context = getSherlockActivity();
        SherlockFragmentActivity activity = getSherlockActivity();
        if (activity instanceof HomeActivity) {
            this.menu = ((HomeActivity) activity).getSlidingMenu();
            View customNav = inflater.inflate(R.layout.main_header, null);
            ((ImageButton) customNav.findViewById(R.id.btn_list)).setOnClickListener(new OpenMenuClickListener(this));
            ((LinearLayout) customNav.findViewById(R.id.layoutButton)).setVisibility(View.INVISIBLE);
            UiHelper.setCustomActionBarView(activity.getSupportActionBar(), customNav);
        }
        this.listView = (ListView) view.findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(this);
        this.listView.setEmptyView(view.findViewById(R.id.empty_view));
        this.items = new ArrayList();
        ViewUtils.applyToView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MenuFragment.selectMenuItem(R.id.menu_link_payment_methods);
        // Cleared first so that repeated resumes do not add the methods twice.
        this.items.clear();
        if (this.adapter == null) {
            this.adapter = new PaymentCardAdapter(this.context, this.items, this.selectionMode);
            this.listView.setAdapter(this.adapter);
        } else {
            // Notifies right after the clear, so the list view matches the now empty list before
            // it is refilled.
            this.adapter.notifyDataSetChanged();
        }
        // index counts the added items, so they keep the order getPaymentTypes returns, e.g. types
        // A, CREDIT_CARD, B put A at 0 and B at 1.
        int index = 0;
        for (PaymentType type : AddressFormatter.getPaymentTypes()) {
            if (type != PaymentType.CREDIT_CARD) {
                int number = index + 1;
                this.items.add(index, new RideHolder(type));
                index = number;
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long index) {
        com.google.android.gms.common.api.k item = (com.google.android.gms.common.api.k) this.items.get(position);
        // Outside selection mode a tap does nothing; in selection mode, the tapped method becomes
        // the stored payment type and the host activity finishes.
        if (this.selectionMode) {
            AddressFormatter.setPaymentType(((RideHolder) item).getSource(), "SPMF1");
            getActivity().finish();
        }
    }
}
