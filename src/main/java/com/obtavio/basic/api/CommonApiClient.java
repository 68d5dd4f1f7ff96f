/*
 * Posts a CheckUpdateDto to the relative path /v1/version/findVersions through BaseApiClient.post,
 * parsing the reply as CheckUpdateResult.
 */
package com.obtavio.basic.api;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.dto.CheckUpdateDto;
import com.obtavio.basic.entity.CheckUpdateResult;

public class CommonApiClient extends BaseApiClient {
    public static void checkUpdate(BaseFragment fragment, CheckUpdateDto checkDto, CallBack<CheckUpdateResult> callback) {
        post(fragment,"/v1/version/findVersions",checkDto,CheckUpdateResult.class,callback);
    }
}
