/*
 * Describes one purchase and carries it between components as a Parcel, written and read in the
 * same field order: order id, product code, quantity, amount. isValid picks the pricing mode. A
 * non-empty product code means only the count is checked and the amount is ignored; otherwise only
 * the amount is checked.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** One purchase: the game's order id and either a product code with a count or an amount in fen. */
public class MiBuyInfo implements Parcelable {

    private String cpOrderId;
    private String productCode;
    private int quantity;
    private int amount;

    public MiBuyInfo() {
    }

    protected MiBuyInfo(Parcel in) {
        cpOrderId = in.readString();
        productCode = in.readString();
        quantity = in.readInt();
        amount = in.readInt();
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /** An order id, and either a product with a positive count or a positive amount. */
    public boolean isValid() {
        // A null or empty order id fails whatever the price fields hold.
        if (TextUtils.isEmpty(cpOrderId)) {
            return false;
        }
        // Example: productCode "gem" with quantity 0 and amount 600 fails, because the product
        // branch checks only quantity. An empty productCode with amount 600 passes.
        return TextUtils.isEmpty(productCode) ? amount > 0 : quantity > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpOrderId);
        dest.writeString(productCode);
        dest.writeInt(quantity);
        dest.writeInt(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiBuyInfo> CREATOR = new Creator<MiBuyInfo>() {
        @Override
        public MiBuyInfo createFromParcel(Parcel in) {
            return new MiBuyInfo(in);
        }

        @Override
        public MiBuyInfo[] newArray(int size) {
            return new MiBuyInfo[size];
        }
    };
}
