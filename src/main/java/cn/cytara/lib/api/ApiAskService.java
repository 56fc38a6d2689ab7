/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Each method returns a Call that has
 * not yet run, and the Gson converter registered in BaseActivity turns its JSON body into the
 * named bean. Relative paths resolve against the base URL built there. Nothing is sent until a
 * caller runs the Call, which BaseActivity does by handing it to RequestPresenter through
 * sendParams. Most user-scoped endpoints take appkey as its own query parameter. Variable argument
 * sets travel in a Map, whose entries become query parameters for GET or form fields for POST.
 */
package cn.cytara.lib.api;

import cn.cytara.lib.bean.ApatchBean;
import cn.cytara.lib.bean.BaseBean;
import cn.cytara.lib.bean.CategoryChildListsBean;
import cn.cytara.lib.bean.CategoryHotsBean;
import cn.cytara.lib.bean.CategoryListsBean;
import cn.cytara.lib.bean.ChapterCommentListsBean;
import cn.cytara.lib.bean.ChapterDetailsBean;
import cn.cytara.lib.bean.ChapterListsBean;
import cn.cytara.lib.bean.CodeBean;
import cn.cytara.lib.bean.CollectBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.CourseCatalogsBean;
import cn.cytara.lib.bean.CourseCommentListsBean;
import cn.cytara.lib.bean.CourseListsBean;
import cn.cytara.lib.bean.DesignerBean;
import cn.cytara.lib.bean.DesignerWorksBean;
import cn.cytara.lib.bean.GoodsDetailsBean;
import cn.cytara.lib.bean.GoodsDownBean;
import cn.cytara.lib.bean.GoodsIsBuyBean;
import cn.cytara.lib.bean.GoodsListsBean;
import cn.cytara.lib.bean.GoodsSearchBean;
import cn.cytara.lib.bean.GoodsSelectsBean;
import cn.cytara.lib.bean.OrderDetailsBean;
import cn.cytara.lib.bean.QiniuUserTokenBean;
import cn.cytara.lib.bean.RecommendListsBean;
import cn.cytara.lib.bean.ServiceBean;
import cn.cytara.lib.bean.StartAppBean;
import cn.cytara.lib.bean.UserColletsBean;
import cn.cytara.lib.bean.UserLoginBean;
import cn.cytara.lib.bean.UserOrdersBean;
import cn.cytara.lib.bean.UserWxQrcodeBean;
import cn.cytara.lib.bean.V1CoureListsBean;
import cn.cytara.lib.bean.V1CourseContentsBean;
import cn.cytara.lib.bean.V1CourseDetailsBean;
import cn.cytara.lib.bean.V1DevCommentBean;
import cn.cytara.lib.bean.V1DevCommentListsBean;
import cn.cytara.lib.bean.VersionBean;
import cn.cytara.lib.bean.VipBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime through retrofit.create. Every method therefore
 * needs exactly one HTTP-method annotation and an annotation on each parameter, and a mistake only
 * shows up as an IllegalArgumentException when that method is first called.
 */
public interface ApiAskService {
    /**
     * Takes no arguments, so the request is the bare path with no appkey.
     */
    @GET("base")
    Call<BaseBean> base();

    @GET("index/cytara")
    Call<ServiceBean> service();

    @GET("start/app")
    Call<StartAppBean> startApp(@Query("tag") String tag);

    /**
     * Each map entry is appended to the URL as key=value. A null key or value makes Retrofit throw
     * while building the request, so callers must leave absent values out of the map rather than
     * store null.
     */
    @GET("version/get")
    Call<VersionBean> version(@QueryMap Map<String, String> map);

    @GET("version/fix")
    Call<ApatchBean> fix(@QueryMap Map<String, String> map);

    /**
     * Both token endpoints return the same QiniuUserTokenBean shape and differ only in path.
     */
    @GET("qiniu/userToken")
    Call<QiniuUserTokenBean> qiniuUserToken(@Query("appkey") String appkey);

    @GET("qiniu/applogToken")
    Call<QiniuUserTokenBean> qiniuApplogToken(@Query("appkey") String appkey);

