/*
 * Plain holder: the reply's code and message come from BaseModel, and data carries the slot's
 * platform and ad id.
 */
package com.galvovo.novel.model;

/**
 * Ad strategy for one slot (api/getAdvert).
 */
public class AdvertEntity extends BaseModel {
    /**
     * getNewAdvert reads this only after it has checked the reply code.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * platformId "1" = Pangle code id, "3" = Tencent GDT position id, "2" = none.
     */
    public static class DataBean {
        private String platformId;
        /**
         * The id handed to the chosen platform's SDK; for example, loadAd2 uses it as the Pangle
         * code id.
         */
        private String advertId;

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }
    }
}
