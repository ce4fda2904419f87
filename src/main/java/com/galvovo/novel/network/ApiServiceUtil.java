package com.galvovo.novel.network;

import android.content.Context;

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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static entry points for the app's server calls. Every method has one shape: get the API from
 * RestAdapterUtils.getTestLocalAPI with the caller's context, hand the arguments on unchanged,
 * then apply take(1), subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()).
 * The request side runs on an IO thread. onNext, onError and onCompleted all reach the subscriber
 * on the main thread, so callers may touch views directly and must not block.
 */
public class ApiServiceUtil {

      /**
       * 获取验证码
        */
      public static Observable<BaseModel> getVerificationCode(Context mContext, HashMap<Object,Object> params){
              // take(1) lets through at most one item per subscription and completes right after
              // it. If an operator is ever added here, put blocking or parsing work before
              // observeOn, because anything placed after it runs on the main thread.
              return RestAdapterUtils.getTestLocalAPI(mContext).getVerificationCode(params)
                      .take(1)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread());

       }

    /**
     * 手机号登录
     */
    public static Observable<LoginEntity> mobileLogin(Context mContext, HashMap<Object,Object> params){
        // Errors are not caught in this class. A failed request arrives in the subscriber's
        // onError on the main thread, so every caller needs its own error handling. Keys and
        // values of params are Object, so the compiler checks neither names nor types, and a
        // misspelt key is passed on as it is.
        return RestAdapterUtils.getTestLocalAPI(mContext).mobileLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 微信登录
     */
    public static Observable<LoginEntity> weChatLogin(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).weChatLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * QQ登录
     */
    public static Observable<LoginEntity> qqLogin(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).qqLogin(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取书城数据
     */
    public static Observable<BookMallEntity> getBookMall(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMall(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取男生分类
     */
    public static Observable<BookMallManEntity> getBookMallMan(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMallMan(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取女生分类
     */
    public static Observable<BookMallManEntity> getBookMallWoman(Context mContext, HashMap<Object,Object> params){
        // Shares the BookMallManEntity model with getBookMallMan, so a change to that class
        // affects both calls.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMallWoman(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取模块小说
     */
    public static Observable<BookListEntity> getHotNovel(Context mContext, HashMap<Object,Object> params){
        // getHotNovel, getFinishNovel, getNewNovel, getLabelNovel, getHotSearch, getSearch,
        // getUserNovelLately, getUserBookshelf and getBookDownload all return BookListEntity.
        // Changing that model changes the parsing of every one of them.
        return RestAdapterUtils.getTestLocalAPI(mContext).getHotNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取完结精品
     */
    public static Observable<BookListEntity> getFinishNovel(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getFinishNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最新新书
     */
    public static Observable<BookListEntity> getNewNovel(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getNewNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取分类小说
     */
    public static Observable<BookListEntity> getLabelNovel(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabelNovel(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取小说详情
     */
    public static Observable<BookInfoEntity> getNovelInfo(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getNovelInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取目录
     */
    public static Observable<CatalogListEntity> getChapterList(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getChapterList(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取章节内容
     */
    public static Observable<NovelConEntity> getChapterContent(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getChapterContent(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 添加小说下载
     */
    public static Observable<BaseModel> addBookDownload(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).addBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取书架
     */
    public static Observable<BookSelfEntity> getBookshelf(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 添加书架
     */
    public static Observable<BaseModel> addBookshelf(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).addBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取热门搜索
     */
    public static Observable<BookListEntity> getHotSearch(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getHotSearch(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 搜索
     */
    public static Observable<BookListEntity> getSearch(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getSearch(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最近阅读
     */
    public static Observable<BookListEntity> getUserNovelLately(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserNovelLately(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取用户书架
     */
    public static Observable<BookListEntity> getUserBookshelf(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserBookshelf(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取下载任务
     */
    public static Observable<BookListEntity> getBookDownload(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 删除下载
     */
    public static Observable<BaseModel> delBookDownload(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).delBookDownload(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 添加阅读时间
     */
    public static Observable<BaseModel> addDuration(Context mContext, HashMap<Object,Object> params){
        // Callers that ignore the result must still subscribe. The chain above is only subscribed
        // to when they do, so an unsubscribed Observable sends nothing.
        return RestAdapterUtils.getTestLocalAPI(mContext).addDuration(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 广告行为上报
     */
    public static Observable<BaseModel> advertReport(Context mContext, HashMap<Object,Object> params){
        // Same as addDuration: the report goes out only on subscription, and its BaseModel result
        // is the only sign of success or failure.
        return RestAdapterUtils.getTestLocalAPI(mContext).advertReport(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * H5获取用户信息
     */
    public static Observable<TxEntity> h5GetUserInfo(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).h5GetUserInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取更新信息
     */
    public static Observable<UpdateInfoEntity> getAppUpdateInfo(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getAppUpdateInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取初始分类
     */
    public static Observable<LabelEntity> getLabel(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabel(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取选择分类
     */
    public static Observable<LabelChoicEntity> getLabelChoic(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabelChoic(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手资讯任务
     */
    public static Observable<News> getNews(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getNews(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手号码任务
     */
    public static Observable<InitialNumEntity> getInitialNum(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getInitialNum(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取天天走任务
     */
    public static Observable<WalksEntity> getWalks(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getWalks(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取大转盘任务
     */
    public static Observable<GiftsEntity> getGifts(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getGifts(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取天天走结果
     */
    public static Observable<ReceiveWalksEntity> receiveWalks(Context mContext, HashMap<Object,Object> params){
        // Each subscription can send its own claim request. take(1) limits items per subscription,
        // not subscriptions, so retrying or resubscribing a reward call may claim twice unless the
        // server rejects repeats.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveWalks(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取礼包结果
     */
    public static Observable<ReceiveGiftsEntity> receiveGifts(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGifts(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取每日签到结果
     */
    public static Observable<DaysEntity> getSignIn(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getSignIn(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取每日签到
     */
    public static Observable<SignInEntity> receiveSignIn(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveSignIn(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最新任务
     */
    public static Observable<TasksEntity> getTasks(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getTasks(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 完成任务
     */
    public static Observable<CompleteTaskEntity> completeTask(Context mContext, HashMap<Object,Object> params){
        // The same repeat rule applies as for the other reward calls: resubscribing may report the
        // task again.
        return RestAdapterUtils.getTestLocalAPI(mContext).completeTask(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 绑定手机号
     */
    public static Observable<BaseModel> bindMobile(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).bindMobile(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手任务领取金币
     */
    public static Observable<TaskGoldCoinsEntity> getReceive(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getReceive(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 领取资讯任务
     */
    public static Observable<BaseModel> finishNews(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).finishNews(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     *判断今天是否签到过
     */
    public static Observable<IsReceiveSignIn> isReceiveSignIn(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).isReceiveSignIn(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取双倍
     */
    public static Observable<ReceiveDoubleEntity> receiveDouble(Context mContext, HashMap<Object,Object> params){
        // The double-reward claim follows the same rule: one subscription per intended claim.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveDouble(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *绑定微信
     */
    public static Observable<BaseModel> bindWeChat(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).bindWeChat(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *微信支付绑定
     */
    public static Observable<BaseModel> bindWebChatPay(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).bindWebChatPay(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *个人资料编辑
     */
    public static Observable<MessageModel>commitUserInfoEdit(Context mContext, EditCommitEntity entity){
        // This is the only method that takes a typed body instead of a parameter map. The entity
        // is handed on as it is, and the result type is MessageModel rather than BaseModel.
        return RestAdapterUtils.getTestLocalAPI(mContext).commitUserInfoEdit(entity)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *填写邀请码
     */
    public static Observable<BaseModel> fillCode(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).fillCode(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户信息
     */
    public static Observable<UserInfoEntity> getUserInfo(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserInfo(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户邀请信息
     */
    public static Observable<UserInviteEntity> getUserInvite(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserInvite(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取广告信息
     */
    public static Observable<AdvertEntity> getAdvert(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getAdvert(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取弹窗间隔
     */
    public static Observable<PopupInterval> getPopupInterval(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getPopupInterval(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *添加设备
     */
    public static Observable<BaseModel> addDevice(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).addDevice(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户新手状态
     */
    public static Observable<NewStatusEntity> getNewStatus(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getNewStatus(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户新手任务
     */
    public static Observable<GiftTasksEntity> getGiftTasks(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getGiftTasks(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户消息类表
     */
    public static Observable<MessageEntity> getMessage(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getMessage(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户金币列表
     */
    public static Observable<CoinEntity> getGoldCoinsList(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getGoldCoinsList(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *设置消息状态
     */
    public static Observable<BaseModel> setMessageStatus(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).setMessageStatus(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *一键领取收到的金币
     */
    public static Observable<NmbEntity>receiveGiftRead(Context mContext, HashMap<Object,Object> params){
        // receiveGiftRead and receiveGiftTasks share NmbEntity as their result model, so a change
        // to it affects both.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGiftRead(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取新手任务金币
     */
    public static Observable<NmbEntity>receiveGiftTasks(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGiftTasks(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取好友邀请信息
     */
    public static Observable<FriendEntity>getFriends(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).getFriends(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取好友金币
     */
    public static Observable<BaseModel>receiveFriendsGoldCoins(Context mContext, HashMap<Object,Object> params){
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveFriendsGoldCoins(params)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


}
