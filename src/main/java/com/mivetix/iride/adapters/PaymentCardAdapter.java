/*
 * Fills a payment list whose items are either saved credit cards or payment-type entries, choosing
 * the row layout by item type. Each getView call inflates a new row and does not reuse
 * convertView.
 */
package com.mivetix.iride.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.k;
import com.mivetix.allstate.R;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.model.CreditCard;
import com.mivetix.iride.model.RideHolder;
import com.ui.style.ViewUtils;

import java.util.ArrayList;

public final class PaymentCardAdapter extends ArrayAdapter {
  private ArrayList items;
  private LayoutInflater inflater;
  private boolean hideArrow;

  public PaymentCardAdapter(Context context, ArrayList items, boolean hideArrow) {
    super(context, 0, items);
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    this.hideArrow = hideArrow;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // Items that are CreditCard get a card row; every other item is cast to RideHolder, so it must
    // be one.
    k item = (k) this.items.get(position);
    View view;

    if (item instanceof CreditCard) {
      CreditCard card = (CreditCard) item;
      view = this.inflater.inflate(R.layout.row_cards, null);
      ImageView logo = (ImageView) view.findViewById(R.id.cardImage);
      logo.setImageResource(card.getCardLogoResId());

      TextView cardNumber = (TextView) view.findViewById(R.id.cardNumber);
      cardNumber.setText(card.getCardNumber());

      // hideArrow, fixed at construction, removes the arrow from card rows only.
      if (this.hideArrow) {
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        arrow.setVisibility(View.GONE);
      }
    }
    else {
      RideHolder rideHolder = (RideHolder) item;
      view = this.inflater.inflate(R.layout.row_payment_type, null);

      PaymentType paymentType = rideHolder.getSource();
      TextView type = (TextView) view.findViewById(R.id.type_name);
      type.setText(paymentType.getName());
    }

    // Only the first row keeps its top divider, so stacked rows do not show doubled lines.
    if (position != 0) {
      LinearLayout topDivider = (LinearLayout) view.findViewById(R.id.top_divider);
      topDivider.setVisibility(View.GONE);
    }

    ViewUtils.applyToView(view);
    return view;
  }
}
