package com.galvovo.novel.advertisement.adinterfaces;

/*
* 广告视图，广告点击，点击跳转第三方外部链接，对广告进行数据统计
* */
public interface AdvertReportListener {
    /*
     * @params String report  描述广告出现的状态，1为广告显示，2为广告点击，广告点击可以在外部进行额外的跳转，第三方链接
     * */
    void onAdvertReport(String report);
}
