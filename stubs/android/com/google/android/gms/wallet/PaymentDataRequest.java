// Stand-in for Google Pay's PaymentDataRequest.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * All setters ignore arguments; Google Pay's request carries them.
         */
        public Builder setTransactionInfo(TransactionInfo info) {
            return this;
        }

        public Builder addAllowedPaymentMethod(int method) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest();
        }
    }
}
