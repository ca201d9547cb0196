package com.ma.ninerewardsdk.network;

import com.ma.ninerewardsdk.bean.BaseResult;
import com.ma.ninerewardsdk.bean.NsAdBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 广告服务器接口
 */
public interface ApiService {
    /** 获取广告参数 */
    @GET("ad/config")
    Observable<BaseResult<NsAdBean>> getAdConfig(@QueryMap Map<String, String> map);

    /** 终端展示上报 */
    @FormUrlEncoded
    @POST("ad/show")
    Observable<BaseResult<String>> terminalShow(@FieldMap Map<String, String> map);

    /** 广告点击上报 */
    @FormUrlEncoded
    @POST("ad/click")
    Observable<BaseResult<String>> adClickEvent(@FieldMap Map<String, String> map);

    /** 订单状态上报 */
    @FormUrlEncoded
    @POST("order/status")
    Observable<BaseResult<String>> orderStatus(@FieldMap Map<String, String> map);
}
