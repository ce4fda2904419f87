/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, which Retrofit implements
 * at runtime; calling a method only builds its request. Most methods POST a key-value map as the
 * JSON-style body to a path under "headlines/" or "api/" and return an RxJava 1 Observable, which
 * sends the request each time it is subscribed. The remaining methods return a Call, which the
 * caller must execute or enqueue; the two multipart uploads send a list of prebuilt parts instead
 * of a map. Paths with a leading slash resolve against the host root of the base URL, the others
 * against the base URL's own path.
 */
package com.galvovo.novel.network;

import com.galvovo.novel.model.AdvertEntity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.BookInfoEntity;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.model.BookMallEntity;
import com.galvovo.novel.model.BookMallManEntity;
import com.galvovo.novel.model.BookSelfEntity;
import com.galvovo.novel.model.CatalogListEntity;
import com.galvovo.novel.model.CoinEntity;
import com.galvovo.novel.model.CompleteTaskEntity;
import com.galvovo.novel.model.DaysEntity;
import com.galvovo.novel.model.EditCommitEntity;
import com.galvovo.novel.model.FriendEntity;
import com.galvovo.novel.model.GiftTasksEntity;
import com.galvovo.novel.model.GiftsEntity;
import com.galvovo.novel.model.InitialNumEntity;
import com.galvovo.novel.model.IsReceiveSignIn;
import com.galvovo.novel.model.LabelChoicEntity;
import com.galvovo.novel.model.LabelEntity;
import com.galvovo.novel.model.LoginEntity;
import com.galvovo.novel.model.MessageEntity;
import com.galvovo.novel.model.MessageModel;
import com.galvovo.novel.model.NewStatusEntity;
import com.galvovo.novel.model.News;
import com.galvovo.novel.model.NewsEntity;
import com.galvovo.novel.model.NmbEntity;
import com.galvovo.novel.model.NovelConEntity;
import com.galvovo.novel.model.PopupInterval;
import com.galvovo.novel.model.ReceiveDoubleEntity;
import com.galvovo.novel.model.ReceiveGiftsEntity;
import com.galvovo.novel.model.ReceiveWalksEntity;
import com.galvovo.novel.model.SignInEntity;
import com.galvovo.novel.model.TaskGoldCoinsEntity;
import com.galvovo.novel.model.TasksEntity;
import com.galvovo.novel.model.TxEntity;
import com.galvovo.novel.model.UpdateInfoEntity;
import com.galvovo.novel.model.UserInfoEntity;
import com.galvovo.novel.model.UserInviteEntity;
import com.galvovo.novel.model.WalksEntity;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods returning rx.Observable work only if the Retrofit instance has an RxJava 1 call adapter
 * registered. Map bodies are encoded by its converter, so every key and value must be a type that
 * converter can serialize.
 */
public interface ApiService {

    /**
     * Sends everything as query parameters, and Retrofit leaves out any parameter whose value is
     * null. The leading slash discards any path prefix in the base URL.
     */
    @GET("/data/jsonp")
    Call<List<NewsEntity>> getList(@Query("scheme") String scheme, @Query("mobile") String mobile, @Query("qudao") String qudao, @Query("path") String path);

    // 头条项目
    @POST("headlines/getNews")
    Observable<News> getNews(@Body HashMap<Object, Object> map);

    /**
     * Replies with BaseModel, the response type shared by every endpoint here whose reply carries
     * no endpoint-specific model.
     */
    @POST("headlines/finishNews")
    Observable<BaseModel> finishNews(@Body HashMap<Object, Object> map);

    @POST("headlines/getGiftTasks")
    Observable<GiftTasksEntity> getGiftTasks(@Body HashMap<Object, Object> map);

    /**
     * Uses NmbEntity as its response type, as receiveGiftRead does, so both replies must have the
     * same shape.
     */
    @POST("headlines/receiveGiftTasks")
    Observable<NmbEntity> receiveGiftTasks(@Body HashMap<Object, Object> map);

    @POST("headlines/getFriends")
    Observable<FriendEntity> getFriends(@Body HashMap<Object, Object> map);

    /**
     * The reply is read only as a BaseModel, so any updated coin total would have to be fetched
     * through another call.
     */
    @POST("headlines/receiveFriendsGoldCoins")
    Observable<BaseModel> receiveFriendsGoldCoins(@Body HashMap<Object, Object> map);

    @POST("headlines/getMessage")
    Observable<MessageEntity> getMessage(@Body HashMap<Object, Object> map);

    /**
     * Returns only a BaseModel, so callers wanting the updated status must call getMessage again.
     */
    @POST("headlines/setMessageStatus")
    Observable<BaseModel> setMessageStatus(@Body HashMap<Object, Object> map);

    /***
     * 领取阅读礼包
     */
    @POST("headlines/receiveGiftRead")
    Observable<NmbEntity> receiveGiftRead(@Body HashMap<Object, Object> map);

