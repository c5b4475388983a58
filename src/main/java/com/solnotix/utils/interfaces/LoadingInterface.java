/*
 * Single callback through which an implementer retries its connection attempt.
 */
package com.solnotix.utils.interfaces;

public interface LoadingInterface {
    void tryConnection();
}
