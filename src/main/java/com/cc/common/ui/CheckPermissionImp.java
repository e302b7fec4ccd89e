/*
 * Two callbacks report a permission check: the granted list with an all flag, or the denied list
 * with a never flag.
 */
package com.cc.common.ui;

import java.util.List;

/**
 * Result of BaseActivity.checkPermissions.
 */
public interface CheckPermissionImp {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