    /***
     * 领取阅读礼包
     */
    @POST("headlines/receiveGifts")
    Observable<ReceiveGiftsEntity> receiveGifts(@Body HashMap<Object, Object> map);

    /**
     * Read side of the gift flow; receiveGifts and receiveGiftRead are the claiming calls with
     * their own response types.
     */
    @POST("headlines/getGifts")
    Observable<GiftsEntity> getGifts(@Body HashMap<Object, Object> map);


    // 小说
    @POST("api/getNewStatus")
    Observable<NewStatusEntity> getNewStatus(@Body HashMap<Object, Object> map);

    /**
     * Returns BookMallEntity, while the two gendered variants below share BookMallManEntity.
     */
    @POST("api/getBookMall")
    Observable<BookMallEntity> getBookMall(@Body HashMap<Object, Object> map);

    @POST("api/getBookMallMan")
    Observable<BookMallManEntity> getBookMallMan(@Body HashMap<Object, Object> map);

    /**
     * Reuses BookMallManEntity, so the women's mall reply must match the men's layout.
     */
    @POST("api/getBookMallWoman")
    Observable<BookMallManEntity> getBookMallWoman(@Body HashMap<Object, Object> map);

    @POST("api/getBookshelf")
    Observable<BookSelfEntity> getBookshelf(@Body HashMap<Object, Object> map);

    /**
     * Lists the downloads that addBookDownload and delBookDownload change.
     */
    @POST("api/getBookDownload")
    Observable<BookListEntity> getBookDownload(@Body HashMap<Object, Object> map);

    /**
     * Returns only BaseModel; callers see the new list only by calling getBookDownload again.
     */
    @POST("api/addBookDownload")
    Observable<BaseModel> addBookDownload(@Body HashMap<Object, Object> map);

    @POST("api/delBookDownload")
    Observable<BaseModel> delBookDownload(@Body HashMap<Object, Object> map);

    /**
     * All list-style endpoints from here through getSearch share BookListEntity, so any change to
     * that model affects each of them.
     */
    @POST("api/getLabelNovel")
    Observable<BookListEntity> getLabelNovel(@Body HashMap<Object, Object> map);

    @POST("api/getUserBookshelf")
    Observable<BookListEntity> getUserBookshelf(@Body HashMap<Object, Object> map);

    @POST("api/getUserNovelLately")
    Observable<BookListEntity> getUserNovelLately(@Body HashMap<Object, Object> map);

    @POST("api/getPopupInterval")
    Observable<PopupInterval> getPopupInterval(@Body HashMap<Object, Object> map);

    @POST("api/addDuration")
    Observable<BaseModel> addDuration(@Body HashMap<Object, Object> map);

    @POST("api/getAppUpdateInfo")
    Observable<UpdateInfoEntity> getAppUpdateInfo(@Body HashMap<Object, Object> map);

    @POST("api/addDevice")
    Observable<BaseModel> addDevice(@Body HashMap<Object, Object> map);

    /**
     * Same path as getLabelChoic; the one response is parsed into two different model types,
     * depending on which method is called.
     */
    @POST("api/getLabel")
    Observable<LabelEntity> getLabel(@Body HashMap<Object, Object> map);

    /**
     * Same endpoint as getLabel with a different target type, so fields missing from
     * LabelChoicEntity are dropped by the converter.
     */
    @POST("api/getLabel")
    Observable<LabelChoicEntity> getLabelChoic(@Body HashMap<Object, Object> map);

    @POST("api/getFinishNovel")
    Observable<BookListEntity> getFinishNovel(@Body HashMap<Object, Object> map);

    @POST("api/getNewNovel")
    Observable<BookListEntity> getNewNovel(@Body HashMap<Object, Object> map);

    @POST("api/getHotNovel")
    Observable<BookListEntity> getHotNovel(@Body HashMap<Object, Object> map);

    @POST("api/getHotSearch")
    Observable<BookListEntity> getHotSearch(@Body HashMap<Object, Object> map);

    @POST("api/getSearch")
    Observable<BookListEntity> getSearch(@Body HashMap<Object, Object> map);

    /**
     * Returns the catalog that getChapterContent pages through chapter by chapter.
     */
    @POST("api/getChapterList")
    Observable<CatalogListEntity> getChapterList(@Body HashMap<Object, Object> map);

    @POST("api/addBookshelf")
    Observable<BaseModel> addBookshelf(@Body HashMap<Object, Object> map);

    @POST("api/getChapterContent")
    Observable<NovelConEntity> getChapterContent(@Body HashMap<Object, Object> map);

    @POST("api/getNovelInfo")
    Observable<BookInfoEntity> getNovelInfo(@Body HashMap<Object, Object> map);

    @POST("api/getUserInvite")
    Observable<UserInviteEntity> getUserInvite(@Body HashMap<Object, Object> map);