    @GET("user/info")
    Call<UserLoginBean> userInfo(@Query("appkey") String appkey);

    @FormUrlEncoded
    @POST("user/register")
    Call<CommonBean> userRegister(@Query("appkey") String appkey, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/login")
    Call<UserLoginBean> userLogin(@Query("appkey") String appkey, @FieldMap Map<String, String> map);

    /**
     * Unlike register and login, this sends its map as GET query parameters, so every value
     * becomes part of the request URL.
     */
    @GET("user/update")
    Call<CommonBean> userUpdate(@Query("appkey") String appkey, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/forgetNew")
    Call<CommonBean> userForget(@Query("appkey") String appkey, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/modifyPwd")
    Call<CommonBean> userModifyPwd(@Query("appkey") String appkey, @FieldMap Map<String, String> map);

    @GET("user/sendNewCode")
    Call<CodeBean> userSendCode(@Query("appkey") String appkey, @Query("phone") String phone);

    @GET("user/feedback")
    Call<CommonBean> userFeedback(@Query("appkey") String appkey, @QueryMap Map<String, String> map);

    @GET("user/signOut")
    Call<CommonBean> userSignOut(@Query("appkey") String appkey);

    /**
     * page is a primitive int, so it is always present in the query, unlike the boxed Integer
     * parameters of the v1 endpoints.
     */
    @GET("user/courseLists")
    Call<CourseListsBean> userCourses(@Query("appkey") String appkey, @Query("page") int page);

    @GET("user/chapterLists")
    Call<ChapterListsBean> userChapters(@Query("appkey") String appkey, @Query("page") int page);

    @GET("user/collects")
    Call<UserColletsBean> userCollects(@Query("appkey") String appkey, @Query("page") int page);

    @GET("recommend/news")
    Call<RecommendListsBean> recommends(@Query("appkey") String appkey);

    @GET("recommend/newlists")
    Call<RecommendListsBean> newRecommends(@Query("appkey") String appkey, @Query("type") int type);

    @GET("category/lists")
    Call<CategoryListsBean> categoryLists(@Query("appkey") String appkey);

    @GET("category/hots")
    Call<CategoryHotsBean> categoryHots(@Query("appkey") String appkey);

    @GET("category/childLists")
    Call<CategoryChildListsBean> categoryChildLists(@Query("appkey") String appkey, @Query("parent_id") int parent_id);

    @GET("designer/lists")
    Call<DesignerBean> designerLists(@Query("appkey") String appkey);

    @GET("designer/works")
    Call<DesignerWorksBean> designerWorks(@Query("appkey") String appkey, @Query("userId") int userId);

    @GET("designer/playWorks")
    Call<CommonBean> designerPlayWorks(@Query("appkey") String appkey, @Query("worksId") int worksId);

    @GET("course/newLists")
    Call<CourseListsBean> courseLists(@Query("appkey") String appkey, @Query("page") int page);

    @GET("course/catalogs")
    Call<CourseCatalogsBean> courseCatalogs(@Query("appkey") String appkey, @Query("courseId") int courseId);

    @GET("course/collect")
    Call<CommonBean> courseCollect(@Query("appkey") String appkey, @Query("courseId") int courseId);

    @GET("course/commentLists")
    Call<CourseCommentListsBean> courseCommentLists(@Query("appkey") String appkey, @Query("courseId") int courseId);

    /**
     * Has no separate appkey parameter, so any appkey must be put into the map by the caller.
     */
    @GET("course/comment")
    Call<CommonBean> courseComment(@QueryMap Map<String, String> map);

    @GET("course/addCatalogsStu")
    Call<CommonBean> courseAddCatalogsStu(@Query("appkey") String appkey, @Query("id") int id);

    @GET("chapter/news")
    Call<ChapterListsBean> chapterLists(@QueryMap Map<String, String> map);

    @GET("chapter/details")
    Call<ChapterDetailsBean> chapterDetails(@Query("appkey") String appkey, @Query("id") int id);

    @GET("chapter/collect")
    Call<CommonBean> chapterCollect(@Query("appkey") String appkey, @Query("chapterId") int chapterId);

    @GET("chapter/commentLists")
    Call<ChapterCommentListsBean> chapterCommentLists(@Query("appkey") String appkey, @Query("chapterId") int chapterId);

    /**
     * Retrofit percent-encodes content into the query string, so free text such as spaces or
     * non-ASCII comment text survives the URL.
     */
    @GET("chapter/comment")
    Call<CommonBean> chapterComment(@Query("appkey") String appkey, @Query("chapterId") int chapterId, @Query("content") String content);

    @GET("goods/newselects")
    Call<GoodsSelectsBean> goodsSelects(@Query("appkey") String appkey);

    @GET("goods/screenlists")
    Call<GoodsListsBean> goodsScreenLists(@QueryMap Map<String, String> map);

    @GET("goods/details")
    Call<GoodsDetailsBean> goodsDetails(@Query("appkey") String appkey, @Query("goodsId") int goodsId,@Query("source") String source);

    @GET("goods/down")
    Call<GoodsDownBean> goodsDown(@Query("appkey") String appkey, @Query("goodsId") int goodsId);

    @GET("goods/collect")
    Call<CollectBean> goodsCollect(@Query("appkey") String appkey, @Query("goodsId") int goodsId,@Query("source") String source);

    @GET("goods/isBuy")
    Call<GoodsIsBuyBean> goodsIsBuy(@Query("appkey") String appkey);

    @GET("user/wxQrcode")
    Call<UserWxQrcodeBean> wxQrcode(@Query("appkey") String appkey, @Query("userId") int userId);

    /**
     * The only POST without an appkey query parameter; every value comes from the form map.
     */
    @FormUrlEncoded
    @POST("user/toToken")
    Call<UserLoginBean> userToToken(@FieldMap Map<String, String> map);

    @GET("goods/search")
    Call<GoodsSearchBean> goodsSearch(@QueryMap Map<String, String> map);
    //提交订单
    @GET("order/save")
    Call<CommonBean> orderSave(@Query("appkey") String appkey, @QueryMap Map<String, String> map);
    //订单详情
    @GET("order/details")
    Call<OrderDetailsBean> orderDetails(@Query("appkey") String appkey, @Query("no") String no);

    /**
     * The fixed appkey and the caller's map are both written to the query. If the map also holds
     * an appkey entry, the URL carries that key twice.
     */
    @GET("user/orders")
    Call<UserOrdersBean> userOrders(@Query("appkey") String appkey, @QueryMap Map<String, String> map);

    @GET("user/cancelOrder")
    Call<CommonBean> userCancelOrder(@Query("appkey") String appkey, @Query("orderId") int orderId);

    @GET("vip/index")
    Call<VipBean> vipLists(@Query("appkey") String appkey);

    @GET("log/submit")
    Call<CommonBean> logSubmit(@Query("appkey") String appkey, @QueryMap Map<String, String> map);

    /**
     * ids is one string, so several ids must already be joined by the caller before the call is
     * built.
     */
    @GET("v1/course/lists")
    Call<V1CoureListsBean> v1courseLists(@Query("ids") String ids);
    /**
     * The v1 endpoints use boxed Integer parameters, and Retrofit omits null ones. For example,
     * v1coursecontents(5, null, null) requests v1/course/contents?id=5 only.
     */
    @GET("v1/course/details")
    Call<V1CourseDetailsBean> v1coursedetails(@Query("id") Integer id);
    @GET("v1/course/contents")
    Call<V1CourseContentsBean>v1coursecontents(@Query("id") Integer id, @Query("page") Integer page, @Query("num") Integer num);

    /**
     * Like every v1 endpoint here, this takes no appkey.
     */
    @GET("v1/dev/comment")
    Call<V1DevCommentBean>v1devcomment(@Query("keyId") Integer keyId, @Query("type") Integer type, @Query("content") String content, @Query("name") String name);
    /**
     * Takes the same keyId and type pair as v1devcomment, without the content and name fields.
     */
    @GET("v1/dev/comment/lists")
    Call<V1DevCommentListsBean>v1devcommentlists(@Query("keyId") Integer keyId, @Query("type") Integer type);
}
