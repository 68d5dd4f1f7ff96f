/*
 * One callback shape, used both for the list of granted permissions and for the list of refused
 * ones.
 */
package com.obtavio.permission;

import java.util.List;

/**
 * Called with the permissions granted, or with those refused.
 */
public interface Authorize {
    void onAction(List<String> permissions);
}
