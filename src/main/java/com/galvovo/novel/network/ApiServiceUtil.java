/*
 * Wraps each remote call of the object returned by RestAdapterUtils.getTestLocalAPI in a
 * ready-to-use RxJava 1 Observable for Android screens. Every method takes a Context, which it
 * uses to get that API object. It copies the caller's parameter map into a fresh HashMap;
 * commitUserInfoEdit is the one exception and passes its entity instead. Every method then applies
 * the same three operators in the same order: take(1), subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()). Callers therefore get at most one result, with
 * upstream work scheduled on the IO pool and onNext, onError and onCompleted delivered on the main
 * thread. The class keeps no state between calls.
 */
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
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All members are static and stateless, so callers use ApiServiceUtil.method(context, params)
 * directly, and calls made in any order stay independent.
 */
public class ApiServiceUtil {

      /**
       * 获取验证码
        */
      public static Observable<BaseModel> getVerificationCode(Context mContext, Map<?, ?> params){
              // The map is copied shallowly into a HashMap<Object, Object>, so adding or removing
              // keys in the caller's map afterwards does not change what this call received. A
              // null map makes the HashMap constructor throw NullPointerException right here,
              // before any Observable exists. take(1) completes after the first BaseModel and
              // unsubscribes upstream. subscribeOn puts the subscription work on the IO scheduler,
              // and observeOn moves results and errors back to the main thread so subscribers can
              // update views.
              return RestAdapterUtils.getTestLocalAPI(mContext).getVerificationCode(new HashMap<Object, Object>(params))
                      .take(1)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread());

       }

    /**
     * 手机号登录
     */
    public static Observable<LoginEntity> mobileLogin(Context mContext, Map<?, ?> params){
        // Same chain as getVerificationCode, but the single emitted item is a LoginEntity;
        // weChatLogin and qqLogin below return the same type.
        return RestAdapterUtils.getTestLocalAPI(mContext).mobileLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 微信登录
     */
    public static Observable<LoginEntity> weChatLogin(Context mContext, Map<?, ?> params){
        // Differs from mobileLogin only in the API method it calls; the result is still one
        // LoginEntity delivered on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).weChatLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * QQ登录
     */
    public static Observable<LoginEntity> qqLogin(Context mContext, Map<?, ?> params){
        // Third login variant; any error raised upstream reaches the subscriber through onError on
        // the main thread instead of a LoginEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).qqLogin(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取书城数据
     */
    public static Observable<BookMallEntity> getBookMall(Context mContext, Map<?, ?> params){
        // Emits one BookMallEntity; because take(1) caps the stream, a source that emitted several
        // items would still yield only the first.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMall(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取男生分类
     */
    public static Observable<BookMallManEntity> getBookMallMan(Context mContext, Map<?, ?> params){
        // Returns BookMallManEntity, the same type getBookMallWoman uses, so both results can go
        // through the same handling code.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMallMan(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取女生分类
     */
    public static Observable<BookMallManEntity> getBookMallWoman(Context mContext, Map<?, ?> params){
        // Mirrors getBookMallMan except for the API method called; the result type is shared with
        // it.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookMallWoman(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取模块小说
     */
    public static Observable<BookListEntity> getHotNovel(Context mContext, Map<?, ?> params){
        // First of nine wrappers typed BookListEntity: the hot, finished, new and label lists, hot
        // search, search, recent, user shelf and download lists.
        return RestAdapterUtils.getTestLocalAPI(mContext).getHotNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取完结精品
     */
    public static Observable<BookListEntity> getFinishNovel(Context mContext, Map<?, ?> params){
        // Emits one BookListEntity; the parameter copy is made here on the calling thread, not on
        // the IO scheduler.
        return RestAdapterUtils.getTestLocalAPI(mContext).getFinishNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最新新书
     */
    public static Observable<BookListEntity> getNewNovel(Context mContext, Map<?, ?> params){
        // Same BookListEntity pipeline; an empty params map is copied as an empty HashMap and
        // still passed to the API call.
        return RestAdapterUtils.getTestLocalAPI(mContext).getNewNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取分类小说
     */
    public static Observable<BookListEntity> getLabelNovel(Context mContext, Map<?, ?> params){
        // Another BookListEntity list; this chain adds no retry, so a failure reaches the
        // subscriber once, through onError.
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabelNovel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取小说详情
     */
    public static Observable<BookInfoEntity> getNovelInfo(Context mContext, Map<?, ?> params){
        // Emits one BookInfoEntity; unsubscribing before it arrives stops delivery to the
        // main-thread subscriber.
        return RestAdapterUtils.getTestLocalAPI(mContext).getNovelInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取目录
     */
    public static Observable<CatalogListEntity> getChapterList(Context mContext, Map<?, ?> params){
        // Emits one CatalogListEntity built from whatever keys the caller placed in params; this
        // method adds none.
        return RestAdapterUtils.getTestLocalAPI(mContext).getChapterList(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取章节内容
     */
    public static Observable<NovelConEntity> getChapterContent(Context mContext, Map<?, ?> params){
        // Emits one NovelConEntity; any key the call depends on must already be in params, since
        // nothing is added or validated here.
        return RestAdapterUtils.getTestLocalAPI(mContext).getChapterContent(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 添加小说下载
     */
    public static Observable<BaseModel> addBookDownload(Context mContext, Map<?, ?> params){
        // Returns the generic BaseModel, as getVerificationCode, addBookshelf, delBookDownload,
        // addDuration and the other calls without a specific entity do.
        return RestAdapterUtils.getTestLocalAPI(mContext).addBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取书架
     */
    public static Observable<BookSelfEntity> getBookshelf(Context mContext, Map<?, ?> params){
        // Emits one BookSelfEntity, a different type from getUserBookshelf, which returns
        // BookListEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 添加书架
     */
    public static Observable<BaseModel> addBookshelf(Context mContext, Map<?, ?> params){
        // BaseModel result; nothing in this method deduplicates repeated calls, so each call
        // builds its own independent chain.
        return RestAdapterUtils.getTestLocalAPI(mContext).addBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取热门搜索
     */
    public static Observable<BookListEntity> getHotSearch(Context mContext, Map<?, ?> params){
        // BookListEntity for hot searches; the caller's map is passed through as is, and nothing
        // is added or removed.
        return RestAdapterUtils.getTestLocalAPI(mContext).getHotSearch(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 搜索
     */
    public static Observable<BookListEntity> getSearch(Context mContext, Map<?, ?> params){
        // The search terms travel only inside params; this wrapper neither trims, encodes nor
        // checks them before the copy is handed on.
        return RestAdapterUtils.getTestLocalAPI(mContext).getSearch(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最近阅读
     */
    public static Observable<BookListEntity> getUserNovelLately(Context mContext, Map<?, ?> params){
        // BookListEntity for the recent-reading list; each subscription receives at most the first
        // emitted item.
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserNovelLately(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取用户书架
     */
    public static Observable<BookListEntity> getUserBookshelf(Context mContext, Map<?, ?> params){
        // Returns BookListEntity, unlike getBookshelf's BookSelfEntity, so the two shelf calls
        // need different result handling.
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserBookshelf(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取下载任务
     */
    public static Observable<BookListEntity> getBookDownload(Context mContext, Map<?, ?> params){
        // BookListEntity again; although it shares the type with the search and shelf lists, it
        // calls its own API method, getBookDownload.
        return RestAdapterUtils.getTestLocalAPI(mContext).getBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 删除下载
     */
    public static Observable<BaseModel> delBookDownload(Context mContext, Map<?, ?> params){
        // Counterpart of addBookDownload; both yield a bare BaseModel on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).delBookDownload(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 添加阅读时间
     */
    public static Observable<BaseModel> addDuration(Context mContext, Map<?, ?> params){
        // BaseModel result; the duration and any other reported values come entirely from params,
        // because nothing is computed here.
        return RestAdapterUtils.getTestLocalAPI(mContext).addDuration(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 广告行为上报
     */
    public static Observable<BaseModel> advertReport(Context mContext, Map<?, ?> params){
        // BaseModel result; in RxJava 1, subscribing without an onError callback turns a failure
        // into OnErrorNotImplementedException on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).advertReport(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * H5获取用户信息
     */
    public static Observable<TxEntity> h5GetUserInfo(Context mContext, Map<?, ?> params){
        // Emits one TxEntity, a different type from the one getUserInfo returns (UserInfoEntity),
        // so the two user-info calls are not interchangeable.
        return RestAdapterUtils.getTestLocalAPI(mContext).h5GetUserInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 获取更新信息
     */
    public static Observable<UpdateInfoEntity> getAppUpdateInfo(Context mContext, Map<?, ?> params){
        // Emits one UpdateInfoEntity on the main thread, so update UI can be shown directly from
        // onNext.
        return RestAdapterUtils.getTestLocalAPI(mContext).getAppUpdateInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取初始分类
     */
    public static Observable<LabelEntity> getLabel(Context mContext, Map<?, ?> params){
        // Emits one LabelEntity; getLabelChoic below uses a separate LabelChoicEntity type.
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabel(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取选择分类
     */
    public static Observable<LabelChoicEntity> getLabelChoic(Context mContext, Map<?, ?> params){
        // LabelChoicEntity result from the API method of the same name, with the same single-item,
        // main-thread delivery.
        return RestAdapterUtils.getTestLocalAPI(mContext).getLabelChoic(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手资讯任务
     */
    public static Observable<News> getNews(Context mContext, Map<?, ?> params){
        // Emits one News object; like every wrapper here, the work is scheduled on
        // Schedulers.io().
        return RestAdapterUtils.getTestLocalAPI(mContext).getNews(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手号码任务
     */
    public static Observable<InitialNumEntity> getInitialNum(Context mContext, Map<?, ?> params){
        // InitialNumEntity result; params are copied before the call, exactly as in the other
        // map-based wrappers.
        return RestAdapterUtils.getTestLocalAPI(mContext).getInitialNum(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取天天走任务
     */
    public static Observable<WalksEntity> getWalks(Context mContext, Map<?, ?> params){
        // WalksEntity result; the matching receiveWalks call reads back a different type,
        // ReceiveWalksEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getWalks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取大转盘任务
     */
    public static Observable<GiftsEntity> getGifts(Context mContext, Map<?, ?> params){
        // GiftsEntity result; its paired receive call, receiveGifts, returns ReceiveGiftsEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getGifts(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取天天走结果
     */
    public static Observable<ReceiveWalksEntity> receiveWalks(Context mContext, Map<?, ?> params){
        // Emits one ReceiveWalksEntity; a second subscription to the same Observable repeats the
        // upstream work rather than sharing the first result.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveWalks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取礼包结果
     */
    public static Observable<ReceiveGiftsEntity> receiveGifts(Context mContext, Map<?, ?> params){
        // Emits one ReceiveGiftsEntity, delivered after take(1) so the stream completes right
        // after it.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGifts(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取每日签到结果
     */
    public static Observable<DaysEntity> getSignIn(Context mContext, Map<?, ?> params){
        // Note the types: getSignIn yields DaysEntity, while receiveSignIn below yields
        // SignInEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getSignIn(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 领取每日签到
     */
    public static Observable<SignInEntity> receiveSignIn(Context mContext, Map<?, ?> params){
        // Emits one SignInEntity; isReceiveSignIn further down returns its own IsReceiveSignIn
        // type.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveSignIn(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取最新任务
     */
    public static Observable<TasksEntity> getTasks(Context mContext, Map<?, ?> params){
        // TasksEntity result, observed on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).getTasks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 完成任务
     */
    public static Observable<CompleteTaskEntity> completeTask(Context mContext, Map<?, ?> params){
        // Emits one CompleteTaskEntity rather than the bare BaseModel used by the other
        // write-style calls.
        return RestAdapterUtils.getTestLocalAPI(mContext).completeTask(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 绑定手机号
     */
    public static Observable<BaseModel> bindMobile(Context mContext, Map<?, ?> params){
        // BaseModel result; the phone number and any code come only from params.
        return RestAdapterUtils.getTestLocalAPI(mContext).bindMobile(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取新手任务领取金币
     */
    public static Observable<TaskGoldCoinsEntity> getReceive(Context mContext, Map<?, ?> params){
        // TaskGoldCoinsEntity result, a different type from the NmbEntity returned by
        // receiveGiftTasks.
        return RestAdapterUtils.getTestLocalAPI(mContext).getReceive(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 领取资讯任务
     */
    public static Observable<BaseModel> finishNews(Context mContext, Map<?, ?> params){
        // BaseModel result; a null params map still fails with NullPointerException while the
        // HashMap is built.
        return RestAdapterUtils.getTestLocalAPI(mContext).finishNews(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     *判断今天是否签到过
     */
    public static Observable<IsReceiveSignIn> isReceiveSignIn(Context mContext, Map<?, ?> params){
        // Emits one IsReceiveSignIn, the type name used as it stands in the model package.
        return RestAdapterUtils.getTestLocalAPI(mContext).isReceiveSignIn(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取双倍
     */
    public static Observable<ReceiveDoubleEntity> receiveDouble(Context mContext, Map<?, ?> params){
        // ReceiveDoubleEntity result, limited to the first emission like every other wrapper.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveDouble(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *绑定微信
     */
    public static Observable<BaseModel> bindWeChat(Context mContext, Map<?, ?> params){
        // BaseModel result; bindWebChatPay below is a separate API method with the same result
        // type.
        return RestAdapterUtils.getTestLocalAPI(mContext).bindWeChat(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *微信支付绑定
     */
    public static Observable<BaseModel> bindWebChatPay(Context mContext, Map<?, ?> params){
        // BaseModel result from the bindWebChatPay API method; the name is passed through as it
        // stands.
        return RestAdapterUtils.getTestLocalAPI(mContext).bindWebChatPay(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *个人资料编辑
     */
    public static Observable<MessageModel>commitUserInfoEdit(Context mContext, EditCommitEntity entity){
        // This is the only wrapper that takes a typed EditCommitEntity instead of copying a map,
        // and it hands the entity over as is. A null entity is therefore not rejected here, and
        // the entity is not copied by this method. Its result type is MessageModel rather than
        // BaseModel.
        return RestAdapterUtils.getTestLocalAPI(mContext).commitUserInfoEdit(entity)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *填写邀请码
     */
    public static Observable<BaseModel> fillCode(Context mContext, Map<?, ?> params){
        // BaseModel result; the invitation code is expected inside params.
        return RestAdapterUtils.getTestLocalAPI(mContext).fillCode(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户信息
     */
    public static Observable<UserInfoEntity> getUserInfo(Context mContext, Map<?, ?> params){
        // Emits one UserInfoEntity on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserInfo(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户邀请信息
     */
    public static Observable<UserInviteEntity> getUserInvite(Context mContext, Map<?, ?> params){
        // UserInviteEntity result, unrelated in type to the FriendEntity returned by getFriends.
        return RestAdapterUtils.getTestLocalAPI(mContext).getUserInvite(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取广告信息
     */
    public static Observable<AdvertEntity> getAdvert(Context mContext, Map<?, ?> params){
        // Emits one AdvertEntity; advertReport above is the BaseModel call for reporting.
        return RestAdapterUtils.getTestLocalAPI(mContext).getAdvert(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取弹窗间隔
     */
    public static Observable<PopupInterval> getPopupInterval(Context mContext, Map<?, ?> params){
        // PopupInterval result, delivered once and then completed.
        return RestAdapterUtils.getTestLocalAPI(mContext).getPopupInterval(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *添加设备
     */
    public static Observable<BaseModel> addDevice(Context mContext, Map<?, ?> params){
        // BaseModel result; any device details must be supplied by the caller in params.
        return RestAdapterUtils.getTestLocalAPI(mContext).addDevice(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户新手状态
     */
    public static Observable<NewStatusEntity> getNewStatus(Context mContext, Map<?, ?> params){
        // Emits one NewStatusEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getNewStatus(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户新手任务
     */
    public static Observable<GiftTasksEntity> getGiftTasks(Context mContext, Map<?, ?> params){
        // GiftTasksEntity result; receiveGiftTasks below returns NmbEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getGiftTasks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户消息类表
     */
    public static Observable<MessageEntity> getMessage(Context mContext, Map<?, ?> params){
        // Emits one MessageEntity; setMessageStatus is the matching BaseModel call for changing a
        // status.
        return RestAdapterUtils.getTestLocalAPI(mContext).getMessage(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取用户金币列表
     */
    public static Observable<CoinEntity> getGoldCoinsList(Context mContext, Map<?, ?> params){
        // Emits one CoinEntity on the main thread.
        return RestAdapterUtils.getTestLocalAPI(mContext).getGoldCoinsList(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *设置消息状态
     */
    public static Observable<BaseModel> setMessageStatus(Context mContext, Map<?, ?> params){
        // BaseModel result; the target message and status come only from params.
        return RestAdapterUtils.getTestLocalAPI(mContext).setMessageStatus(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *一键领取收到的金币
     */
    public static Observable<NmbEntity>receiveGiftRead(Context mContext, Map<?, ?> params){
        // NmbEntity result, the same type receiveGiftTasks returns.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGiftRead(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取新手任务金币
     */
    public static Observable<NmbEntity>receiveGiftTasks(Context mContext, Map<?, ?> params){
        // Also NmbEntity, so both one-shot receive calls can share result handling.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveGiftTasks(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *获取好友邀请信息
     */
    public static Observable<FriendEntity>getFriends(Context mContext, Map<?, ?> params){
        // Emits one FriendEntity.
        return RestAdapterUtils.getTestLocalAPI(mContext).getFriends(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     *领取好友金币
     */
    public static Observable<BaseModel>receiveFriendsGoldCoins(Context mContext, Map<?, ?> params){
        // Last wrapper: a BaseModel result with the same take(1), IO and main-thread chain as all
        // the others.
        return RestAdapterUtils.getTestLocalAPI(mContext).receiveFriendsGoldCoins(new HashMap<Object, Object>(params))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


}
