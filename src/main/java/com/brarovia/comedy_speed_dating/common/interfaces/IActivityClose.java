/*
 * Declares a single close() callback for an implementing class to provide.
 */
package com.brarovia.comedy_speed_dating.common.interfaces;

public interface IActivityClose {
    void close();
}
