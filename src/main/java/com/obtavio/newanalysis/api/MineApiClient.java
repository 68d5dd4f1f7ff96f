/*
 * Static wrappers that each send one request through a helper inherited from BaseApiClient,
 * passing the calling fragment, an endpoint string, the request object, the response class and the
 * callback that receives it. Five methods go through post with a dto object. appData alone goes
 * through uploadFile, sending its dto as a JSON string together with a list of strings. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.obtavio.newanalysis.api;

import com.obtavio.basic.api.BaseApiClient;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.Result;
import com.obtavio.newanalysis.dto.CourseDetailDto;
import com.obtavio.newanalysis.dto.DataDetailDto;
import com.obtavio.newanalysis.dto.DynamicListDto;
import com.obtavio.newanalysis.dto.UpLoadImgDto;
import com.obtavio.newanalysis.dto.UpdateResultDto;
import com.obtavio.newanalysis.entity.CourseDetailResult;
import com.obtavio.newanalysis.entity.DataDetailResult;
import com.obtavio.newanalysis.entity.DynamicListResult;
import com.obtavio.newanalysis.entity.UpLoadImgResult;
import com.obtavio.newanalysis.entity.UserInfomationResult;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MineApiClient extends BaseApiClient {

    /**
     * 获取用户信息
     */
    public static void getUserInfomation(BaseFragment baseFragment , UpdateResultDto resultDto , CallBack<UserInfomationResult> callBack) {
        // The endpoint argument here is "MEL1027" rather than a "/v1/..." path like the others,
        // and the request type is the same UpdateResultDto that updateResult sends.
        post(baseFragment , "MEL1027" , resultDto , UserInfomationResult.class , callBack);
    }

    /**
     * 意见采纳接口
     */
    public static void updateResult(BaseFragment baseFragment , UpdateResultDto resultDto , CallBack<Result> callBack) {
        post(baseFragment , "/v1/result/updateResult" , resultDto , Result.class , callBack);
    }

    /**
     * 获取课程详情
     */
    public static void getCourseDetail(BaseFragment baseFragment , CourseDetailDto courseDetailDto , CallBack<CourseDetailResult> callBack) {
        post(baseFragment , "/v1/video/getHelpVideo" , courseDetailDto , CourseDetailResult.class , callBack);
    }

    /**
     * 获取已测数据列表
     */
    public static void getDataList(BaseFragment baseFragment , DynamicListDto dynamicListDto , CallBack<DynamicListResult> callBack) {
        post(baseFragment , "/v1/record/findRecords" , dynamicListDto , DynamicListResult.class , callBack);
    }

    /**
     * 测算数据上传
     */
    public static void appData(BaseFragment baseFragment, UpLoadImgDto upLoadImgDto, ArrayList<String> sns, CallBack<UpLoadImgResult> callBack) {
        // Gson turns the dto into JSON before the call. A default Gson instance omits null fields,
        // so an unset recordRemark simply does not appear in the text sent.
        uploadFile(baseFragment, "/v1/record/addRecord" , new Gson().toJson(upLoadImgDto), sns, UpLoadImgResult.class, callBack);
    }

    /**
     * 获取数据详情
     */
    public static void getDataDetail(BaseFragment baseFragment , DataDetailDto dataDetailDto , CallBack<DataDetailResult> callBack) {
        post(baseFragment , "/v1/result/findResult" , dataDetailDto , DataDetailResult.class , callBack);
    }
}
