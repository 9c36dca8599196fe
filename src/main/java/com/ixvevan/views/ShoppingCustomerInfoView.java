/*
 * Shows the customer details of a RealmShoppingOrder in a vertical layout. Both constructors
 * inflate the same layout and look up the four text views; setOrder then fills them and can be
 * called again to show another order.
 */
package com.ixvevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmShoppingOrder;

import java.text.SimpleDateFormat;

/**
 * One shopping order's customer: name, phone number, due time and, once picked, who picked it.
 */
public class ShoppingCustomerInfoView extends LinearLayout {

    private TextView nameTV;
    private TextView phoneTV;
    private TextView dueTV;
    private TextView pickedByTV;

    public ShoppingCustomerInfoView(Context context) {
        // Passing null attrs gives views built in code the same setup as inflated ones.
        this(context, null);
    }

    public ShoppingCustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_shopping_customer_info, this, true);
        nameTV = findViewById(R.id.customer_name_tv);
        phoneTV = findViewById(R.id.customer_phone_tv);
        dueTV = findViewById(R.id.order_due_tv);
        pickedByTV = findViewById(R.id.order_picked_by_tv);
    }

    public void setOrder(RealmShoppingOrder order) {
        nameTV.setText(order.getCustomerName());
        phoneTV.setText(order.getCustomerPhoneNumber());
        // The pattern gives month and day, then 12-hour time with its marker, in the device's
        // default locale and time zone; a null due date leaves the text empty.
        dueTV.setText(order.getDueAt() == null ? "" : getContext().getString(R.string.order_due_at, new SimpleDateFormat("M/d h:mma").format(order.getDueAt())));
        // A null or empty picker name hides the row and clears its text, so a reused view shows no
        // old name.
        boolean picked = order.getPickedBy() != null && order.getPickedBy().length() > 0;
        pickedByTV.setVisibility(picked ? View.VISIBLE : View.GONE);
        pickedByTV.setText(picked ? getContext().getString(R.string.order_picked_by, order.getPickedBy()) : "");
    }
}