    /**
     * The three login methods all return LoginEntity, so code that handles a login can treat every
     * provider the same way.
     */
    @POST("api/weChatLogin")
    Observable<LoginEntity> weChatLogin(@Body HashMap<Object, Object> map);

    @POST("api/qqLogin")
    Observable<LoginEntity> qqLogin(@Body HashMap<Object, Object> map);

    @POST("api/mobileLogin")
    Observable<LoginEntity> mobileLogin(@Body HashMap<Object, Object> map);

    /**
     * Returns only BaseModel; the code itself is checked later in the mobileLogin or bindMobile
     * body.
     */
    @POST("api/getVerificationCode")
    Observable<BaseModel> getVerificationCode(@Body HashMap<Object, Object> map);

    /**
     * Sign-in flow spans three calls: getSignIn returns the days, receiveSignIn claims today, and
     * isReceiveSignIn checks whether it was claimed.
     */
    @POST("api/getSignIn")
    Observable<DaysEntity> getSignIn(@Body HashMap<Object, Object> map);

    @POST("api/receiveSignIn")
    Observable<SignInEntity> receiveSignIn(@Body HashMap<Object, Object> map);

    @POST("api/getWalks")
    Observable<WalksEntity> getWalks(@Body HashMap<Object, Object> map);

    /**
     * Claims the reward that getWalks reports, with its own ReceiveWalksEntity reply.
     */
    @POST("api/receiveWalks")
    Observable<ReceiveWalksEntity> receiveWalks(@Body HashMap<Object, Object> map);

    @POST("api/getTasks")
    Observable<TasksEntity> getTasks(@Body HashMap<Object, Object> map);

    /**
     * Completion step paired with getTasks, replying with CompleteTaskEntity, not the plain
     * BaseModel.
     */
    @POST("api/completeTask")
    Observable<CompleteTaskEntity> completeTask(@Body HashMap<Object, Object> map);

    @POST("api/getGoldCoinsList")
    Observable<CoinEntity> getGoldCoinsList(@Body HashMap<Object, Object> map);

    /**
     * Same map-body pattern as h5GetUserInfo below, but the two reply with different models.
     */
    @POST("api/getUserInfo")
    Observable<UserInfoEntity> getUserInfo(@Body HashMap<Object, Object> map);

    @POST("api/isReceiveSignIn")
    Observable<IsReceiveSignIn> isReceiveSignIn(@Body HashMap<Object, Object> map);

    /**
     * The only method with a typed body, and its absolute path bypasses the base URL's path. It
     * also replies with MessageModel, not BaseModel.
     */
    @POST("/js/customer/updateUserInfo")
    Observable<MessageModel> commitUserInfoEdit(@Body EditCommitEntity commitEntity);

    @POST("api/h5GetUserInfo")
    Observable<TxEntity> h5GetUserInfo(@Body HashMap<Object, Object> map);

    /**
     * Bind calls return BaseModel only, so refreshed account data needs a getUserInfo call.
     */
    @POST("api/bindMobile")
    Observable<BaseModel> bindMobile(@Body HashMap<Object, Object> map);

    @POST("api/bindWeChat")
    Observable<BaseModel> bindWeChat(@Body HashMap<Object, Object> map);

    @POST("api/bindWebChatPay")
    Observable<BaseModel> bindWebChatPay(@Body HashMap<Object, Object> map);

    @POST("api/getAdvert")
    Observable<AdvertEntity> getAdvert(@Body HashMap<Object, Object> map);

    /**
     * Returns only BaseModel; what is reported lies entirely in the caller's map.
     */
    @POST("api/advertReport")
    Observable<BaseModel> advertReport(@Body HashMap<Object, Object> map);

    @POST("api/fillCode")
    Observable<BaseModel> fillCode(@Body HashMap<Object, Object> map);

    /**
     * Replies with ReceiveDoubleEntity, not BaseModel, so its payload is parsed into its own
     * model.
     */
    @POST("api/receiveDouble")
    Observable<ReceiveDoubleEntity> receiveDouble(@Body HashMap<Object, Object> map);

    @POST("api/getReceive")
    Observable<TaskGoldCoinsEntity> getReceive(@Body HashMap<Object, Object> map);

    /**
     * Last of the Observable endpoints; the file uploads after it return Call objects.
     */
    @POST("api/getInitialNum")
    Observable<InitialNumEntity> getInitialNum(@Body HashMap<Object, Object> map);
    /**
     * 上传文件
     */
    @Multipart
    @POST("api/setFeedback")
    Call<BaseModel> setFeedbackWithParts(@Part List<MultipartBody.Part> files);

    /**
     * 上传文件
     */
    @Multipart
    @POST("headlines/setUserInfo")
    Call<BaseModel> uploadFilesWithParts(@Part List<MultipartBody.Part> partList);
}
