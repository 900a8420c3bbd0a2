/*
 * Gives AccountApi callError, which passes a response to a Consumer and prints and swallows
 * anything the consumer throws.
 */
package com.brarovia.comedy_speed_dating.common.api;

import com.brarovia.comedy_speed_dating.common.ConsumerResponse;

import io.reactivex.functions.Consumer;

class BaseApi {
    static void callError(Consumer<ConsumerResponse> consumer, ConsumerResponse response) {
        try {
            consumer.accept(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
