// Stand-in for Google Pay's TransactionInfo.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Drops price, status and currency, which Google Pay keeps.
         */
        public Builder setTotalPriceStatus(int status) {
            return this;
        }

        public Builder setTotalPrice(String price) {
            return this;
        }

        public Builder setCurrencyCode(String currency) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
